package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An item that MenuScreen lists and draws. id matches the selected item for the highlight; type 1
 * can take focus and -1 is a label.
 */
public class BaseItem {
   public static int viewTop;
   public static int viewBottom;
   public int id;
   public int x;
   public int y;
   public int width;
   public int height;
   public int type;
   public boolean selectable = true;

   public BaseItem(int id) {
      this.id = id;
   }

   // Items are culled against the list area from top to bottom.
   public static final void setBounds(int left, int top, int width, int bottom) {
      viewTop = top;
      viewBottom = bottom;
   }

   public boolean handleKey(int key) {
      return false;
   }

   public void drawItem(Graphics graphics, boolean selected, int scrollOffset, boolean inputLocked) {
   }
}
