import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * SmileVille's canvas on MicroEmulator without a window, joined to its MIDlet as startApp joins them,
 * but never started: start() and its descriptor check are not called. Frames are painted on demand.
 */
final class Phone {
    /**
     * Raw key codes the canvas receives for the left soft key, select and the four arrows.
     */
    static final int SOFT = -6, SELECT = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
    private static boolean emulatorUp;

    final SmileVille midlet;
    final Config game;
    final Graphics g;

    Phone() throws Exception {
        // MicroEmulator is started once per JVM, and every later Phone reuses it.
        if (!emulatorUp) {
            Headless.main(new String[] {"--usesystemclassloader", "--quiet"});
            emulatorUp = true;
        }
        MIDletBridge.setThreadMIDletContext(null);
        midlet = new SmileVille();
        game = new Config(midlet);
        set(midlet, "game", game);
        // The tests' coordinates assume this 176 by 208 screen, for example 88 for its middle.
        g = Image.createImage(176, 208).getGraphics();
        Display.getDisplay(midlet).setCurrent(game);
        // Waits, with no bound, until the display has switched to the canvas.
        while (!game.isShown()) {
            Thread.sleep(5);
        }
    }

    /** A new game past its splash and card intro, on the main menu. */
    static Phone atMenu() throws Exception {
        Phone phone = new Phone();
        phone.until(0);
        return phone;
    }

    /** NEW GAME from the main menu, through the mission screen and the level intro, to the ball resting on the paddle. */
    static Phone playing() throws Exception {
        Phone phone = atMenu();
        phone.newGame();
        return phone;
    }

    void newGame() throws Exception {
        choose(0);
        frames(70);
        press(SOFT);
        until(1);
    }

    boolean destroyed() {
        return MIDletBridge.getMIDletContext(midlet) == null;
    }

    /**
     * Each paint runs one step of the game, so n paints are n frames of play.
     */
    void frames(int n) {
        for (int i = 0; i < n; i++) {
            game.paint(g);
        }
    }

    /** Paints until the game shows the given screen, failing after a bounded number of frames. */
    void until(int screenState) throws InterruptedException {
        for (int i = 0; Config.screenState != screenState; i++) {
            if (i > 2000) {
                throw new AssertionError("screen " + Config.screenState + ", expected " + screenState);
            }
            game.paint(g);
            // Only screen 3 gets wall-clock time between frames. The others move on by frames
            // alone.
            Thread.sleep(Config.screenState == 3 ? 20 : 0);
        }
    }

    void press(int key) {
        game.keyPressed(key);
        // One frame between press and release, so the game sees the key down.
        game.paint(g);
        game.keyReleased(key);
    }

    void hold(int key, int frames) {
        game.keyPressed(key);
        frames(frames);
        game.keyReleased(key);
    }

    /** Moves the menu selection to the given item and opens it. */
    void choose(int item) {
        // Steps right and relies on the menu wrap. An item the menu lacks would loop forever.
        while (Config.menuSelection != item) {
            press(RIGHT);
        }
        press(SELECT);
    }

    /**
     * A brick of the given kind just over the paddle, with the ball resting inside it: the ball catches the brick,
     * lets it go, and knocks its gift out; then, with the ball back on the paddle, paints until the gift is caught.
     */
    void catchGift(int kind) throws Exception {
        Unit paddle = Config.paddle;
        set("ballStuck", Boolean.TRUE);
        Board.place(0, new Unit(Config.level, paddle.x, 150, 0, kind), g);
        Config.ball.setPosition(paddle.x + 4, 154);
        for (int i = 0; !Board.bulletActive; i++) {
            if (i > 20) {
                throw new AssertionError("no gift fell");
            }
            game.paint(g);
        }
        // The ball goes just above the paddle centre, clear of the falling gift. At most 100
        // frames are given for the catch; a missed catch shows in the caller's asserts.
        Config.ball.setPosition(paddle.x + paddle.width / 2, paddle.y - 2 * Ball.ballSize);
        for (int i = 0; Board.bulletActive && i < 100; i++) {
            game.paint(g);
        }
    }

    int get(String field) throws Exception {
        return ((Number) value(field)).intValue();
    }

    Object value(String field) throws Exception {
        return field(game, field).get(game);
    }

    void set(String field, Object value) throws Exception {
        set(game, field, value);
    }

    Object call(String method, Class[] types, Object[] args) throws Exception {
        Method m = Config.class.getDeclaredMethod(method, types);
        m.setAccessible(true);
        return m.invoke(game, args);
    }

    static void set(Object target, String field, Object value) throws Exception {
        field(target, field).set(target, value);
    }

    static Field field(Object target, String name) throws NoSuchFieldException {
        // Given a Class, this reaches its static fields; given any other object, its own class's
        // fields.
        Class type = target instanceof Class ? (Class) target : target.getClass();
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
