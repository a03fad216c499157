/*
 * Holds a key and value for a DownloadMenu; when encoded is set, only the CipherUtil.encrypt
 * result of the value is kept.
 */
package unnamed;

public final class TextEntry {
   public DownloadMenu owner = null;
   public String key = null;
   public String value = null;
   public boolean encoded;

   public TextEntry(DownloadMenu owner, String key, String value, boolean encoded) {
      this.owner = owner;
      this.key = key;
      this.encoded = encoded;
      if (this.encoded) {
         this.value = CipherUtil.encrypt(value);
      } else {
         this.value = value;
      }

   }
}
