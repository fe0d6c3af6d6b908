package com.dobetter.client;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;

/**
 * The MIDlet that the phone starts: it creates the one GameCanvas, shows it, hands every menu
 * selection on to it and ends the application when the game asks.
 */
public class GameMidlet extends MIDlet {
    public static GameMidlet instance;
    public static GameCanvas canvas;
    public static boolean ended;

    public GameMidlet() {
        instance = this;
    }

    protected void startApp() {
        if (canvas == null) {
            canvas = new GameCanvas();
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    /**
     * Nothing to do here: the canvas pauses itself in hideNotify.
     */
    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        shutdown();
    }

    /**
     * A JAD property of the MIDlet, or null when it has none.
     */
    public static String getSetting(String key) {
        return instance.getAppProperty(key);
    }

    public void onMenuAction(Object menu, int action, int index) {
        canvas.onMenuAction(menu, action, index);
    }

    /**
     * Stops the frame loop and the music.
     */
    public void shutdown() {
        if (canvas != null) {
            canvas.stopped = true;
        }
        if (GameCanvas.music != null) {
            GameCanvas.music.close();
        }
    }

    /**
     * Ends the MIDlet.
     */
    public static void exit() {
        ended = true;
        instance.notifyDestroyed();
    }

    /**
     * Called by the frame loop once it has stopped: ends the MIDlet unless that already happened.
     */
    public static void quitApp() {
        if (!ended) {
            exit();
        }
    }
}
