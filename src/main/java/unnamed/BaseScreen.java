package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen that MainCanvas paints every frame and hands keys to. lastKey holds the key that is
 * down, and MainCanvas clears it on release.
 */
public abstract class BaseScreen {
   public int lastKey = 0;

   public abstract void paint(Graphics graphics);

   public abstract void handleKey(int key);
}
