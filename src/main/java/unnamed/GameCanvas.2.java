package unnamed;

import com.dobetter.client.GameMidlet;
import com.nokia.mid.ui.FullCanvas;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Full-screen canvas that runs the frame loop on its own thread and loads the shared item, NPC,
 * enemy, skill and mission tables into static arrays at construction.
 */
public class GameCanvas extends FullCanvas implements Runnable {
    public Image loadingJImage;
    public Image loadingQImage;
    public Animation loadingAnimation;
    boolean inited = false;
    public static byte gameState = -1;
    public static int frameCount = 0;
    int panelY = 72;
    static byte menuIndex = 0;
    int tick;
    Thread thread;
    public static FadeEffect fadeEffect;
    static byte subState;
    byte selection;
    static byte fadeStep;
    final int stepSize;
    static int counter;
    static int baseFrameDelay = 50;
    int sceneTimer;
    int timeLeft;
    int animRow;
    int animTick2;
    int animFrame2;
    boolean dragging;
    boolean stopped;
    boolean sceneReady;
    int idleTime;
    boolean isLocked;
    static boolean dialogOpen;
    static boolean downPressed;
    static boolean bagOpen;
    static boolean upPressed;
    String playerName2;
    int menuCursor;
    boolean confirmShown;
    static boolean billingEnabled = false;
    String feeCode;
    String channelCode;
    String modelCode;
    String[] smsFields;
    int smsCount;
    byte soundVolume;
    int progressValue;
    final String smsPriceNotice;
    String smsContent;
    String phoneText;
    String emailText;
    static String copyrightText;
    Image mapImage;
    static Image arrowDownImage;
    static Image backImage;
    static Image frameImage;
    static short[] npcIds;
    static int[][] enemyTable;
    static short[][] itemTable;
    int itemCount;
    static byte enemyColumns = 9;
    static byte itemColumns = 15;
    static byte skillColumns = 9;
    static int loadStep;
    Image optionImage;
    Image arrowLeftImage;
    static String[] itemNames;
    static String[] itemDescriptions;
    boolean[][] skillFlags;
    int percent;
    static int[] itemPrices;
    static int[] itemCounts;
    static byte[] itemStates;
    static int[] itemTimers;
    boolean tipVisible;
    boolean helpVisible;
    Game game;
    Overlay gameSession;
    ItemMenu shop;
    String lastMessage;
    boolean musicEnabled;
    boolean unlocked;
    boolean purchasePending;
    int battleTurn;
    int battleRound;
    int alertLimit;
    int cycleRange;
    static boolean pendingReset = false;
    int lastKeyCode;
    boolean actionDone;
    int lastX;
    int lastY;
    String[] pauseMenuItems;
    public static String[] missionNames;
    public static String[] missionDescriptions;
    public static String[] sideMissionNames;
    public static String[] sideMissionDescriptions;
    public static int[] missionStates;
    public static int[] sideMissionStates;
    public static boolean gameCleared = false;
    public boolean confirmPressed;
    public boolean cancelPressed;
    int confirmTimer;
    boolean smsSending;
    private Image logoImage;
    private Image gameLogoImage;
    int rowHeight;
    boolean helpShown;
    int buttonHeight;
    private Image coverLayer;
    private Image titleBackground;
    private Image[] titleFrames;
    private Image titleLeft;
    private Image titleRight;

    public GameCanvas() {
        stepSize = 2;
        sceneTimer = 0;
        timeLeft = 60;
        animFrame2 = 0;
        idleTime = 0;
        playerName2 = "";
        menuCursor = 0;
        confirmShown = false;
        feeCode = "99";
        channelCode = "013";
        modelCode = "Z600";
        smsFields = new String[4];
        smsCount = 1;
        smsPriceNotice = "需发送1条短信，2元/条(不含通信费)";
        smsContent = "";
        phoneText = "";
        emailText = "";
        percent = 100;
        tipVisible = false;
        helpVisible = false;
        musicEnabled = true;
        unlocked = false;
        purchasePending = false;
        battleTurn = 0;
        battleRound = 0;
        alertLimit = 50;
        cycleRange = 30;
        lastKeyCode = 0;
        lastX = 0;
        lastY = 0;
        pauseMenuItems = new String[]{
                "返回游戏", "读取进度", "储存进度", "声音设置", "游戏帮助", "回主菜单"
        };
        confirmPressed = false;
        cancelPressed = false;
        confirmTimer = 0;
        smsSending = false;
        rowHeight = 20;
        helpShown = false;
        buttonHeight = 38;
        setFullScreenMode(true);
        game = new Game(this);
        gameSession = new Overlay(this);
        shop = new ItemMenu(this);
        if (billingEnabled) {
            try {
                if (inited) {
                    phoneText = "12300000000";
                } else {
                    // If a setting read throws, the remaining fields keep their defaults: "" for
                    // the texts and null for lastMessage.
                    phoneText = GameMidlet.getSetting("SendNo");
                }
                emailText = GameMidlet.getSetting("smsCMD");
                lastMessage = GameMidlet.getSetting("URL");
            } catch (Exception exception) {
                GameUtil.handleError(exception);
            }
        }
        // The frame delay must be set before the thread starts, because run() reads counter on its
        // first frame.
        counter = baseFrameDelay;
        // The loop thread starts before the tables and menu images below are loaded, so the first
        // frames run while gameState is still -1 and the static tables may still be unset.
        // loadMenuImages() switches gameState to 0 only at the end.
        thread = new Thread(this);
        thread.start();
        loadItemData();
        loadNpcData();
        loadEnemyData();
        // This must come after gameSession is constructed, because it allocates
        // gameSession.skillLevels.
        loadSkillData();
        loadMissionData();
        loadMenuImages();
    }

