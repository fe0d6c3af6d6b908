package unnamed;

import java.util.Vector;

/**
 * The game's state and its script engine. state is 5 while the player walks freely; 3 and 4 are
 * set around scripts and stage loads.
 */
public class Game {
    public static int state;
    public static Vector queue = new Vector();
    public static Vector sceneObjects = new Vector();
    public static Vector taskList = new Vector();
    public static int[] variables = new int[100];
    public static short variableCount;
    static Vector variableNames = new Vector();
    public static String stageName = "";
    public static int loadState;
    public static int loadedCount;
    public static int loadTotal = 1;
    public static boolean skipLoadingBar;

    GameCanvas canvas;
    public boolean loadSaved;
    public String caption = " ";
    public String message = " ";
    public int stage;

    public Game(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public void setState(int state) {
        Game.state = state;
    }

    /**
     * Sets the named script variable, adding it on first use.
     */
    public static void putValue(String name, int value) {
        int index = variableNames.indexOf(name);
        if (index < 0) {
            variableNames.addElement(name);
            index = variableNames.size() - 1;
            variableCount = (short) variableNames.size();
        }
        variables[index] = value;
    }

    /**
     * The named script variable, 0 when it was never set.
     */
    public static int getCount(String name) {
        int index = variableNames.indexOf(name);
        return index < 0 ? 0 : variables[index];
    }

    public void setMessage(String message) {
        this.message = message;
    }

    // The script engine below is written under issue 4 (world) and issue 5 (scenes).

    public void reset() {
    }

    public void start() {
    }

    public void tick() {
    }

    public void runScript(String path) {
    }

    public void showMessage(String script) {
    }

    public void showMessage(String text, int ms, boolean wait, boolean flag) {
    }

    public void notifyEvent(int event) {
    }

    public void applyStage(String name) {
    }

    public Actor findActor(String name) {
        return null;
    }

    public String eventAt(int column, int row) {
        return null;
    }

    public void addGold(int amount, boolean announce) {
    }

    public void addItem(byte item, int count, boolean announce) {
    }

    public void upgradeSkill(int owner, int slot, int item, boolean announce) {
    }
}
