/*
 * Starts the program: on the first start it loads text resources, version data and the request
 * sender, then builds the main canvas on this display. On later starts, after a pause, it only
 * queues the existing canvas to run on the display's event thread.
 */
package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.MainCanvas;
import unnamed.RequestSender;
import unnamed.TextResources;
import unnamed.VersionInfo;

public class GameMIDlet extends MIDlet {

    public static GameMIDlet instance;
    /**
     * Set after the first start so that resuming skips loading.
     */
    private boolean started = false;

    public GameMIDlet() {
        instance = this;
    }

    public final void startApp() {
        if (!started) {
            loadAssets();
            new MainCanvas(Display.getDisplay(this));
            started = true;
        } else {
            Display.getDisplay(this).callSerially(MainCanvas.instance);
        }
    }

    private static void loadAssets() {
        TextResources.loadResources();
        VersionInfo.resetAll();
        RequestSender.startDefault();
    }

    public final void pauseApp() {
    }

    public final void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
}
