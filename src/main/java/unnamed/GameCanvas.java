package unnamed;
import com.nokia.mid.ui.FullCanvas;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Full-screen Nokia canvas that is also a Runnable, so it can be handed to a Thread such as
 * gameThread.
 */
public class GameCanvas
        extends FullCanvas
        implements Runnable {
    public Image titleImage;
    public Image backImage;
    public Animation animation;
    boolean inited = false;
    /**
     * Static state here is shared by every GameCanvas and lasts as long as the class, so values
     * left by one canvas carry over into the next unless they are reset.
     */
    static byte currentState;
    /**
     * Starts at -1 until a state is assigned.
     */
    public static byte gameState = -1;
    int actionTimer = 0;
    long frameStartTime = 0L;
    public static int blockSize = 40;
    public static int frameCount = 0;

    int[] slotOffsets = {16, 14, 5, 1, -3, -2, 2};
    int[] rowOffsets = {16, 12, 2, -8, -12};
    int[] dirOffsets = {18, 15, -2, 0};

    int lineHeight = 72;
    /**
     * Built once per instance from slotOffsets, dirOffsets and blockSize as they stand at
     * construction, so those fields must stay declared above this one. Later changes to them do
     * not reach rows already built. Most rows hold seven values, but rows 3 and 10 carry an eighth
     * (2 and 1), so readers must check the row length before using index 7. The last value is
     * blockSize everywhere except the first row (500) and the last (1000).
     */
    int[][] spawnTable = {{2, slotOffsets[6], 0, slotOffsets[6], 1, slotOffsets[6], 500}, {2, slotOffsets[2], 0, slotOffsets[2], 1, slotOffsets[2], blockSize},
            {2, slotOffsets[1], 0, slotOffsets[1], 1, slotOffsets[1], blockSize},
            {2, slotOffsets[0], 0, slotOffsets[0], 1, slotOffsets[0], blockSize, 2},
            {-1, dirOffsets[0], -1, dirOffsets[0], -1, dirOffsets[0], blockSize},
            {-1, dirOffsets[0], 5, dirOffsets[0], -1, dirOffsets[0], blockSize},
            {-1, dirOffsets[0], 5, dirOffsets[1], -1, dirOffsets[0], blockSize},
            {-1, dirOffsets[0], 5, dirOffsets[2], -1, dirOffsets[0], blockSize},
            {-1, dirOffsets[0], 5, dirOffsets[3], -1, dirOffsets[0], blockSize},
            {-1, dirOffsets[0], 5, dirOffsets[0], -1, dirOffsets[0], blockSize},
            {-1, dirOffsets[0], 5, dirOffsets[1], 5, dirOffsets[0], blockSize, 1},
            {-1, dirOffsets[0], 5, dirOffsets[2], 5, dirOffsets[1], blockSize},
            {5, dirOffsets[0], 5, dirOffsets[3], 5, dirOffsets[2], blockSize},
            {5, dirOffsets[1], 5, dirOffsets[0], 5, dirOffsets[3], blockSize},
            {5, dirOffsets[2], 5, dirOffsets[1], 5, dirOffsets[0], blockSize},
            {5, dirOffsets[3], 5, dirOffsets[2], 5, dirOffsets[1], blockSize},
            {5, dirOffsets[0], 5, dirOffsets[3], 5, dirOffsets[2], blockSize},
            {5, dirOffsets[1], 5, dirOffsets[0], 5, dirOffsets[3], blockSize},
            {5, dirOffsets[2], 2, slotOffsets[0], 5, dirOffsets[0], blockSize},
            {5, dirOffsets[3], 2, slotOffsets[1], 5, dirOffsets[1], blockSize},
            {5, dirOffsets[0], 2, slotOffsets[2], 5, dirOffsets[2], blockSize},
            {5, dirOffsets[1], 2, slotOffsets[3], 5, dirOffsets[3], blockSize},
            {5, dirOffsets[2], 2, slotOffsets[4], 5, dirOffsets[0], blockSize},
            {5, dirOffsets[3], 2, slotOffsets[5], 5, dirOffsets[1], blockSize},
            {3, slotOffsets[0], 2, slotOffsets[6], 5, dirOffsets[2], blockSize},
            {3, slotOffsets[1], 2, slotOffsets[6], 5, dirOffsets[3], blockSize},
            {3, slotOffsets[2], 2, slotOffsets[6], 5, dirOffsets[0], blockSize},
            {3, slotOffsets[3], 2, slotOffsets[6], 5, dirOffsets[1], blockSize},
            {3, slotOffsets[4], 2, slotOffsets[6], 5, dirOffsets[2], blockSize},
            {3, slotOffsets[5], 2, slotOffsets[6], 5, dirOffsets[3], blockSize},
            {4, slotOffsets[0], 2, slotOffsets[6], 3, slotOffsets[6], blockSize},
            {4, slotOffsets[1], 2, slotOffsets[6], 3, slotOffsets[6], blockSize},
            {4, slotOffsets[2], 2, slotOffsets[6], 3, slotOffsets[6], blockSize}, {4, slotOffsets[6], 2, slotOffsets[6], 3, slotOffsets[6], 1000}};
    /**
     * Kept in ascending order: 35 < 88 < 140.
     */
    int[] levelThresholds = {35, 88, 140};
    boolean hasStreak = false;
    public static boolean needsRedraw = false;
    int stepCounter = 0;
    static byte subState = 0;
    int viewX;
    int viewY;
    /**
     * Font.getFont(face, style, size): 0, 0 is the system face in plain style, and 8, 0 and 16 are
     * the small, medium and large sizes.
     */
    public static final Font smallFont = Font.getFont(0, 0, 8);
    public static final Font mediumFont = Font.getFont(0, 0, 0);
    public static final Font largeFont = Font.getFont(0, 0, 16);

    Label dialogBox;

    Thread gameThread;

    public static FadeEffect fadeEffect;

    /**
     * All five entries start at -1.
     */
    byte[] slotFlags = {-1, -1, -1, -1, -1};
    byte menuIndex;
    byte pageIndex = 1;
    static byte bgmTrack;
    static byte itemFieldCount;
    static byte defaultDelay;
    byte selection;
    static byte sceneIndex;
    int facing;
    /**
     * Blank final: every constructor must assign it exactly once, or the class will not compile.
     */
    final int maxHp;
    // translucent overlay colors (ARGB)
    static int translucentLightColor = -1996496005;
    /**
     * Equals 0x88000000: black with alpha 0x88, about 53% opaque.
     */
    static int translucentBlackColor = -2013265920;
    /**
     * One above translucentLightColor, so the two differ only in the lowest blue bit.
     */
    static int translucentLightColor2 = -1996496004;
    static int counter;
    static int baseFrameDelay = 50;
    int energy;
    int accumulator;
    int magic;
    int animFrame2;
    int pointerX;
    int pointerY;
    int dragStartX;
    int dragStartY;
    int scrollOffset;
    byte dialogState2;
    byte pressState;
    int holdTime;
    boolean dragging;
    boolean blockedLeft;
    boolean blockedRight;
    boolean keyHeld;
    static boolean paused;
    boolean showHint;
    boolean showMenu;
    boolean menuOpened;
    int idleTime;
    boolean isLocked;
    boolean waiting;
    boolean scrolling;
    static boolean isLoading;
    static boolean isLoaded;
    static boolean isSuspended;
    static boolean exitRequested;
    public static String statusText;
    String dialogText;
    String speakerName;
    String promptText;
    String hintText;
    int coins;
    String titleText;
    static String messageText;
    String[] menuItems;
    String[] menuItems2;
    static String[] itemNames;
    static String[] itemNames2;
    /**
     * Computed when the class is initialized, before any constructor runs.
     */
    static String[] creditLines = wrapText("asdsadsadasdsadasdsadsadsadsadsadsadasdsadsadasdsadsadsadsadsadasdsadsadsadsadsa", 330);
    private boolean hasSaveData;
    static final String[] helpTexts = {" \n\n\n游戏介绍：\n一个普通学生携带着装甲车，蓦然间穿越至盛世大唐。一个未来人带着古人闻所未闻的机甲神兽从天而降，这究竟是一场人为的闹剧，还是一场意外？扑朔迷离的唐朝奇案从这里开始。\n\n- 操作方法 -\n方向键上：\n人物往上移动 \n\n方向键下：\n人物往下移动\n\n方向键左：\n人物往左移动\n\n方向键右：\n人物往右移动 \n\n左软键：\n游戏菜单及确定\n\n右软键：\n取消 \n\n确定键：\n对话\n\n注意：\n本游戏不支持键盘操作\n本游戏只支持竖屏使用",
            " \n\n关于\n\n运营商：\n晴川游艺工作室\n\n简称：\n晴川游艺\n\n邮箱：\nsupport@studio.example\n\n客服电话：\n000－00000000\n\n"};
    static String noQuestText = "暂无任务";
    static String noSideQuestText = "暂无任务";
    static final String[] soundLabels = {"音效："};
    /**
     * Index 0 is off ("关") and index 1 is on ("开"), so a 0/1 flag can index it directly.
     */
    static final String[] onOffLabels = {"关", "开"};
    /**
     * Two slots, matching the two entries of saveLabels. Each element is null until it is
     * assigned.
     */
    static String[] saveSlots = new String[2];
    static String[] saveLabels = {"存档一：", "存档二："};
    static final String[] equipLabels = {"购买装备", "卖出装备"};
    static final String[] itemLabels = {"购买道具", "卖出道具"};
    static final String[] buyLabels = {"购买", "说明", "取消"};
    static final String[] sellLabels = {"卖出", "说明", "取消"};
    static final String[] equipMenuLabels = {"选择装备", "卸下装备"};
    static final String[] undoErrors = {"撤退失败！", "无法撤退！"};
    /**
     * Index-aligned with smsTexts and smsResultTexts: entry 0 is the double bonus and entry 1 the
     * quadruple.
     */
    static final String[] expBonusLabels = {"双倍战斗经验奖励", "四倍战斗经验奖励"};
    static final String[] uiCoinLabels = {"如何获得UI币", "UI币的作用", "UI币数量", "已发送短信", "返回"};
    static final String[] shopLabels = {"购买", "说明", "返回"};
    static final String[] elementLabels = {"购买地之极", "购买水之极", "购买火之极", "购买金之极", "购买光之极", "购买暗之极", "说明", "返回"};
    static final String[] enterLabels = {"进入", "说明", "离开"};
    static final String[] smsTexts = {
            "发送一条短信将战斗获得的经验值调整为初始设定值的2倍！",
            "发送一条短信将战斗获得的经验值调整为初始设定值的4倍！"
    };
    static final String[] smsResultTexts = {"经验已调整为初始设定值的2倍，请继续游戏", "经验已调整为初始设定值的4倍，请继续游戏"};
    boolean hasMoney;
    static boolean configLoaded = false;
    String smsCodeMain;
    String bossName;
    String mapName;
    String[] menuLabels;
    int selectedRow;
    int selectedColumn;
    byte currentLevel;
    int itemCount;
    String actionText;
    /**
     * Blank final like maxHp: each constructor must set it exactly once.
     */
    final String chargeNotice;
    String pendingSmsText;
    String nextTask;
    String lastMessage;
    static String copyrightText;
    Image mapImage;
    Image mapImage2;
    static Image arrowDownImage;
    static Image backImage2;
    Image heroImage;
    Image enemyImage;
    Image iconImage2;
    Image buttonImage;
    Image frameImage;
    static Image bgImage2;
    static Image cornerImage;
    int offsetX;
    int offsetY;
    static short[] npcIds;
    static int[][] enemyStats;
    static short[][] itemData;
    int columnCount;
    static byte tileColumns = 9;
    static byte tileRows = 15;
    static byte tileMargin = 9;
    static int animTick3;
    Image optionImage;
    Image arrowImage;
    TileMap boardMap;
    static int dialogState = 0;
    static Scene scene;
    /**
     * These Vectors and imageCache are static and shared by all instances. Their single calls are
     * synchronized, but a walk over the elements is not guarded against changes made from another
     * thread.
     */
    static Vector actors = new Vector<>();
    static Vector effects = new Vector<>();
    static int cameraX;
    static int cameraY;
    String stageTitle;
    static boolean isTouchMode;
    String itemDescription;
    String alternateName;
    boolean blocked;
    boolean isEquipped;
    boolean flashing;
    int targetX;
    int targetY;
    int startX;
    int startY;
    int moveStep;
    int moveFrame;
    byte moveDirection;
    int stageMode;
    int cellSpacing;
    /**
     * One generator, seeded once at class load and shared by every caller.
     */
    static Random random = new Random();
    static final String[][] resourceIds = {{"r011"}, {"r0031"}, {"r0021"}};
    static final String[] resourceNames = {"r011", "r0031", "r0021"};
    static final String[] altResourceNames = {"r1_h", "r1_h"};
    static final String[][] altResourceTable = {{"r1_h"}, {"r1_h"}};
    static String[] skillNames;
    static String[] skillDescriptions;
    /**
     * Plain 0xRRGGBB values with no alpha byte, unlike the overlay colors. For example, orange is
     * 0xFF9126 and green is 0x00FF00.
     */
    static int colorOrange = 16748838;
    static int colorGreen = 65280;
    static int colorBlue = 255;
    static int colorWhite = 16777215;
    static int colorBlack = 0;
    static int colorYellow = 16776960;
    static int colorRed = 16711680;
    /**
     * All entries start at zero.
     */
    static int[][] statValues = new int[4][11];
    static long[][] counters = new long[4][2];
    boolean[][] visitedCells;
    int turnCount;
    byte cellRow;
    byte cellColumn;
    /**
     * Starts as a 4×4 grid of zeros.
     */
    static byte[][] cellStates = new byte[4][4];
    static byte[] byteBuffer;
    static int[] itemCounts;
    static int[] colOffsets;
    static byte[] availableKeys;
    static int[] itemCounts2;
    static int[] equipIds;
    boolean isHitting;
    boolean isCritical;
    int hitCount;
    int killCount;
    Image[] animFrames;
    Image lastImage;
    boolean isAnimating;
    int animTick;
    int bagIndex;
    int comboCount;
    static int atkBoost = 0;
    ListMenu mainMenu;
    ListMenu subMenu;
    ListMenu skillMenu;
    ListMenu itemMenu;
    ListMenu equipMenu;
    ListMenu shopMenu;
    ListMenu saveMenu;
    ListMenu optionMenu;
    ListMenu taskMenu;
    ListMenu confirmMenu;
    Game game;
    Overlay gameSession;
    Battle battle;
    public static Hashtable imageCache = new Hashtable<>();
    String inputText;
    boolean buttonsVisible;
    boolean leftPressed;
    boolean rightPressed;
    int boxX;
    int boxY;
    int boxWidth;
    int boxHeight;
    static boolean isBattleOver = false;
    int lastKeyCode;
    /**
     * Also 0xRRGGBB with no alpha; the last entry is white, 0xFFFFFF.
     */
    static int[] paletteColors = {11456494, 12879693, 16763955, 16685312, 15792546, 16777215};
    boolean isShaking;
    static Vector equipments = new Vector<>();
    static Image bannerImage = null;
    static Image moneyNumImage;
    static Image armItem2Image;
    static Image helmetIcon;
    static Image gemIcon;
    static Image armItem1Image;
    static Image changeRoleImage;
    static Image armorIcon;
    static Image menuItem1Image;
    static Image plusSign;
    static Image bowIcon;
    static Image staffIcon;
    static Image bootIcon;
    static Image mission1Image;
    static Image actionButton;
    static Image confirmButtons;
    static Image menuFrameImage;
    static Image selectArrowImage;
    static Image titleBarImage;
    static Image pageArrowImage;
    /**
     * Both images load during class initialization, in declaration order, before any instance
     * exists.
     */
    public static Image talkBorderImage = loadImage("talkborder", 4, null);
    public static Image talkBackgroundImage = loadImage("talkbg", 4, null);
    static Vector drawables = new Vector<>();
    static Image[] digitImages;
    static final int[] accentColors = {136215};
    static String[] heroNames = {"肖克", "狄仁杰", "裴东来", "上官静儿"};
    static int frameRate = 60;
    static int hudOffsetY = 30;
    static int panelWidth = 240;
    static int panelHeight = 300;
    static ListMenu popupMenu;
    static ListMenu promptMenu;
    static Label textRenderer;
    static int commandIndex = 0;
    static boolean isGameOver = false;
    static boolean inMenu = false;
    static boolean inSubMenu = false;
    static boolean isAutoSave = true;
    static int idleCounter = 0;
    static int lastActionCode = 0;
    int lastX;
    int lastY;
    static boolean buttonHover = false;
    static boolean isShopOpen = false;
    static boolean isTaskOpen = false;
    String[] battleLabels;
    public static String[] itemDescs;
    public static String[] missionDescs;
    public static String[] activeTaskDescriptions;
    public static String[] secondMissionNames;
    public static String[] itemDescriptions2;
    public static String[] altTaskTitles;
    public static int[] flagValues;
    public static int[] counterValues;
    public static boolean autoRun = false;
    public static boolean isSoundOn = true;
    public static String[] tipMessages = {
            "可以从头上有黄色惊叹号的人那里接到支线任务，完成支线任务可以得到很多额外的奖励。",
            "可以从头上有黄色问号的人那里完成支线任务。",
            "当打不过某些怪物时，请进入属性栏通过升级装备来提升战斗力。",
            "仔细阅读任务提示，就知道该去哪里。",
            "没事儿多转转，会有意想不到的收获。",
            "10级、15级、20级、25级可以进行一次装备升级。",
            "缺钱的时候可以去镖局走镖赚银子。",
            "镖局的任务同时只可以接一个，不同的任务报酬不同",
            "记得时常保存游戏",
            "有些怪物物防低，有些怪物魔防低。可以通过不同类型的攻击打击怪物弱点。",
            "游戏过程中建议关闭声音，使游戏更加流畅"
    };
    public static int backgroundIndex = 0;
    public static Label hintLabel;
    public static Label shopLabel;
    public static int fadeOut = 30;
    public static int fadeWait = 30;
    public static boolean hideWorld = false;
    public static boolean hideMap = false;
    public static boolean bought = false;
    public static int hintOffset = -60;
    public static int currentChapter = 0;
    public static boolean debugHitBoxes = false;
    public static String separator = " ";
    public static int hitBoxWidth = 30;
    public static int hitBoxHeight = 30;
    public boolean panelOpen;
    public boolean panelClosing;
    public int pendingSlot;
    public ListMenu leftPanel;
    public ListMenu panelRight;
    int panelScroll;
    public static int playTime = 0;
    public static boolean buying = false;
    public static int buyCount = 0;
    boolean logoShown;
    private Image logoImage;
    private Image gameLogoImage;
    static boolean splashDone;
    int hintIndex;
    static String saveName;
    String leftLabel;
    String rightLabel;
    boolean confirmed;
    int buttonHeight;
    private Image bgImage;
    private Image backgroundImage;
    public static boolean isRunning = true;
    private Image[] buttonImages;
    private Image iconImage;
    private Image logoPartTwo;
}
