package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The game's state and its script engine. state is 5 while the player walks freely; 3 and 4 are
 * set around scripts and stage loads.
 * <p>
 * A script is plain text, one command a line, its words split by spaces ('#' starts a comment):
 * <pre>
 * stage ID              enter the stage: map "/map" + ID, then its own script "/stage" + ID + ".s"
 * title NAME            the stage name that slides in at the top
 * leader COL ROW DIR    the party leader stands on the tile, facing DIR (0 up 1 down 2 left 3 right)
 * actor NPC COL ROW [DIR [STATE]]   the row NPC of /npc.tbd stands on the tile (STATE 5: still)
 * remove NAME           the actor leaves the map
 * say NAME TEXT         the dialog box: NAME's portrait and TEXT ("\n" breaks a line)
 * set VAR N / add VAR N a script variable
 * if VAR N COMMAND...   the command, when the variable is N
 * msg TEXT              a message box that waits for OK
 * choose SCRIPT OPTION...   a list of options; the script "/" + SCRIPT runs with the chosen
 *                       index in the variable optionIndex
 * pan DX DY SPEED       the view moves DX, DY pixels, SPEED a frame
 * walk NAME DIR STEPS   the actor walks STEPS steps (the leader too); the script waits
 * act NAME ACTION TIMES the actor plays its action TIMES times; the script waits
 * story TEXT            the story screen, scrolling text until RS
 * credits TEXT          the ending credits, typed line by line until RS
 * gold N / item ID N    silver or items given, with a message
 * task N STATE / side N STATE   main or side task N started (1) or finished (2)
 * battle ENEMY [boss]   a battle against the row ENEMY of /enemy.tbd and the actor just touched
 * join HERO             the hero (0..3) joins the party
 * shop TYPE             the shop: 0 equipment, 1 items, to buy or to sell
 * equip HERO SLOT ITEM  the hero wears the item in the slot (0 weapon, 1 armour, 2 boots, 3 jade)
 * </pre>
 * Commands run one after another in tick until one opens a screen of its own (a dialog, a
 * message, a list) or waits for a move; the script goes on when the map is back. The variables
 * are saved by their place in /variables.txt (one name a line), so a saved game finds them in a
 * new run of the program.
 */
