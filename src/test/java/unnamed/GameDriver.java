package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.Vector;

import com.dobetter.client.GameMidlet;

/**
 * Starts the game's MIDlet in headless MicroEmulator, in this JVM, records every game state it
 * passes through and presses its keys.
 */
public class GameDriver {
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, OK = -5, LS = -6, RS = -7;
    static final Vector states = new Vector();

    public static void start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        Thread watcher = new Thread() {
            public void run() {
                int last = Integer.MIN_VALUE;
                while (true) {
                    int now = GameCanvas.gameState;
                    if (now != last) {
                        states.addElement(Integer.valueOf(now));
                        last = now;
                    }
                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        org.microemu.app.Headless.main(new String[]{"--appclassloader", "system", GameMidlet.class.getName()});
        watcher.setDaemon(true);
        watcher.start();
    }

    /**
     * Starts the game and answers the sound prompt: LS turns sound on, RS leaves it off.
     */
    public static GameCanvas toTitle(int soundKey) throws Exception {
        start();
        waitFor(38, 10000);
        press(soundKey);
        waitFor(1, 10000);
        return GameMidlet.canvas;
    }

    /**
     * A new game from the title, through the opening scene, walking on the first stage.
     */
    public static GameCanvas newGame() throws Exception {
        return newGame(RS);
    }

    public static GameCanvas newGame(int soundKey) throws Exception {
        GameCanvas canvas = toTitle(soundKey);
        press(OK);
        waitFor(10, 5000);
        finishScene(15000);
        return canvas;
    }

    /**
     * Answers every dialog, message and list with OK and skips story screens with RS until the
     * player walks freely on the map.
     */
    public static void finishScene(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (GameCanvas.gameState != 18 || Game.state != 5) {
            assertTrue("the scene ends, states: " + states, System.currentTimeMillis() < end);
            int state = GameCanvas.gameState;
            if (state == 10 || state == 11 || state == 101) {
                press(OK);
            } else if (state == 24 || state == 25) {
                press(RS);
            } else {
                Thread.sleep(50);
            }
        }
    }

    /**
     * Stands the leader on the map point and centres the view on it.
     */
    public static void putLeader(int x, int y) {
        GameCanvas.player.posX = x;
        GameCanvas.player.posY = y;
        GameMidlet.canvas.centerView();
    }

    /**
     * From the first stage through the city gate to the second.
     */
    public static void toSecondStage() throws Exception {
        putLeader(728, 44);
        hold(RIGHT, 200);
        finishScene(5000);
    }

    /**
     * Attacks with OK whenever a command is chosen until the battle is over.
     */
    public static void fight(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (GameCanvas.gameState == 15 || GameCanvas.gameState == 11 || GameCanvas.gameState == 10) {
            assertTrue("the battle ends", System.currentTimeMillis() < end);
            if (GameCanvas.gameState == 10 || GameCanvas.gameState == 15 && Battle.mode == 0) {
                press(OK);
            } else {
                Thread.sleep(50);
            }
        }
    }

    /**
     * Opens the game menu from the map and runs the command of its page 3 (0 back to the map,
     * 1 load, 2 save, 3 sound, 4 help, 5 back to the title).
     */
    public static void menuCommand(int index) throws Exception {
        press(LS);
        waitFor(7, 2000);
        press(LEFT);
        press(OK);
        for (int i = 0; i < index; i++) {
            press(DOWN);
        }
        press(OK);
    }

    public static void hold(int key, long ms) throws Exception {
        GameMidlet.canvas.keyPressed(key);
        Thread.sleep(ms);
        GameMidlet.canvas.keyReleased(key);
        Thread.sleep(100);
    }

    public static void waitFor(int state, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (GameCanvas.gameState != state) {
            assertTrue("state " + state + " not reached, states: " + states, System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        Thread.sleep(100);
    }

    public static boolean passed(int state) {
        return states.contains(Integer.valueOf(state));
    }

    /**
     * Holds the key for about two frames.
     */
    public static void press(int key) throws Exception {
        GameMidlet.canvas.keyPressed(key);
        Thread.sleep(100);
        GameMidlet.canvas.keyReleased(key);
        Thread.sleep(100);
    }
}
