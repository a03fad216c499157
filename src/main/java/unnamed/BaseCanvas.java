/*
 * A full-screen Canvas base whose paint draws nothing, plus a static translator from device key
 * codes to the internal key ids that subclasses pass to their screens.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class BaseCanvas extends Canvas {
   public BaseCanvas() {
      this.setFullScreenMode(true);
   }

   public void paint(Graphics graphics) {
   }

   // Maps device key codes to internal key ids; unknown codes pass through unchanged
   public static final int mapKeyCode(int keyCode) {
      int mapped = keyCode;
      // Several device codes share one id: -4 and 5 both give 23, -3 and 2 give 22, -2 and 6 give
      // 20, and -1 and 1 give 21. Digit codes 48 to 57 keep their own value.
      switch(keyCode) {
      case -11:
         mapped = 31;
         break;
      case -10:
         mapped = 30;
         break;
      case -8:
         mapped = 35;
         break;
      case -7:
         mapped = 11;
         break;
      case -6:
         mapped = 10;
         break;
      case -5:
         mapped = 12;
         break;
      case -4:
      case 5:
         mapped = 23;
         break;
      case -3:
      case 2:
         mapped = 22;
         break;
      case -2:
      case 6:
         mapped = 20;
         break;
      case -1:
      case 1:
         mapped = 21;
         break;
      case 35:
         mapped = 40;
         break;
      case 42:
         mapped = 41;
         break;
      case 48:
         mapped = 48;
         break;
      case 49:
         mapped = 49;
         break;
      case 50:
         mapped = 50;
         break;
      case 51:
         mapped = 51;
         break;
      case 52:
         mapped = 52;
         break;
      case 53:
         mapped = 53;
         break;
      case 54:
         mapped = 54;
         break;
      case 55:
         mapped = 55;
         break;
      case 56:
         mapped = 56;
         break;
      case 57:
         mapped = 57;
      }

      // Unlisted codes are returned as they are, so a raw code that equals an id, such as 31, is
      // treated the same as the mapped one.
      return mapped;
   }
}
