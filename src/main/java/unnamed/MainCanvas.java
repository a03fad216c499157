/*
 * Runs the app's frame loop. The constructor shows this canvas and queues it with callSerially,
 * and each run paints one frame and queues itself again. Painting and key presses go to one static
 * DownloadMenu screen, and only while state is 3.
 */
package unnamed;

import game.GameMIDlet;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public final class MainCanvas extends BaseCanvas implements Runnable {
   private Display display;
   public static MainCanvas instance;
   public static byte state = 3;
   private static int lastKey = 0;
   private static int frameCount = 1;
   private static BaseScreen gameScreen;

   public MainCanvas(Display display) {
      instance = this;
      this.display = display;
      gameScreen = new DownloadMenu();
      this.display.setCurrent(this);
      this.display.callSerially(this);
   }

   public final void runFrame() {
      long start = System.currentTimeMillis();
      ++frameCount;
      this.repaint();
      this.serviceRepaints();
      // serviceRepaints blocks until paint has run, so this span includes the drawing. A frame
      // drawn in 25 ms sleeps 35 ms, and one over 60 ms, or a negative span from a clock change,
      // does not sleep at all.
      long elapsed = System.currentTimeMillis() - start;
      // Sleep for the rest of the 60 ms frame budget
      if (elapsed >= 0L && elapsed < 60L) {
         try {
            Thread.sleep(60L - elapsed);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   public final void run() {
      this.runFrame();
      this.display.callSerially(this);
   }

   public final synchronized void paint(Graphics graphics) {
      switch(state) {
      case 3:
         gameScreen.paint(graphics);
      default:
      }
   }

   public final void keyReleased(int keyCode) {
      lastKey = 0;
      if (state == 3) {
         gameScreen.lastKey = 0;
      }

   }

   public final void keyPressed(int key) {
      lastKey = key = mapKeyCode(key);
      if (lastKey == 31) {
         GameMIDlet.instance.destroyApp(true);
      }

      // While RequestSender.inputLocked is set, key presses reach no screen, though lastKey is
      // still updated and the 31 exit check still runs.
      if (!RequestSender.inputLocked) {
         switch(state) {
         case 3:
            gameScreen.handleKey(key);
         default:
         }
      }
   }
}