    /**
     * Whole seconds, truncated. For example, 2500 ms elapsed gives 2.
     */
    long secondsSince(long start) {
        return (System.currentTimeMillis() - start) / 1000L;
    }

    void saveGame() {
        System.out.println("存档");
        try {
            RecordStore load = RecordStore.openRecordStore("GameSet_huanjing01", true);
            ByteArrayOutputStream bytearraystream = new ByteArrayOutputStream();
            DataOutputStream dataoutputstream = new DataOutputStream(bytearraystream);
            // Record layout, 8 bytes: byte, boolean, byte, boolean, int. Any reader of this record
            // must use the same order and types.
            dataoutputstream.writeByte(fadeStep);
            dataoutputstream.writeBoolean(gameCleared);
            dataoutputstream.writeByte(soundVolume);
            dataoutputstream.writeBoolean(unlocked);
            dataoutputstream.writeInt(progressValue);
            byte abyte0[] = bytearraystream.toByteArray();
            // The first save adds the record, which gets ID 1 in a fresh store. Later saves
            // overwrite record 1 in place, so the store only ever holds one save.
            if (load.getNumRecords() > 0)
                load.setRecord(1, abyte0, 0, abyte0.length);
            else
                load.addRecord(abyte0, 0, abyte0.length);
            load.closeRecordStore();
            bytearraystream.close();
            dataoutputstream.close();
        } catch (Exception exception) {
            GameUtil.handleError(exception);
        }
    }

    protected void hideNotify() {
        System.out.println("asdsads");
        // Remembers the interrupted state in menuIndex and switches to 126. The guard keeps a
        // second hide from overwriting menuIndex with 126 or 124, and leaves the state alone while
        // an SMS is being sent.
        if (gameState != 126 && gameState != 124 && !smsSending) {
            menuIndex = gameState;
            gameState = 126;
        }
        // A running fade is stopped and dropped while hidden, so the next fade has to create a new
        // one.
        if (fadeStep != 0) {
            fadeEffect.stop();
            fadeEffect = null;
        }
    }

    protected void showNotify() {
    }