public class Game {
    public static int state;
    public static Vector queue = new Vector();
    public static Vector sceneObjects = new Vector();
    public static Vector taskList = new Vector();
    public static int[] variables = new int[100];
    public static short variableCount = 100;
    static Vector variableNames = split(read("/variables.txt"));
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
    /**
     * The running script's lines, null when none runs, and the next line.
     */
    Vector lines;
    int next;
    /**
     * A pan, walk or one-shot action runs; notifyEvent(3) ends the wait.
     */
    boolean waiting;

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
        }
        variables[index] = value;
    }

    /**
     * The named script variable, 0 when it was never set.
     */
    public static int getValue(String name) {
        int index = variableNames.indexOf(name);
        return index < 0 ? 0 : variables[index];
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * No script runs, nothing waits and every variable is 0.
     */
    public void reset() {
        lines = null;
        waiting = false;
        queue.removeAllElements();
        for (int i = 0; i < variables.length; i++) {
            variables[i] = 0;
        }
        setState(3);
    }

    /**
     * Starts the loading screen with a tip; the script begins once its bar is full.
     */
    public void start() {
        GameCanvas.pickRandomTip();
        loadedCount = 0;
        loadTotal = 20;
        skipLoadingBar = false;
    }

    static String read(String path) {
        StringBuffer text = new StringBuffer();
        try {
            InputStream in = Game.class.getResourceAsStream(path);
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            int c;
            while ((c = reader.read()) != -1) {
                text.append((char) c);
            }
            reader.close();
        } catch (Exception e) {
            System.out.println("no script " + path);
        }
        return text.toString();
    }

    static Vector split(String text) {
        Vector result = new Vector();
        int from = 0;
        while (from <= text.length()) {
            int end = text.indexOf('\n', from);
            if (end < 0) {
                end = text.length();
            }
            String line = text.substring(from, end).trim();
            if (line.length() > 0 && !line.startsWith("#")) {
                result.addElement(line);
            }
            from = end + 1;
        }
        return result;
    }

    /**
     * Runs the script text now, or after the one that runs.
     */
    void begin(String text) {
        if (lines != null) {
            queue.addElement(text);
            return;
        }
        lines = split(text);
        next = 0;
        setState(3);
    }

    public void runScript(String path) {
        begin(read(path));
    }

    public void runScriptText(String script) {
        begin(script);
    }

    /**
     * Runs the script while the map (or the loading screen, once its bar is full) shows. When no
     * script is left the player walks freely again.
     */
    public void tick() {
        if (GameCanvas.gameState == 2 && loadedCount < loadTotal) {
            loadedCount++;
            return;
        }
        while (!waiting && (GameCanvas.gameState == 2 || GameCanvas.gameState == 18)) {
            if (lines == null) {
                if (queue.isEmpty()) {
                    if (GameCanvas.gameState == 18) {
                        setState(5);
                        canvas.triggerScriptRunning = false;
                    }
                    return;
                }
                begin((String) queue.elementAt(0));
                queue.removeElementAt(0);
            }
            if (next >= lines.size()) {
                lines = null;
                continue;
            }
            run((String) lines.elementAt(next++));
        }
    }

    void run(String line) {
        String[] words = TileMap.split(line);
        String command = words[0];
        if (command.equals("stage")) {
            stageName = words[1];
            canvas.enterStage(words[1]);
            lines.insertElementAt("center", next);
            Vector setup = split(read("/stage" + words[1] + ".s"));
            for (int i = setup.size() - 1; i >= 0; i--) {
                lines.insertElementAt(setup.elementAt(i), next);
            }
            GameCanvas.gameState = 18;
        } else if (command.equals("center")) {
            canvas.centerView();
        } else if (command.equals("title")) {
            canvas.placeName = words[1];
            GameCanvas.hintOffset = -60;
            GameCanvas.idleCounter = 0;
        } else if (command.equals("leader")) {
            place(GameCanvas.player, words, 1);
            canvas.centerView();
        } else if (command.equals("actor")) {
            Actor actor = new Actor(Integer.parseInt(words[1]));
            place(actor, words, 2);
            if (words.length > 5) {
                actor.state = Integer.parseInt(words[5]);
            }
            GameCanvas.entities.addElement(actor);
        } else if (command.equals("remove")) {
            Actor actor = findActor(words[1]);
            if (actor != null) {
                GameCanvas.entities.removeElement(actor);
            }
        } else if (command.equals("say")) {
            say(words[1], rest(line, 2));
        } else if (command.equals("if")) {
            if (getValue(words[1]) == Integer.parseInt(words[2])) {
                run(rest(line, 3));
            }
        } else if (command.equals("msg")) {
            showMessage(rest(line, 1), 0, true, false);
        } else if (command.equals("choose")) {
            canvas.choiceScript = read("/" + words[1]);
            canvas.choiceLabels = new String[words.length - 2];
            System.arraycopy(words, 2, canvas.choiceLabels, 0, words.length - 2);
            canvas.showChoiceMenu();
        } else if (command.equals("pan")) {
            canvas.panDx = Integer.parseInt(words[1]);
            canvas.panDy = Integer.parseInt(words[2]);
            canvas.panSpeed = Integer.parseInt(words[3]);
            waiting = true;
            GameCanvas.gameState = 23;
        } else if (command.equals("walk")) {
            Actor actor = findActor(words[1]);
            actor.setDirection(Integer.parseInt(words[2]));
            actor.stepLimit = Integer.parseInt(words[3]);
            actor.stepCount = 0;
            actor.scripted = true;
            canvas.walkingActorName = actor.name;
            waiting = true;
        } else if (command.equals("act")) {
            Actor actor = findActor(words[1]);
            actor.previousAction = actor.action;
            actor.action = (byte) Integer.parseInt(words[2]);
            actor.repeatCount = Integer.parseInt(words[3]);
            actor.frame = 0;
            actor.playingOnce = true;
            GameCanvas.actingActorName = actor.name;
            waiting = true;
        } else if (command.equals("story")) {
            GameCanvas.playTime = 5;
            GameCanvas.storyLabel = new Label(rest(line, 1), 320, 180, 24, 1, GameCanvas.smallFont);
            canvas.screenTimeout = 0;
            open(24);
        } else if (command.equals("credits")) {
            GameCanvas.creditLines = GameCanvas.wrapText(rest(line, 1), 330);
            canvas.textLineIndex = 0;
            canvas.typedCharCount = 0;
            canvas.creditsTimer = 0;
            open(25);
        } else if (command.equals("gold")) {
            addGold(Integer.parseInt(words[1]), true);
        } else if (command.equals("item")) {
            addItem((byte) Integer.parseInt(words[1]), Integer.parseInt(words[2]), true);
        } else if (command.equals("task") || command.equals("side")) {
            boolean main = command.equals("task");
            int task = Integer.parseInt(words[1]);
            int taskState = Integer.parseInt(words[2]);
            (main ? GameCanvas.missionStates : GameCanvas.sideMissionStates)[task] = taskState;
            String name = (main ? GameCanvas.missionNames : GameCanvas.sideMissionNames)[task];
            showMessage((taskState == 1 ? "接受任务：" : "完成任务：") + name, 0, true, false);
        } else if (command.equals("battle")) {
            canvas.battle.start(Integer.parseInt(words[1]), words.length > 2, findActor(canvas.triggeredActorName));
        } else if (command.equals("shop")) {
            canvas.shop.shopType = Integer.parseInt(words[1]);
            canvas.shop.openBuySellMenu();
        } else if (command.equals("join")) {
            PartyMember member = new PartyMember();
            member.heroId = Integer.parseInt(words[1]);
            GameCanvas.party.addElement(member);
            GameCanvas.partyCopy.addElement(member);
            showMessage(GameCanvas.heroNames[member.heroId] + "加入了队伍", 0, true, false);
        } else if (command.equals("equip")) {
            equipItem(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]), false);
        } else if (command.equals("set")) {
            putValue(words[1], Integer.parseInt(words[2]));
        } else if (command.equals("add")) {
            putValue(words[1], getValue(words[1]) + Integer.parseInt(words[2]));
        } else {
            System.out.println("unknown script command: " + line);
        }
    }

    /**
     * The line from its word number 'from' on, with "\n" as a line break.
     */
    static String rest(String line, int from) {
        String[] words = TileMap.split(line);
        StringBuffer text = new StringBuffer(line.substring(line.indexOf(words[from], line.indexOf(words[from - 1]) + words[from - 1].length())));
        for (int i = text.length() - 2; i >= 0; i--) {
            if (text.charAt(i) == '\\' && text.charAt(i + 1) == 'n') {
                text.delete(i, i + 2);
                text.insert(i, '\n');
            }
        }
        return text.toString();
    }

    /**
     * Opens a screen over the map; restoreState comes back to the one shown now.
     */
    void open(int screen) {
        canvas.screenTime = 0;
        GameCanvas.returnState = GameCanvas.gameState;
        GameCanvas.gameState = (byte) screen;
    }

    /**
     * Stands the actor on the tile named by words[at], words[at + 1], facing words[at + 2].
     */
    void place(Actor actor, String[] words, int at) {
        TileMap map = canvas.boardMap;
        actor.mapX = Integer.parseInt(words[at]) * map.tileWidth + (map.tileWidth - actor.width) / 2;
        actor.mapY = Integer.parseInt(words[at + 1]) * map.tileHeight + (map.tileHeight - actor.height) / 2;
        actor.enterMap();
        if (words.length > at + 2) {
            actor.setDirection(Integer.parseInt(words[at + 2]));
        }
    }

    /**
     * Opens the dialog box: the speaker's name and portrait over the text, typed out line by line.
     */
    void say(String name, String text) {
        Image portrait = null;
        for (int i = 0; i < GameCanvas.heroNames.length; i++) {
            if (GameCanvas.heroNames[i].equals(name)) {
                portrait = GameCanvas.loadImage("gamemenuhead" + i, 4, null);
            }
        }
        for (int i = 0; portrait == null && i < Actor.names.length; i++) {
            if (Actor.names[i].equals(name)) {
                portrait = GameCanvas.loadImage("face_" + Actor.imageNames[i], 4, null);
            }
        }
        canvas.speakerName = name;
        canvas.portraitImage = portrait;
        GameCanvas.dialogLines = GameCanvas.wrapText(text, 310);
        canvas.textLineIndex = 0;
        canvas.typingStage = 0;
        canvas.typedCharCount = 0;
        canvas.pageFullyShown = false;
        GameCanvas.gameState = 10;
    }

    public Actor findActor(String name) {
        for (int i = 0; i < GameCanvas.entities.size(); i++) {
            Actor actor = (Actor) GameCanvas.entities.elementAt(i);
            if (actor.name.equals(name)) {
                return actor;
            }
        }
        return null;
    }

    public String eventAt(int column, int row) {
        return canvas.boardMap.eventAt(column, row);
    }

    /**
     * A saved game goes on in its stage once the loading bar is full, its heroes' skill lists
     * built again from the skills they know.
     */
    public void applyStage(String name) {
        Battle battle = canvas.battle;
        for (int hero = 0; hero < 4; hero++) {
            battle.lastSkillIndex[hero] = -1;
            for (int skill = 0; skill < Battle.skillCount; skill++) {
                if (battle.skillLevels[hero][skill] > 0) {
                    battle.learntSkills[hero][++battle.lastSkillIndex[hero]] = (byte) skill;
                }
            }
        }
        begin("stage " + name);
    }

    /**
     * The message box (state 11): it closes after ms milliseconds, or on OK when ms is 0. framed
     * puts it in a frame; otherwise, with arrow, a blinking line asks for OK.
     */
    public void showMessage(String text, int ms, boolean framed, boolean arrow) {
        GameCanvas.messageLines = GameCanvas.wrapText(text, 260);
        ListMenu box = new ListMenu(null, GameCanvas.messageLines, 0, 0, GameCanvas.messageLines.length, 1, 260);
        box.hideCellFills = true;
        box.interactive = false;
        box.drawBackdrop = framed;
        box.showBottomArrow = arrow;
        box.centerHorizontally();
        box.centerVertically();
        canvas.messageBox = box;
        canvas.screenTimeout = ms;
        if (GameCanvas.gameState != 11) {
            open(11);
        }
        canvas.screenTime = 0;
    }

    /**
     * Event 3: the pan, walk or one-shot action that the script waits for is over.
     */
    public void notifyEvent(int event) {
        if (event == 3) {
            waiting = false;
        }
    }

    public void addGold(int amount, boolean announce) {
        canvas.gold += amount;
        if (announce) {
            showMessage("获得银子" + amount + "两", 0, true, false);
        }
    }

    public void addItem(byte item, int count, boolean announce) {
        GameCanvas.itemCounts[item] += count;
        if (announce) {
            showMessage("获得" + GameCanvas.itemNames[item] + "×" + count, 0, true, false);
        }
    }

    /**
     * The hero wears the item in the slot in place of the one worn, and its stats change with it.
     */
    public void equipItem(int owner, int slot, int item, boolean announce) {
        GameCanvas.applyEquipmentBonus(owner, GameCanvas.equippedItems[owner][slot], -1);
        GameCanvas.equippedItems[owner][slot] = (byte) item;
        GameCanvas.applyEquipmentBonus(owner, item, 1);
        if (announce) {
            showMessage(GameCanvas.heroNames[owner] + "装备了" + GameCanvas.itemNames[item], 0, true, false);
        }
    }
}
