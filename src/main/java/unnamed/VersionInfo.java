/*
 * Keeps static identifiers and a mode byte, and turns a version number string into a dotted form.
 * init stores three of its arguments. The three format methods share one body: pad the digits,
 * then put a dot before the last two.
 */
package unnamed;

public final class VersionInfo {
   public static byte mode = 10;
   public static String deviceId = "00000000-0000-0000-0000-000000000000";
   public static String playerId = "";
   public static String mobilePhone = "";
   public static String affiliateId = "00000000-0000-0000-0000-000000000000";

   public static final void resetAll() {
      formatVersionB("0");
      formatVersionA("0");
      formatVersionC("0");
   }

   /**
    * Only phone, player and affiliate are stored; the other arguments are ignored.
    */
   public static final void init(String unusedFirst, String unusedSecond, String unusedThird, String unusedFourth, String phone, String player, String affiliate, String unusedEighth, int unusedNumber) {
      mobilePhone = phone;
      playerId = player;
      affiliateId = affiliate;
   }

   public static final String formatVersionA(String version) {
      String padded = padVersion(version);
      // For example "5" pads to "005" and gives "0.05", "45" gives "0.45" and "123" gives "1.23".
      // Longer strings keep all their leading digits, so "1234" gives "12.34".
      return (new StringBuffer()).append(padded.substring(0, padded.length() - 2)).append(".").append(padded.substring(padded.length() - 2)).toString();
   }

   public static final String formatVersionB(String version) {
      String padded = padVersion(version);
      return (new StringBuffer()).append(padded.substring(0, padded.length() - 2)).append(".").append(padded.substring(padded.length() - 2)).toString();
   }

   public static final String formatVersionC(String version) {
      String padded = padVersion(version);
      return (new StringBuffer()).append(padded.substring(0, padded.length() - 2)).append(".").append(padded.substring(padded.length() - 2)).toString();
   }

   // Left-pads the version with zeros to at least three digits
   private static String padVersion(String version) {
      // An empty string pads only to "00", which then formats as ".00".
      if (version.length() > 2) {
         return version;
      } else if (version.length() > 1) {
         return (new StringBuffer()).append("0").append(version).toString();
      } else {
         return (new StringBuffer()).append("00").append(version).toString();
      }
   }
}