    void loadItemData() {
        DataInputStream datainputstream = null;
        try {
            // A missing resource fails on the first read. The exception is logged, and tables not
            // yet allocated keep their previous values, which are null on a first load.
            datainputstream = new DataInputStream(getClass().getResourceAsStream("/item.tbd"));
            itemCount = datainputstream.readInt();
            itemTable = new short[itemCount][itemColumns];
            itemNames = new String[itemCount];
            itemDescriptions = new String[itemCount];
            itemPrices = new int[itemCount];
            itemCounts = new int[itemCount];
            itemStates = new byte[itemCount];
            itemTimers = new int[itemCount];
            // Each row is a short id, a UTF name, itemColumns-1 (14) more shorts, then a UTF
            // description. Column 0 of itemTable holds the id.
            for (int i_49_ = 0; i_49_ < itemCount; i_49_++) {
                itemTable[i_49_][0] = datainputstream.readShort();
                itemNames[i_49_] = datainputstream.readUTF();
                for (int i_50_ = 1; i_50_ < itemColumns; i_50_++)
                    itemTable[i_49_][i_50_] = datainputstream.readShort();

                itemDescriptions[i_49_] = datainputstream.readUTF();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        } finally {
            try {
                if (datainputstream != null)
                    datainputstream.close();
            } catch (IOException ioexception) {
                ioexception.printStackTrace();
            }
        }
    }

    void loadNpcData() {
        DataInputStream datainputstream = null;
        try {
            datainputstream = new DataInputStream(getClass().getResourceAsStream("/npc.tbd"));
            int i_51_ = datainputstream.readInt();
            npcIds = new short[i_51_];
            Actor.names = new String[i_51_];
            Actor.imageNames = new String[i_51_];
            Actor.dialogs = new String[i_51_];
            Actor.types = new byte[i_51_];
            Actor.directions = new byte[i_51_];
            // Each row is a short id, three UTF strings and two bytes, stored at the same index
            // across npcIds and the Actor arrays.
            for (int i_52_ = 0; i_52_ < i_51_; i_52_++) {
                npcIds[i_52_] = datainputstream.readShort();
                Actor.names[i_52_] = datainputstream.readUTF();
                Actor.imageNames[i_52_] = datainputstream.readUTF();
                Actor.dialogs[i_52_] = datainputstream.readUTF();
                Actor.types[i_52_] = datainputstream.readByte();
                Actor.directions[i_52_] = datainputstream.readByte();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        } finally {
            try {
                if (datainputstream != null)
                    datainputstream.close();
            } catch (IOException ioexception) {
                ioexception.printStackTrace();
            }
        }
    }

    void loadEnemyData() {
        DataInputStream datainputstream = null;
        try {
            datainputstream = new DataInputStream(getClass().getResourceAsStream("/enemy.tbd"));
            EnemyTable.count = datainputstream.readInt();
            enemyTable = new int[EnemyTable.count][enemyColumns];
            EnemyTable.names = new String[EnemyTable.count];
            EnemyTable.imageNames = new String[EnemyTable.count];
            EnemyTable.descriptions = new String[EnemyTable.count];
            EnemyTable.dropIds = new int[EnemyTable.count];
            // Each row is an int id, a UTF name, enemyColumns-1 (8) more ints, two UTF strings and
            // an int drop id.
            for (int i_53_ = 0; i_53_ < EnemyTable.count; i_53_++) {
                enemyTable[i_53_][0] = datainputstream.readInt();
                EnemyTable.names[i_53_] = datainputstream.readUTF();
                for (int i_54_ = 1; i_54_ < enemyColumns; i_54_++)
                    enemyTable[i_53_][i_54_] = datainputstream.readInt();

                EnemyTable.imageNames[i_53_] = datainputstream.readUTF();
                EnemyTable.descriptions[i_53_] = datainputstream.readUTF();
                EnemyTable.dropIds[i_53_] = datainputstream.readInt();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        } finally {
            try {
                if (datainputstream != null)
                    datainputstream.close();
            } catch (IOException ioexception) {
                ioexception.printStackTrace();
            }
        }
    }

    void loadSkillData() {
        DataInputStream datainputstream = null;
        try {
            datainputstream = new DataInputStream(getClass().getResourceAsStream("/skill.tbd"));
            Overlay.skillCount = datainputstream.readInt();
            Overlay.skillData = new short[Overlay.skillCount][skillColumns];
            // Both per-skill tables have 4 rows, each Overlay.skillCount wide. They are created
            // zeroed or false on every load.
            gameSession.skillLevels = new byte[4][Overlay.skillCount];
            skillFlags = new boolean[4][Overlay.skillCount];
            SkillInfoTable.names = new String[Overlay.skillCount];
            SkillInfoTable.descriptions = new String[Overlay.skillCount];
            SkillInfoTable.effects = new String[Overlay.skillCount];
            SkillInfoTable.notes = new String[Overlay.skillCount];
            // Each row is a short id, a UTF name, skillColumns-1 (8) more shorts, then three UTF
            // strings.
            for (int i_55_ = 0; i_55_ < Overlay.skillCount; i_55_++) {
                Overlay.skillData[i_55_][0] = datainputstream.readShort();
                SkillInfoTable.names[i_55_] = datainputstream.readUTF();
                for (int i_56_ = 1; i_56_ < skillColumns; i_56_++)
                    Overlay.skillData[i_55_][i_56_] = datainputstream.readShort();

                SkillInfoTable.descriptions[i_55_] = datainputstream.readUTF();
                SkillInfoTable.effects[i_55_] = datainputstream.readUTF();
                SkillInfoTable.notes[i_55_] = datainputstream.readUTF();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        } finally {
            try {
                if (datainputstream != null)
                    datainputstream.close();
            } catch (IOException ioexception) {
                ioexception.printStackTrace();
            }
        }
    }

    void loadMissionData() {
        DataInputStream datainputstream = null;
        try {
            datainputstream = new DataInputStream(getClass().getResourceAsStream("/mission.tbd"));
            int i_57_ = datainputstream.readInt();
            missionNames = new String[i_57_];
            missionDescriptions = new String[i_57_];
            // The state arrays start at zero. Only names and descriptions come from the file.
            missionStates = new int[i_57_];
            for (int i_58_ = 0; i_58_ < i_57_; i_58_++) {
                missionNames[i_58_] = datainputstream.readUTF();
                missionDescriptions[i_58_] = datainputstream.readUTF();
            }

            // The first stream is closed here because the variable is reused, so finally only
            // closes the second one. If the first file fails, the side missions are not loaded.
            datainputstream.close();
            datainputstream = new DataInputStream(getClass().getResourceAsStream("/mission2.tbd"));
            int i_59_ = datainputstream.readInt();
            sideMissionNames = new String[i_59_];
            sideMissionDescriptions = new String[i_59_];
            sideMissionStates = new int[i_59_];
            for (int i_60_ = 0; i_60_ < i_59_; i_60_++) {
                sideMissionNames[i_60_] = datainputstream.readUTF();
                sideMissionDescriptions[i_60_] = datainputstream.readUTF();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        } finally {
            try {
                if (datainputstream != null)
                    datainputstream.close();
            } catch (IOException ioexception) {
                ioexception.printStackTrace();
            }
        }
    }

    void loadMenuImages() {
        logoImage = loadImage("logo360", 7, null);
        gameLogoImage = loadImage("gamelogo", 7, null);
        backImage = loadImage("back", 0, null);
        arrowLeftImage = loadImage("arrow_l", 1, null);
        loadStep = 0;
        // This is set last so the loop leaves state -1 only once the menu images are assigned.
        gameState = 0;
        copyrightText = "/daditu.mid";
    }

    void resetResources()
    {
        titleBackground = null;
        // titleFrames must already hold at least six slots, or this loop throws.
        for (int i_117_ = 0; i_117_ < 6; i_117_++)
            titleFrames[i_117_] = null;

        titleLeft = null;
        titleRight = null;
        coverLayer = null;
        logoImage = null;
        gameLogoImage = null;
        actionDone = false;
        // The null checks reload only what is missing, so calling this again after enterScene()
        // restores just the images that were dropped.
        if (arrowLeftImage == null)
            arrowLeftImage = loadImage("arrow_l", 1, null);

        actionDone = false;
        if (loadingAnimation == null) {
            loadingAnimation = new Animation(0);
            loadingAnimation.load("loadingg", "loadingg", null);
        }
        if (loadingJImage == null)
            loadingJImage = loadImage("loadingj", 6, null);

        if (loadingQImage == null)
            loadingQImage = loadImage("loadingq", 6, null);

        copyrightText = "/daditu.mid";
        if (mapImage == null)
            mapImage = loadImage("cover", 0, null);

        if (optionImage == null)
            optionImage = loadImage("option", 0, null);

        if (arrowLeftImage == null)
            arrowLeftImage = loadImage("arrow_l", 1, null);

        if (frameImage == null)
            frameImage = loadImage("bgframe", 1, null);

        if (arrowDownImage == null)
            arrowDownImage = loadImage("arrow_d", 1, null);

        if (backImage == null)
            backImage = loadImage("back", 0, null);

        playMusic(1);
        loadStep = 0;
        isLocked = false;
        animRow = 0;
        // The state switches to 1 only after every image and the music are in place.
        gameState = 1;
    }

    void enterScene(boolean flag, int i1)
    {
        // Menu images are released and the cache cleared before the scene loads. gameState stays
        // -1 until the scene code sets its own state.
        arrowLeftImage = null;
        isLocked = false;
        gameState = -1;
        mapImage = null;
        optionImage = null;
        GameUtil.clearCache();
        if (flag) {
            startNewGame(flag, i1);
        } else {
            // Continuing uses a fresh object list with capacity 90 and puts game into state 3
            // before starting.
            Game.sceneObjects = new Vector(90);
            game.setState(3);
            sceneTimer = 0;
            sceneReady = false;
            idleTime = 0;
            startNewGame(false, 0);
            loadStep = 0;
        }
    }

    public void run()
    {
        // The loop runs until stopped is set, then quits the application.
        do {
            if (stopped)
                break;

            long l_84_ = System.currentTimeMillis();
            try {
                // An exception anywhere in a frame is logged and the loop goes on with the next
                // frame.
                update();
                // A pending reset is handled once, at the start of the next frame. It replays the
                // last key into GameState2 and then clears every held key flag and the key code.
                if (pendingReset) {
                    pendingReset = false;
                    GameState2.handleKey(lastKeyCode);
                    GameState2.refresh();
                    dragging = false;
                    bagOpen = false;
                    upPressed = false;
                    downPressed = false;
                    dialogOpen = false;
                    lastKeyCode = 0;
                }
                GameUtil.update();
                updateGame();
                updateTimers();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // keep a steady frame time
            long l_85_ = System.currentTimeMillis() - l_84_;
            // The delay pads each frame to counter ms. For example, with 50 ms and a 20 ms frame
            // the loop sleeps 30 ms. A frame that overruns is not made up.
            if (l_85_ < (long) counter) {
                try {
                    Thread.sleep((long) counter - l_85_);
                } catch (Exception exception) {
                }
            }
        } while (true);
        GameMidlet.quitApp();
    }
}
