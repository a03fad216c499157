package game;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import studio.StudioServer;

/**
 * Runs GameMIDlet the way the host does: MicroEmulator's headless host on the 240x320 device, the
 * server stand-in on a free loopback port behind the JVM's proxy setting, and keys pressed as
 * device codes. The MIDlet's classes live in the emulator's class loader, so its state is read
 * by reflection.
 */
final class Phone {
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
    static final byte INTRO = 36, LETTERS = 100, NUMBER = 32, GAMES = 18, DOWNLOAD = 37, MESSAGE = 5;

    /** The stand-in, or null when the proxy points at a closed port. */
    final StudioServer server;
    final MIDlet midlet;

    private Phone(StudioServer server, MIDlet midlet) {
        this.server = server;
        this.midlet = midlet;
    }

    /** Starts the MIDlet and waits for the intro screen. */
    static Phone start(boolean withServer) throws Exception {
        StudioServer server = withServer ? StudioServer.start(0, "stubs/games.txt") : null;
        int port;
        if (server != null) {
            port = server.port();
        } else {
            try (ServerSocket closed = new ServerSocket(0)) {
                port = closed.getLocalPort();
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        MIDlet previous = MIDletBridge.getCurrentMIDlet();
        Headless.main(new String[] {"--device", "org/microemu/device/large/device.xml", "--rms", "memory",
                "--appclasspath", "target/classes", "game.GameMIDlet"});
        long end = System.currentTimeMillis() + 20000;
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        while (midlet == previous || !midlet.getClass().getName().equals("game.GameMIDlet")) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the MIDlet did not start");
            }
            Thread.sleep(50);
            midlet = MIDletBridge.getCurrentMIDlet();
        }
        Phone phone = new Phone(server, midlet);
        phone.waitFor(INTRO);
        return phone;
    }

    /** Ends the MIDlet if it still runs, and the stand-in. */
    void stop() throws Exception {
        if (!ended()) {
            MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
        }
        if (server != null) {
            server.stop();
        }
    }

    boolean ended() {
        return MIDletBridge.getCurrentMIDlet() != midlet;
    }

    void press(int... codes) throws InterruptedException {
        for (int code : codes) {
            hold(code, 150);
            Thread.sleep(250);
        }
    }

    void hold(int code, long millis) throws InterruptedException {
        DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        display.keyPressed(code);
        Thread.sleep(millis);
        display.keyReleased(code);
    }

    void type(String digits) throws InterruptedException {
        for (char digit : digits.toCharArray()) {
            press(digit);
        }
    }

    /** From the intro: the letter G, its fourth country (Germany), and on to the number screen. */
    void chooseGermany() throws Exception {
        press(LEFT_SOFT);
        waitFor(LETTERS);
        press(RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT);
        Thread.sleep(1000);
        press(DOWN, DOWN, DOWN, DOWN, FIRE);
        waitFor(NUMBER);
    }

    /** From the intro: Germany, the number, Send, and on to the game list. */
    void listGames(String number) throws Exception {
        chooseGermany();
        type(number);
        press(LEFT_SOFT);
        waitFor(GAMES);
    }

    Object screen() throws Exception {
        Class<?> canvas = midlet.getClass().getClassLoader().loadClass("unnamed.MainCanvas");
        Field field = canvas.getDeclaredField("gameScreen");
        field.setAccessible(true);
        return field.get(null);
    }

    byte screenState() throws Exception {
        return (Byte) get(screen(), "screenState");
    }

    void waitFor(byte state) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (screenState() != state || (Boolean) get(null, "unnamed.RequestSender", "inputLocked")) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("screen " + screenState() + " instead of " + state);
            }
            Thread.sleep(50);
        }
        Thread.sleep(200);
    }

    /** The items the current menu can select, in order. */
    List<Object> selectableItems() throws Exception {
        return new ArrayList<Object>((Vector<?>) get(get(screen(), "currentMenu"), "selectableItems"));
    }

    Object get(Object target, String name) throws Exception {
        return get(target, target.getClass().getName(), name);
    }

    /** A field of target, declared in the named class or one it extends (target null: static). */
    Object get(Object target, String className, String name) throws Exception {
        for (Class<?> type = midlet.getClass().getClassLoader().loadClass(className); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                if (type.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }
}
