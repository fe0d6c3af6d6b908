/*
 * Runs the game on one full-screen canvas. The constructor loads the item, NPC, enemy, skill and
 * mission tables into static arrays and starts a thread whose run loop reads keys, advances logic
 * in updateGame and repaints through renderFrame. All three branch on the shared static gameState.
 * Several screens that open over another first copy gameState into returnState, so restoreState or
 * the right soft key can go back. Map movement flows from key flags through stepPlayer and canMove
 * to movePlayer and centerView. Settings and two save slots live in RecordStore records whose
 * field order saveSlot and loadSlot must keep identical.
 */
package unnamed;
import com.dobetter.client.GameMidlet;
import com.nokia.mid.ui.FullCanvas;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Canvas and Runnable in one object: the constructor starts a thread on it. run, the key and
 * pointer callbacks and paint therefore work on the same fields from two threads.
 */
public class GameCanvas
        extends FullCanvas
        implements Runnable {
    public Image titleImage;
    public Image backImage;
    public Animation animation;
    boolean inited = false;
    /**
     * Screen to go back to when a popup or submenu closes. showSaveMenu, showLoadMenu, openOptions
     * and showButtons copy gameState here, openGameMenu sets 18, and closing a dialog sets 10.
     * restoreState and several right-soft-key handlers read it.
     */
    static byte returnState;
    /**
     * Current screen, and handleKeyEvents, updateGame and renderFrame all switch on it, so a new
     * screen needs a case in each place that should act. It starts at -1, which matches none of
     * their cases, and enterScene sets -1 again while it tears down the title screen.
     */
    public static byte gameState = -1;
    /**
     * Counts frames in state 25 up to 20. renderFrame keeps the screen black while it is below 2,
     * and restoreState and the pause screen reset it to 0.
     */
    int creditsTimer = 0;
    /**
     * Time the previous logo frame started in state 37. A value of 0 marks the first frame, which
     * sets it without padding.
     */
    long frameStartTime = 0L;
    /**
     * Minimum gap in ms between logo frame starts. It is also the per-row delay copied into most
     * logoFrames rows when the instance is built.
     */
    public static int logoFrameTime = 40;
    /**
     * Static counter with two uses. In state 37 it is the logoFrames row shown, which
     * paintLogoScreen also reads; in the state 33 options screen each paint increments it to time
     * the arrow swing.
     */
    public static int frameCount = 0;

    /**
     * Vertical offsets copied into logoFrames rows. paintLogoScreen draws a piece at the copied
     * offset plus 100 plus logoY.
     */
    int[] logoYOffsets = {16, 14, 5, 1, -3, -2, 2};
    int[] rowOffsets = {16, 12, 2, -8, -12};
    /**
     * Codes copied into logoFrames after an image value of 5. paintLogoScreen compares the copied
     * value with entries 0 to 2 to choose logoPartOne, a logo piece or logoPartTwo, so these
     * values must stay distinct.
     */
    int[] logoImageCodes = {18, 15, -2, 0};

    int lineHeight = 72;
    /**
     * Built once per instance from logoYOffsets, logoImageCodes and logoFrameTime as they stand at
     * construction, so those fields must stay declared above this one. Later changes to them do
     * not reach rows already built. Most rows hold seven values, but rows 3 and 10 carry an eighth
     * (2 and 1), so readers must check the row length before using index 7. The last value is
     * logoFrameTime everywhere except the first row (500) and the last (1000).
     */
    int[][] logoFrames = {{2, logoYOffsets[6], 0, logoYOffsets[6], 1, logoYOffsets[6], 500}, {2, logoYOffsets[2], 0, logoYOffsets[2], 1, logoYOffsets[2], logoFrameTime},
            {2, logoYOffsets[1], 0, logoYOffsets[1], 1, logoYOffsets[1], logoFrameTime},
            {2, logoYOffsets[0], 0, logoYOffsets[0], 1, logoYOffsets[0], logoFrameTime, 2},
            {-1, logoImageCodes[0], -1, logoImageCodes[0], -1, logoImageCodes[0], logoFrameTime},
            {-1, logoImageCodes[0], 5, logoImageCodes[0], -1, logoImageCodes[0], logoFrameTime},
            {-1, logoImageCodes[0], 5, logoImageCodes[1], -1, logoImageCodes[0], logoFrameTime},
            {-1, logoImageCodes[0], 5, logoImageCodes[2], -1, logoImageCodes[0], logoFrameTime},
            {-1, logoImageCodes[0], 5, logoImageCodes[3], -1, logoImageCodes[0], logoFrameTime},
            {-1, logoImageCodes[0], 5, logoImageCodes[0], -1, logoImageCodes[0], logoFrameTime},
            {-1, logoImageCodes[0], 5, logoImageCodes[1], 5, logoImageCodes[0], logoFrameTime, 1},
            {-1, logoImageCodes[0], 5, logoImageCodes[2], 5, logoImageCodes[1], logoFrameTime},
            {5, logoImageCodes[0], 5, logoImageCodes[3], 5, logoImageCodes[2], logoFrameTime},
            {5, logoImageCodes[1], 5, logoImageCodes[0], 5, logoImageCodes[3], logoFrameTime},
            {5, logoImageCodes[2], 5, logoImageCodes[1], 5, logoImageCodes[0], logoFrameTime},
            {5, logoImageCodes[3], 5, logoImageCodes[2], 5, logoImageCodes[1], logoFrameTime},
            {5, logoImageCodes[0], 5, logoImageCodes[3], 5, logoImageCodes[2], logoFrameTime},
            {5, logoImageCodes[1], 5, logoImageCodes[0], 5, logoImageCodes[3], logoFrameTime},
            {5, logoImageCodes[2], 2, logoYOffsets[0], 5, logoImageCodes[0], logoFrameTime},
            {5, logoImageCodes[3], 2, logoYOffsets[1], 5, logoImageCodes[1], logoFrameTime},
            {5, logoImageCodes[0], 2, logoYOffsets[2], 5, logoImageCodes[2], logoFrameTime},
            {5, logoImageCodes[1], 2, logoYOffsets[3], 5, logoImageCodes[3], logoFrameTime},
            {5, logoImageCodes[2], 2, logoYOffsets[4], 5, logoImageCodes[0], logoFrameTime},
            {5, logoImageCodes[3], 2, logoYOffsets[5], 5, logoImageCodes[1], logoFrameTime},
            {3, logoYOffsets[0], 2, logoYOffsets[6], 5, logoImageCodes[2], logoFrameTime},
            {3, logoYOffsets[1], 2, logoYOffsets[6], 5, logoImageCodes[3], logoFrameTime},
            {3, logoYOffsets[2], 2, logoYOffsets[6], 5, logoImageCodes[0], logoFrameTime},
            {3, logoYOffsets[3], 2, logoYOffsets[6], 5, logoImageCodes[1], logoFrameTime},
            {3, logoYOffsets[4], 2, logoYOffsets[6], 5, logoImageCodes[2], logoFrameTime},
            {3, logoYOffsets[5], 2, logoYOffsets[6], 5, logoImageCodes[3], logoFrameTime},
            {4, logoYOffsets[0], 2, logoYOffsets[6], 3, logoYOffsets[6], logoFrameTime},
            {4, logoYOffsets[1], 2, logoYOffsets[6], 3, logoYOffsets[6], logoFrameTime},
            {4, logoYOffsets[2], 2, logoYOffsets[6], 3, logoYOffsets[6], logoFrameTime}, {4, logoYOffsets[6], 2, logoYOffsets[6], 3, logoYOffsets[6], 1000}};
    int[] logoSlotX = {35, 88, 140};
    /**
     * showShopMenu rewrites this once per party member, so after its loop it reflects only the
     * last member. It is true while that member's level (stat 8) is below 50.
     */
    boolean hasStreak = false;
    public static boolean needsRedraw = false;
    int stepCounter = 0;
    static byte equipmentSlot = 0;
    int viewX;
    int viewY;
    /**
     * Font.getFont(face, style, size) with face SYSTEM and style PLAIN; sizes 8, 0 and 16 are the
     * MIDP SMALL, MEDIUM and LARGE constants. smallFont does nearly all measuring and drawing
     * here, including every width wrapText computes.
     */
    public static final Font smallFont = Font.getFont(0, 0, 8);
    public static final Font mediumFont = Font.getFont(0, 0, 0);
    public static final Font largeFont = Font.getFont(0, 0, 16);

    /**
     * Label for the shop item description. updateGame advances it every frame while it is set, and
     * renderFrame replaces it when the description under the goods cursor is a different String
     * object.
     */
    Label itemDescriptionLabel;

    Thread gameThread;

    /**
     * Track now playing, or null. playMusic stops and replaces it, and hideNotify drops it. The
     * sound toggle of state 33 and the prompt of state 38 close it when sound goes off, so code
     * that touches it must allow null.
     */
    public static MusicTrack music;

    byte[] slotFlags = {-1, -1, -1, -1, -1};
    /**
     * The state that was on screen when hideNotify switched to the pause screen 126. The right
     * soft key there returns to it.
     */
    static byte stateBeforePause;
    byte pageIndex = 1;
    static byte bgmTrack;
    static byte itemFieldCount;
    static byte defaultDelay;
    byte selection;
    static byte sceneIndex;
    int typingStage;
    int maxHp;
    // translucent overlay colors (ARGB)
    static int translucentLightColor = -1996496005;
    static int translucentBlackColor = -2013265920;
    static int translucentLightColor2 = -1996496004;
    /**
     * Target length of one loop frame in ms, set to baseFrameDelay by the constructor. The
     * per-frame timers add this value, reading 1 as baseFrameDelay.
     */
    static int frameInterval;
    static int baseFrameDelay = 50;
    /**
     * Vertical scroll of introTextLines in pixels. At 0 the first row is at the top, and the value
     * goes negative as the text moves up.
     */
    int textScrollY;
    /**
     * Lifetime in ms of a timed state 11 or 24. A value of 0 or less leaves closing to a key
     * press.
     */
    int screenTimeout;
    /**
     * Milliseconds spent in the current timed state. updateGame grows it by the frame step and
     * restoreState clears it.
     */
    int screenTime;
    /**
     * First dialogLines index of the dialog page on screen, moved in steps of two. The credits
     * screen reuses it as the line being typed.
     */
    int textLineIndex;
    int pointerX;
    int pointerY;
    int dragStartX;
    int dragStartY;
    int scrollOffset;
    /**
     * Cycles from 0 to pressState - 1 once per map frame in updateGame. With pressState 0 or 1 it
     * stays 0.
     */
    byte dialogState2;
    byte pressState;
    int holdTime;
    /**
     * Set while stepPlayer tries a side step around an obstacle. A direct move and the key release
     * handling in run clear it.
     */
    boolean dragging;
    /**
     * Set by canMove when the player bumps into a kind 2 or 3 actor, whose name goes to
     * touchedNpcName, and cleared by a free player move. Together with hitNpc it lets the action
     * key start that actor's script.
     */
    boolean touchingNpc;
    /**
     * Set by canMove when the player meets a kind 1 actor and its script starts. While it is set,
     * canMove refuses every player step, monsters stop chasing and no other trigger can fire.
     */
    boolean triggerScriptRunning;
    boolean keyHeld;
    static boolean paused;
    boolean showHint;
    boolean showMenu;
    boolean menuOpened;
    int scrollDirection;
    /**
     * While true, the text screens do not scroll by themselves.
     */
    boolean isLocked;
    boolean waiting;
    boolean scrolling;
    static boolean isLoading;
    static boolean isLoaded;
    static boolean isSuspended;
    static boolean exitRequested;
    public static String statusText;
    /**
     * Script text run when choiceMenu reports a choice. The choice index is stored under
     * optionIndex first.
     */
    String choiceScript;
    String promptText;
    /**
     * Place name drawn at the top right of map screens and written as the caption of save slots
     * other than 2; null hides the label. loadSlot sets it from the saved caption.
     */
    String placeName;
    int coins;
    String titleText;
    static String messageText;
    String[] menuItems;
    String[] choiceLabels;
    static String[] itemNames;
    static String[] messageLines;
    /**
     * Credits lines, wrapped once during class initialisation to 330 pixels of smallFont. State 25
     * types them out one character per paint.
     */
    static String[] creditLines = wrapText("asdsadsadasdsadasdsadsadsadsadsadsadasdsadsadasdsadsadsadsadsadasdsadsadsadsadsa", 330);
    /**
     * Chooses where key 10 leaves a text screen: true returns to the title menu (state 1), false
     * to the game menu (state 7).
     */
    private boolean returnToMainMenu;
    /**
     * Two long texts with '\n' breaks. Title menu entries 4 and 5 wrap them for state 3, and
     * command 4 of the game menu wraps the first one for state 4.
     */
    static final String[] introTexts = {" \n\n\n游戏介绍：\n一个普通学生携带着装甲车，蓦然间穿越至盛世大唐。一个未来人带着古人闻所未闻的机甲神兽从天而降，这究竟是一场人为的闹剧，还是一场意外？扑朔迷离的唐朝奇案从这里开始。\n\n- 操作方法 -\n方向键上：\n人物往上移动 \n\n方向键下：\n人物往下移动\n\n方向键左：\n人物往左移动\n\n方向键右：\n人物往右移动 \n\n左软键：\n游戏菜单及确定\n\n右软键：\n取消 \n\n确定键：\n对话\n\n注意：\n本游戏不支持键盘操作\n本游戏只支持竖屏使用",
            " \n\n关于\n\n运营商：\n晴川游艺工作室\n\n简称：\n晴川游艺\n\n邮箱：\nsupport@studio.example\n\n客服电话：\n000－00000000\n\n"};
    static String noQuestText = "暂无任务";
    static String noSideQuestText = "暂无任务";
    static final String[] soundLabels = {"音效："};
    static final String[] onOffLabels = {"关", "开"};
    /**
     * Slot captions built by readSaveSlotLabel, one for each of slots 0 and 1. showLoadMenu hands
     * this array itself to its ListMenu, while showSaveMenu passes a copy.
     */
    static String[] saveSlots = new String[2];
    static String[] saveLabels = {"存档一：", "存档二："};
    static final String[] equipLabels = {"购买装备", "卖出装备"};
    static final String[] itemLabels = {"购买道具", "卖出道具"};
    static final String[] buyLabels = {"购买", "说明", "取消"};
    static final String[] sellLabels = {"卖出", "说明", "取消"};
    static final String[] equipMenuLabels = {"选择装备", "卸下装备"};
    static final String[] retreatFailTexts = {"撤退失败！", "无法撤退！"};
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
    /**
     * Set when raising the purchase count would overspend. renderFrame shows the shortage message
     * on every paint while it is set, and restoreState clears it on the way back to the goods
     * list.
     */
    boolean notEnoughGold;
    /**
     * Gate for the shop. While it is false, the right soft key on the map opens nothing and its
     * label is blank.
     */
    static boolean configLoaded = false;
    String smsCodeMain;
    String bossName;
    String mapName;
    String[] menuLabels;
    int selectedRow;
    int selectedColumn;
    byte memberIndex;
    int itemCount;
    String actionText;
    String chargeNotice;
    String pendingSmsText;
    String nextTask;
    String lastMessage;
    static String mapMusicFile;
    Image coverImage;
    Image mapImage2;
    static Image arrowDownImage;
    static Image backButtonImage;
    Image portraitImage;
    Image enemyImage;
    Image iconImage2;
    Image buttonImage;
    Image frameImage;
    static Image bgFrameImage;
    static Image cornerImage;
    /**
     * View offsets saved in and loaded from slots. The camera pan of state 23 moves them together
     * with cameraOffsetX and cameraOffsetY.
     */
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
    /**
     * Map of the current stage. enterStage builds it on first use and reloads it for later stages,
     * and resetState drops it so the next stage builds a fresh one. Many methods read tile sizes
     * from it without a null test.
     */
    TileMap boardMap;
    static int dialogState = 0;
    /**
     * Monsters taken out of play after a defeat. updateGame puts each back to state 1 once 60
     * seconds have passed, counted from defeatTime with pauseTime added to leave out time spent in
     * menus.
     */
    static Vector defeatedMonsters = new Vector<>();
    static Vector effects = new Vector<>();
    /**
     * Read by state 115 to pick which shop entry's texts and actions apply: 1 to 6, 9 or 10.
     */
    static int cameraX;
    static int cameraY;
    String stageTitle;
    /**
     * In touch mode the direction tests always report false, and the soft key tests report true
     * only on the pause screen 126.
     */
    static boolean isTouchMode;
    String itemDescription;
    String touchedNpcName;
    boolean blocked;
    boolean mapEffectActive;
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
     * Shared random source for monster turns, encounter jitter and the choice of tip.
     */
    static Random random = new Random();
    static final String[][] resourceIds = {{"r011"}, {"r0031"}, {"r0021"}};
    static final String[] resourceNames = {"r011", "r0031", "r0021"};
    static final String[] altResourceNames = {"r1_h", "r1_h"};
    static final String[][] altResourceTable = {{"r1_h"}, {"r1_h"}};
    static String[] skillNames;
    static String[] skillDescriptions;
    static int colorOrange = 16748838;
    static int colorGreen = 65280;
    static int colorBlue = 255;
    static int colorWhite = 16777215;
    static int colorBlack = 0;
    static int colorYellow = 16776960;
    static int colorRed = 16711680;
    /**
     * Four heroes by eleven values. Column 8 is the level, and columns 0 and 1 are current life
     * and spirit, capped by their maxima in 6 and 7. Columns 2, 3, 4, 9 and 10 are the other stats
     * that levelUp scales and equipment raises.
     */
    static int[][] statValues = new int[4][11];
    /**
     * Per hero: [0] is the experience gathered toward the next level and [1] the amount that level
     * needs.
     */
    static long[][] heroExperience = new long[4][2];
    boolean[][] visitedCells;
    int turnCount;
    byte cellRow;
    byte cellColumn;
    /**
     * Per hero, four equipped item ids, one for each slot 0 to 3, with -1 for an empty slot. The
     * next grade of an item is the id one higher.
     */
    static byte[][] equippedItems = new byte[4][4];
    static byte[] usableItems;
    /**
     * Held count per item id, made itemCount long by startGame. getUsableItems and the shop read
     * it by id.
     */
    static int[] itemCounts;
    static int[] sellLimits;
    /**
     * Item ids by shop position. The shop reads shopItemIds[shop.selectedIndex] for the item
     * bought or sold.
     */
    static byte[] shopItemIds;
    /**
     * Prices by shop position, read with shop.selectedIndex and multiplied by buyCount for a
     * purchase total.
     */
    static int[] shopItemPrices;
    static int[] equipIds;
    boolean isHitting;
    boolean isCritical;
    int hitCount;
    int killCount;
    Image[] animFrames;
    Image lastImage;
    boolean isAnimating;
    int panDx;
    int panSpeed;
    int comboCount;
    static int atkBoost = 0;
    ListMenu mainMenu;
    ListMenu subMenu;
    ListMenu skillMenu;
    ListMenu choiceMenu;
    ListMenu equipMenu;
    ListMenu shopMenu;
    ListMenu saveMenu;
    ListMenu optionMenu;
    ListMenu taskMenu;
    ListMenu messageBox;
    Game game;
    Battle battle;
    /**
     * Cache of loaded Images and Animations, keyed by resource path. clearEntities and resetState
     * empty it.
     */
    public static Hashtable imageCache = new Hashtable<>();
    String inputText;
    boolean buttonsVisible;
    int boxX;
    int boxY;
    int boxWidth;
    int boxHeight;
    static boolean isBattleOver = false;
    int lastKeyCode;
    static int[] paletteColors = {11456494, 12879693, 16763955, 16685312, 15792546, 16777215};
    boolean isShaking;
    /**
     * PartyMember entries of the current party. Menus map heroId 6 to row 0 of the per-hero
     * tables, and loadSlot builds the player from the first entry, so the list must not be empty
     * after loading.
     */
    static Vector party = new Vector<>();
    static Image menuBackgroundImage = null;
    static Image moneyNumImage;
    static Image armItem2Image;
    static Image selectedSideTabsImage;
    static Image mission2Image;
    static Image armItem1Image;
    static Image changeRoleImage;
    static Image menuItem0Image;
    static Image menuItem1Image;
    static Image slashImage;
    static Image silverIcon;
    static Image sideTabsImage;
    static Image statLabelsImage;
    static Image mission1Image;
    static Image upgradeButton;
    static Image confirmButtons;
    static Image menuFrameImage;
    static Image selectArrowImage;
    static Image titleBarImage;
    static Image pageArrowImage;
    /**
     * Frame images for paintFrame, loaded during class initialisation from the Ui folder.
     */
    public static Image talkBorderImage = loadImage("talkborder", 4, null);
    public static Image talkBackgroundImage = loadImage("talkbg", 4, null);
    /**
     * Second PartyMember list, filled and saved alongside party.
     */
    static Vector partyCopy = new Vector<>();
    static Image[] heroPortraits;
    static final int[] accentColors = {136215};
    static String[] heroNames = {"肖克", "狄仁杰", "裴东来", "上官静儿"};
    static int panelLeft = 60;
    static int panelTop = 30;
    static int panelWidth = 240;
    static int panelHeight = 300;
    static ListMenu popupMenu;
    static ListMenu promptMenu;
    static Label textRenderer;
    /**
     * Cursor of the command page (gameMenuPage 3), from 0 to 5 with wrap-around. It is reset when
     * the page is rebuilt or left.
     */
    static int commandIndex = 0;
    static boolean isGameOver = false;
    static boolean inMenu = false;
    static boolean inSubMenu = false;
    static boolean showMainMissions = true;
    static int lastActionCode = 0;
    int skillCursor;
    int skillPage;
    /**
     * In the equipment tab, true while the upgrade button rather than the slot list has focus.
     */
    static boolean buttonHover = false;
    static boolean isShopOpen = false;
    static boolean isTaskOpen = false;
    String[] introTextLines;
    public static String[] itemDescs;
    public static String[] missionDescs;
    public static String[] listedMissionDescriptions;
    public static String[] secondMissionNames;
    public static String[] itemDescriptions2;
    public static String[] listedSideMissionDescriptions;
    public static int[] missionStates;
    public static int[] sideMissionStates;
    /**
     * While auto run is on, setAutoRun has added 2 to the player's speed. canMove then lets the
     * player pass tiles and actors and checks only the map edge.
     */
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
    public static int tipIndex = 0;
    public static Label hintLabel;
    public static Label storyLabel;
    /**
     * Counters of state 24. fadeOut drops by 2 per paint down to 0; fadeWait then counts up from
     * its start of 30, and the state closes once it passes 600.
     */
    public static int fadeOut = 30;
    public static int fadeWait = 30;
    public static boolean hideWorld = false;
    public static boolean hideMap = false;
    public static boolean bought = false;
    public static int hintOffset = -60;
    /**
     * Frames on the map with no key press. Any key in state 18 resets it.
     */
    public static int idleCounter = 0;
    public static boolean debugHitBoxes = false;
    public static String separator = " ";
    public static int hitBoxWidth = 30;
    public static int hitBoxHeight = 30;
    public boolean panelOpen;
    public boolean panelClosing;
    /**
     * Slot chosen in the load list, kept while the load confirmation is open.
     */
    public int pendingSlot;
    public ListMenu overwriteConfirmMenu;
    public ListMenu loadConfirmMenu;
    int panelScroll;
    /**
     * Chooses the variant of state 24: 0 fades in a translucent band and times out, and 5 shows
     * storyLabel.
     */
    public static int playTime = 0;
    /**
     * Buy mode of the goods list. The first confirm sets it, and left and right then choose
     * buyCount as the quantity. After the trade or on the right soft key it is cleared and
     * buyCount is reset to 0.
     */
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
    boolean upgradeConfirmOpen;
    int tabGap;
    private Image soundPromptImage;
    private Image backgroundImage;
    /**
     * True until the logo sequence has run through logoFrames. paintLogoScreen opens the title
     * menu once it is false.
     */
    public static boolean logoAnimationRunning = true;
    private Image[] logoPieceImages;
    private Image logoPartOne;
    private Image logoPartTwo;
    public Image loadingJImage;
    public Image loadingQImage;
    public Animation loadingAnimation;
    int panelY = 72;
    int tick;
    Thread thread;
    /**
     * Sound switch, 0 for off or 1 for on. playMusic does nothing at 0, onOffLabels is indexed by
     * it, and saveSettings writes it as the first byte of the settings record.
     */
    static byte soundSetting;
    final int stepSize;
    int sceneTimer;
    int timeLeft;
    int animRow;
    int animTick2;
    public boolean stopped;
    boolean sceneReady;
    static boolean upPressed;
    static boolean downPressed;
    static boolean rightPressed;
    static boolean leftPressed;
    String saveCaption;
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
    /**
     * Rows from enemy.tbd with enemyColumns ints each. Rows 0 to 3 also supply the heroes'
     * starting stats in startGame.
     */
    static int[][] enemyTable;
    static short[][] itemTable;
    /**
     * Number of numeric columns per row in the enemy, item and skill tables, column 0 included.
     * The loaders read column 0 before the row's name and the rest after it.
     */
    static byte enemyColumns = 9;
    static byte itemColumns = 15;
    static byte skillColumns = 9;
    static int loadStep;
    static String[] itemDescriptions;
    int percent;
    static int[] itemPrices;
    static byte[] itemStates;
    static int[] itemTimers;
    boolean tipVisible;
    boolean helpVisible;
    /**
     * Shop helper holding buySellMenu, goodsMenu and itemMenuAlt, the menus of states 109, 112 and
     * 111.
     */
    ItemMenu shop;
    boolean musicEnabled;
    boolean unlocked;
    boolean purchasePending;
    /**
     * Random encounter counter. stepPlayer counts steps here and restarts once encounterSteps
     * passes encounterBaseSteps plus a random jitter within encounterJitterRange.
     */
    int encounterSteps;
    int encounterJitter;
    int encounterBaseSteps;
    int encounterJitterRange;
    /**
     * Set by keyReleased on the event thread. It is consumed at the start of the next loop frame,
     * after that frame's input has been handled.
     */
    static boolean pendingReset = false;
    boolean autoScrollDone;
    String[] pauseMenuItems;
    public static String[] missionNames;
    public static String[] missionDescriptions;
    public static String[] sideMissionNames;
    public static String[] sideMissionDescriptions;
    public static boolean gameCleared = false;
    public boolean confirmPressed;
    public boolean cancelPressed;
    int confirmTimer;
    boolean smsSending;
    int rowHeight;
    boolean helpShown;
    private Image coverLayer;
    private Image titleBackground;
    private Image[] titleFrames;
    private Image titleLeft;
    private Image titleRight;
  byte cursor = 1;
  /**
   * Page of the game menu: 0 character, 1 tasks, 2 items, 3 commands. Left and right cycle it from
   * 0 to 3.
   */
  static byte gameMenuPage;
  /**
   * Tab of the character page: 0 stats, 1 equipment, 2 skills.
   */
  static byte characterTab;
  static int checksum = -1996496004;
  int wrapMargin;
  int slideDirection;
  /**
   * True while a battle is on. Sprite logic and world drawing are skipped, battle.paint draws the
   * scene, and the soft keys and back button move up.
   */
  static boolean inBattle;
  /**
   * Name of the actor whose scripted walk the running script waits for. When that walk ends,
   * updateGame sends game.notifyEvent(3); actingActorName does the same for a one-shot animation.
   */
  String walkingActorName;
  static String actingActorName;
  /**
   * Shared frame counter whose range depends on the state. It runs 0 to 3 on map states, 0 to 10
   * on the title menu, up to 30 before the sound prompt, and in steps of 3 up to 60 while loading.
   */
  static int animFrame;
  static Actor player;
  static Vector entities = new Vector();
  /**
   * Map scroll in pixels, 0 or negative. centerView sets these from the player, and drawing adds
   * them to actor positions.
   */
  static int cameraOffsetX;
  static int cameraOffsetY;
  int flashTimer;
  boolean[][] skillFlags;
  /**
   * Money held. It is 100 at a new game and is saved with each slot.
   */
  int gold;
  int panDy;
  /**
   * Whether the encounter switch has been unlocked. Entry 9 of state 115 toggles autoCycle only
   * when this is set.
   */
  boolean enemyAlarmSet;
  /**
   * While true, steps count no encounters, kind 1 actors neither block nor trigger, and monsters
   * do not chase the player.
   */
  boolean autoCycle;
  static boolean isBossBattle = false;
    static byte savedState;
    int[] offsetTable = {18, 15, -2, 0};
    int[] rowY = {35, 88, 140};
    int pressX, pressY;
    static int tickCounter;


    static boolean keypadShown;
    /**
     * Copies of the camera, map position, direction and view offsets as loaded by loadSlot.
     */
    int savedCameraX;
    int savedCameraY;
    int savedMapX;
    int savedMapY;
    byte savedDirection;

    int savedOffsetX;


    int savedOffsetY;
    static boolean isFullscreen = false;
  public static int rowSpacing = 40;
  int[] columnX = {
    35, 88, 140
  };
  boolean toggled = false;
  int typedCharCount;
  int lastMenuCursor;
  int scrollX;
  boolean hitNpc;
  boolean touchNpc;
  boolean pageFullyShown;
  boolean flagDone;
  static boolean movedUp;
  static boolean movedDown;
  static boolean movedLeft;
  static boolean movedRight;
  /**
   * Lines of the dialog on screen. Each page shows two lines starting at textLineIndex.
   */
  static String[] dialogLines;
  /**
   * Experience bonus tier, 0, 1 or 2. It chooses the shop option text and the message in state
   * 115.
   */
  byte bonusTier;
  /**
   * Read as the money-bonus flag: 0 offers the bonus and 1 shows it as bought, both in the shop
   * menu and in state 115.
   */
  int gapY;
  int money;
  ListMenu soundMenu;
  ListMenu loadMenu;
  ListMenu statusMenu;
  ListMenu infoMenu2;
  ListMenu reviveMenu;
  static boolean isDebug = false;
  public boolean overwriteConfirmShown;
  public boolean loadConfirmShown; 
    int frameCount3;
    static int backgroundColor = 0;
    byte dirY;
    ListMenu levelMenu;
    
    static Image attrIcons;
    static Image attackNumImage, levelNumImage, lifeNumImage;
    static ListMenu gameMenuList;
    static ListMenu memberMenu;
   String speakerName;
   /**
    * Tile index of the player's centre at the previous step. An event script runs only when the
    * centre enters a different tile.
    */
   int lastCell;
   static int colorShopText = 16776960;
   static boolean isStoryMode = false;
   int blinkTick;
	static byte soundIndex;
	static int packedColor = -1996496004;
	static int sharedValue;
	String triggeredActorName;
	/**
	 * Display names indexed by hero row 0 to 3, used for the item chooser and the item-use
	 * message.
	 */
	static String[] charNames = { "\u8096\u514b", "\u72c4\u4ec1\u6770",
			"\u88f4\u4e1c\u6765", "\u4e0a\u5b98\u9759\u513f" };
	int[] stepOffsets = { 16, 14, 5, 1, -3, -2, 2 };
	int animTick1;
	static int colorGrade4 = 16748838;
	static int colorGrade1 = 65280;
	static int colorGrade3 = 16776960;
	static int colorUpgradeStatus = 16711680;
	byte selectedIndex;

    /**
     * Sets the defaults, builds Game, Battle and the shop, starts the game thread, and then loads
     * the data tables and the first images. The loop thread is already running while the tables
     * load. gameState becomes 0 only at the end of loadMenuImages, which starts the logo wait.
     */
    public GameCanvas() {
        stepSize = 2;
        sceneTimer = 0;
        timeLeft = 60;
        textLineIndex = 0;
        scrollDirection = 0;
        saveCaption = "";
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
        encounterSteps = 0;
        encounterJitter = 0;
        encounterBaseSteps = 50;
        encounterJitterRange = 30;
        lastKeyCode = 0;
        skillCursor = 0;
        skillPage = 0;
        pauseMenuItems = new String[]{
                "返回游戏", "读取进度", "储存进度", "声音设置", "游戏帮助", "回主菜单"
        };
        confirmPressed = false;
        cancelPressed = false;
        confirmTimer = 0;
        smsSending = false;
        rowHeight = 20;
        helpShown = false;
        tabGap = 38;
        setFullScreenMode(true);
        game = new Game(this);
        battle = new Battle(this);
        shop = new ItemMenu(this);
        // billingEnabled is false as initialised, so this block runs only if something sets it
        // true before construction.
        if (billingEnabled) {
            try {
                // inited is still false here from its initializer, so the SendNo setting is read.
                // Any exception from the settings goes to DrawUtil.handleError, and the texts not
                // yet read keep their defaults.
                if (inited) {
                    phoneText = "12300000000";
                } else {
                    phoneText = GameMidlet.getSetting("SendNo");
                }
                emailText = GameMidlet.getSetting("smsCMD");
                lastMessage = GameMidlet.getSetting("URL");
            } catch (Exception exception) {
                DrawUtil.handleError(exception);
            }
        }
        // The frame delay must be set before the thread starts, because run() reads frameInterval on its
        // first frame.
        frameInterval = baseFrameDelay;
        thread = new Thread(this);
        thread.start();
        // The tables fill static arrays that the rest of the class indexes by id. Each loader
        // prints the error and returns on a read failure, leaving its arrays partly filled.
        loadItemData();
        loadNpcData();
        loadEnemyData();
        // This must come after battle is constructed, because it allocates
        // battle.skillLevels.
        loadSkillData();
        loadMissionData();
        loadMenuImages();
    }

    /**
     * Whole seconds since a System.currentTimeMillis timestamp, truncated: 1999 ms gives 1.
     */
    long secondsSince(long start) {
        return (System.currentTimeMillis() - start) / 1000L;
    }

    /**
     * Writes the settings record: soundSetting byte, gameCleared boolean, soundVolume byte,
     * unlocked boolean and progressValue int. Record ids in a new store start at 1, so the first
     * addRecord creates the record that later calls overwrite with setRecord(1).
     */
    void saveSettings() {
        System.out.println("存档");
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("GameSet_huanjing01", true);
            ByteArrayOutputStream bytearraystream = new ByteArrayOutputStream();
            DataOutputStream dataoutputstream = new DataOutputStream(bytearraystream);
            dataoutputstream.writeByte(soundSetting);
            dataoutputstream.writeBoolean(gameCleared);
            dataoutputstream.writeByte(soundVolume);
            dataoutputstream.writeBoolean(unlocked);
            dataoutputstream.writeInt(progressValue);
            byte bytes[] = bytearraystream.toByteArray();
            if (store.getNumRecords() > 0)
                store.setRecord(1, bytes, 0, bytes.length);
            else
                store.addRecord(bytes, 0, bytes.length);
            store.closeRecordStore();
            bytearraystream.close();
            dataoutputstream.close();
        } catch (Exception exception) {
            // On failure the error goes to DrawUtil.handleError, and the store is closed if it was
            // opened.
            DrawUtil.handleError(exception);
            closeStore(store);
        }
    }

    protected void hideNotify() {
        System.out.println("asdsads");
        // Remembers the interrupted state in stateBeforePause and switches to 126. The guard keeps a
        // second hide from overwriting stateBeforePause with 126 or 124, and leaves the state alone while
        // an SMS is being sent.
        if (gameState != 126 && gameState != 124 && !smsSending) {
            stateBeforePause = gameState;
            gameState = 126;
        }
        // A running fade is stopped and dropped while hidden, so the next fade has to create a new
        // one. A second hide before the game resumes finds it already dropped.
        if (soundSetting != 0 && music != null) {
            music.stop();
            music = null;
        }
    }

    /**
     * Nothing resumes here. The pause screen 126 waits for the right soft key, which returns to
     * stateBeforePause and restarts music.
     */
    protected void showNotify() {
    }

    /**
     * Reads item.tbd: an int count, then for each item a short for column 0, the UTF name,
     * itemColumns - 1 more shorts and the UTF description. itemCount sizes every per-item array
     * here and the ones startGame makes, so valid item ids run from 0 to itemCount - 1.
     */
    void loadItemData() {
        DataInputStream datainputstream = null;
        try {
            datainputstream = new DataInputStream(getClass().getResourceAsStream("/item.tbd"));
            itemCount = datainputstream.readInt();
            itemTable = new short[itemCount][itemColumns];
            itemNames = new String[itemCount];
            itemDescriptions = new String[itemCount];
            shopItemPrices = new int[itemCount];
            itemCounts = new int[itemCount];
            // shopItemIds gets itemCount entries, and startGame writes up to 15 of them.
            shopItemIds = new byte[itemCount];
            itemTimers = new int[itemCount];
            for (int row = 0; row < itemCount; row++) {
                itemTable[row][0] = datainputstream.readShort();
                itemNames[row] = datainputstream.readUTF();
                for (int column = 1; column < itemColumns; column++)
                    itemTable[row][column] = datainputstream.readShort();

                itemDescriptions[row] = datainputstream.readUTF();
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

    /**
     * Reads npc.tbd: an int count, then for each NPC a short id, the UTF name, image name and
     * script, and a type byte and a direction byte. These go into npcIds and Actor's static arrays
     * at the same row index.
     */
    void loadNpcData() {
        DataInputStream datainputstream = null;
        try {
            datainputstream = new DataInputStream(getClass().getResourceAsStream("/npc.tbd"));
            int npcCount = datainputstream.readInt();
            npcIds = new short[npcCount];
            Actor.names = new String[npcCount];
            Actor.imageNames = new String[npcCount];
            Actor.scripts = new String[npcCount];
            Actor.types = new byte[npcCount];
            Actor.directions = new byte[npcCount];
            for (int row = 0; row < npcCount; row++) {
                npcIds[row] = datainputstream.readShort();
                Actor.names[row] = datainputstream.readUTF();
                Actor.imageNames[row] = datainputstream.readUTF();
                Actor.scripts[row] = datainputstream.readUTF();
                Actor.types[row] = datainputstream.readByte();
                Actor.directions[row] = datainputstream.readByte();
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

    /**
     * Reads enemy.tbd: an int count, then for each row an int for column 0, the UTF name,
     * enemyColumns - 1 more ints, then image name, description and an int drop id.
     * EnemyTable.count keeps the row count.
     */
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
            for (int row = 0; row < EnemyTable.count; row++) {
                enemyTable[row][0] = datainputstream.readInt();
                EnemyTable.names[row] = datainputstream.readUTF();
                for (int column = 1; column < enemyColumns; column++)
                    enemyTable[row][column] = datainputstream.readInt();

                EnemyTable.imageNames[row] = datainputstream.readUTF();
                EnemyTable.descriptions[row] = datainputstream.readUTF();
                EnemyTable.dropIds[row] = datainputstream.readInt();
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

    /**
     * Reads skill.tbd: an int count, then for each skill a short for column 0, the UTF name,
     * skillColumns - 1 more shorts and three UTF texts. Battle.skillCount sets the width of every
     * per-hero skill table, including the ones saveSlot writes.
     */
    void loadSkillData() {
        DataInputStream datainputstream = null;
        try {
            datainputstream = new DataInputStream(getClass().getResourceAsStream("/skill.tbd"));
            Battle.skillCount = datainputstream.readInt();
            Battle.skillData = new short[Battle.skillCount][skillColumns];
            // Both per-skill tables have 4 rows, each Battle.skillCount wide. They are created
            // zeroed or false on every load.
            battle.skillLevels = new byte[4][Battle.skillCount];
            skillFlags = new boolean[4][Battle.skillCount];
            SkillInfoTable.names = new String[Battle.skillCount];
            SkillInfoTable.descriptions = new String[Battle.skillCount];
            SkillInfoTable.effects = new String[Battle.skillCount];
            SkillInfoTable.notes = new String[Battle.skillCount];
            for (int row = 0; row < Battle.skillCount; row++) {
                Battle.skillData[row][0] = datainputstream.readShort();
                SkillInfoTable.names[row] = datainputstream.readUTF();
                for (int column = 1; column < skillColumns; column++)
                    Battle.skillData[row][column] = datainputstream.readShort();

                SkillInfoTable.descriptions[row] = datainputstream.readUTF();
                SkillInfoTable.effects[row] = datainputstream.readUTF();
                SkillInfoTable.notes[row] = datainputstream.readUTF();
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

    /**
     * Reads mission.tbd and then mission2.tbd, each an int count followed by name and description
     * pairs. The state arrays start at 0, which refreshMenu treats as not yet listed.
     */
    void loadMissionData() {
        DataInputStream datainputstream = null;
        try {
            datainputstream = new DataInputStream(getClass().getResourceAsStream("/mission.tbd"));
            int missionCount = datainputstream.readInt();
            missionNames = new String[missionCount];
            missionDescriptions = new String[missionCount];
            missionStates = new int[missionCount];
            for (int row = 0; row < missionCount; row++) {
                missionNames[row] = datainputstream.readUTF();
                missionDescriptions[row] = datainputstream.readUTF();
            }

            // The first stream is closed here because the variable is reused. The finally block
            // closes whichever stream is open last.
            datainputstream.close();
            datainputstream = new DataInputStream(getClass().getResourceAsStream("/mission2.tbd"));
            int sideMissionCount = datainputstream.readInt();
            sideMissionNames = new String[sideMissionCount];
            sideMissionDescriptions = new String[sideMissionCount];
            sideMissionStates = new int[sideMissionCount];
            for (int row = 0; row < sideMissionCount; row++) {
                sideMissionNames[row] = datainputstream.readUTF();
                sideMissionDescriptions[row] = datainputstream.readUTF();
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

    /**
     * Loads the logo images shown in state 0 and sets state 0. updateGame then counts animFrame up
     * to 30 and opens the sound prompt 38; from animFrame 0 that takes 31 frames, about 1.5 s at
     * 50 ms a frame.
     */
    void loadMenuImages() {
        logoImage = loadImage("logo360", 7, null);
        gameLogoImage = loadImage("gamelogo", 7, null);
        backButtonImage = loadImage("back", 0, null);
        arrowImage = loadImage("arrow_l", 1, null);
        loadStep = 0;
        gameState = 0;
        mapMusicFile = "/daditu.mid";
    }

    /**
     * Releases the logo images and loads what the title menu draws, where it is not already
     * loaded. It then starts track 1 with the map music file and shows the title menu (state 1).
     * paintLogoScreen and resetState(0) call it.
     */
    void openMainMenu()
    {
        backgroundImage = null;
        // logoPieceImages must already hold at least six slots, or this loop throws.
        for (int buttonIndex = 0; buttonIndex < 6; buttonIndex++)
            logoPieceImages[buttonIndex] = null;

        logoPartOne = null;
        logoPartTwo = null;
        coverLayer = null;
        logoImage = null;
        gameLogoImage = null;
        autoScrollDone = false;
        if (arrowImage == null)
            arrowImage = loadImage("arrow_l", 1, null);

        // loadingAnimation and the two loading images are prepared here for the loading bar of
        // state 2.
        if (loadingAnimation == null) {
            loadingAnimation = new Animation(0);
            loadingAnimation.load("loadingg", "loadingg", null);
        }
        if (loadingJImage == null)
            loadingJImage = loadImage("loadingj", 6, null);

        if (loadingQImage == null)
            loadingQImage = loadImage("loadingq", 6, null);

        mapMusicFile = "/daditu.mid";
        if (coverImage == null)
            coverImage = loadImage("cover", 0, null);

        if (optionImage == null)
            optionImage = loadImage("option", 0, null);

        if (bgFrameImage == null)
            bgFrameImage = loadImage("bgframe", 1, null);

        if (arrowDownImage == null)
            arrowDownImage = loadImage("arrow_d", 1, null);

        if (backButtonImage == null)
            backButtonImage = loadImage("back", 0, null);

        // mapMusicFile was set just above, so track 1 here plays that file.
        playMusic(1);
        loadStep = 0;
        isLocked = false;
        menuCursor = 0;
        gameState = 1;
    }

    /**
     * Leaves the title menu for play: frees the title images and clears the DrawUtil cache, then
     * either loads slot slotIndex or starts a new game. Both paths go through startGame, which
     * switches to the loading state 2.
     */
    void enterScene(boolean loadSaved, int slotIndex)
    {
        arrowImage = null;
        isLocked = false;
        gameState = -1;
        coverImage = null;
        optionImage = null;
        DrawUtil.clearCache();
        if (loadSaved) {
            startGame(loadSaved, slotIndex);
        } else {
            // A new game gets a fresh sceneObjects vector with room for 90 entries.
            Game.sceneObjects = new Vector(90);
            game.setState(3);
            sceneTimer = 0;
            sceneReady = false;
            scrollDirection = 0;
            startGame(false, 0);
            loadStep = 0;
        }
    }

    /**
     * Game loop on its own thread. Each frame handles input, releases keys flagged by keyReleased,
     * updates and repaints, then sleeps the rest of frameInterval. An exception inside a frame is
     * printed and the next frame runs; the loop ends only when stopped is set, and then
     * GameMidlet.quitApp is called.
     */
    public void run()
    {
        do {
            if (stopped)
                break;

            long frameStart = System.currentTimeMillis();
            try {
                // Input is read before the pending release below, so a key pressed and released
                // between two frames still reaches one handleKeyEvents call.
                handleKeyEvents();
                // A pending reset is handled once, at the start of the next frame. It replays the
                // last key into KeyInput and then clears every held key flag and the key code.
                if (pendingReset) {
                    pendingReset = false;
                    KeyInput.release(lastKeyCode);
                    KeyInput.refresh();
                    dragging = false;
                    rightPressed = false;
                    leftPressed = false;
                    downPressed = false;
                    upPressed = false;
                    lastKeyCode = 0;
                }
                KeyInput.update();
                updateGame();
                // refreshCanvas waits in serviceRepaints, so painting is part of the time measured
                // for this frame.
                refreshCanvas();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // keep a steady frame time
            long elapsed = System.currentTimeMillis() - frameStart;
            // The delay pads each frame to frameInterval ms. For example, with 50 ms and a 20 ms frame
            // the loop sleeps 30 ms. A frame that overruns is not made up.
            if (elapsed < frameInterval) {
                try {
                    Thread.sleep(frameInterval - elapsed);
                } catch (Exception exception) {
                }
            }
        } while (true);
        GameMidlet.quitApp();
    }

  /**
   * Advances the game logic by one frame: sprite AI, scripted movement, one-shot animations and
   * the timers of the current game state.
   */
  void updateGame() {
    if (itemDescriptionLabel != null) itemDescriptionLabel.update();
    // States 0, 2, 15 and 18 first let Game run its tick, before any sprite moves.
    switch (gameState) {
      case 0:
      case 2:
      case 15:
      case 18:
        game.tick();
        break;
    }

    // Sprite logic runs only in states above 9, and not in the listed states or while inBattle is
    // set.
    if (gameState > 9 && !inBattle && gameState != 114 && gameState != 115
        && gameState != 24 && gameState != 11 && gameState != 33) {
      // removeElementAt(i--) steps the index back, so the element that slides into slot i is not
      // skipped.
      for (int i = 0; i < defeatedMonsters.size(); i++) {
        Actor actor = (Actor) defeatedMonsters.elementAt(i);
        // An actor whose time, counted from defeatTime plus pauseTime, passes 60 seconds goes back
        // to state 1 and leaves the list.
        if (secondsSince(actor.defeatTime + actor.pauseTime) > 60) {
          actor.state = 1;
          actor.pauseTime = 0;
          defeatedMonsters.removeElementAt(i--);
          actor = null;
        }
      }

      if (gameState != 33) {
        animFrame = animFrame < 3 ? animFrame + 1 : 0;
      }
      dialogState2 =
          dialogState2 < (pressState - 1) ? (byte) (dialogState2 + 1) : 0;

      // The moving flag is cleared before any movement this frame. The animation step at the end
      // of the actor loop reads it.
      for (int i = 0; i < entities.size(); i++) {
        ((Actor) entities.elementAt(i)).moving = false;
      }

      // The player walks from the held direction flags only in state 18 while Game.state is 5, the
      // player is not in state 4 and touch mode is off.
      if ((gameState == 18) && Game.state == 5) {
        if (player.state != 4 && !isTouchMode) handleDirectionKeys();
      }

      // The outer test already required inBattle to be clear, so this return is only taken when a
      // call above set it. It also skips the state timers below.
      if (inBattle) return;

      for (int i = 0; i < entities.size(); i++) {
        Actor actor = (Actor) entities.elementAt(i);

        if (actor.hasTimer) {
          // The timer step is frameInterval, except that a frameInterval of 1 means baseFrameDelay (50).
          // Example: timerLeft 120 with step 50 gives 70, then 20, then 0 with hasTimer cleared.
          if (actor.timerLeft
              >= (frameInterval == 1 ? baseFrameDelay : frameInterval)) {
            actor.timerLeft -=
                (frameInterval == 1 ? baseFrameDelay : frameInterval);
          } else {
            actor.timerLeft = 0;
            actor.hasTimer = false;
          }
        }
        // A scripted actor takes stepLimit + 1 steps, since stepCount is compared before it is
        // incremented: stepLimit 3 gives steps at counts 0 to 3. The player steps through
        // stepPlayer, so tile events and the camera follow. A repeating actor that cannot move
        // gives the count back, so a blocked step does not count.
        if (actor.scripted) {
          if ((actor.stepCount++) <= actor.stepLimit) {
            if (actor.name == player.name) {
              stepPlayer(actor.direction);
            } else if (Game.state != 5 && actor.name == touchedNpcName) {
              if (actor.repeating) {
                actor.stepCount--;
              }
            } else {
              actor.setDirection(actor.direction);
              if (canMove(actor)) {
                actor.stepWithAction(actor.action);
              } else if (actor.repeating) {
                actor.stepCount--;
              }
            }
          } else {
            // When the steps run out, a one-way walk ends, resets its frame and wakes the script
            // waiting on walkingActorName. A repeating walk turns to nextDirection and starts
            // counting again.
            if (actor.repeating == false) {
              if (actor.name == player.name) {
              }
              actor.scripted = false;
              actor.frame = 0;
              if (actor.name.equals(walkingActorName)) {
                game.notifyEvent(3);
              }
            } else {
              actor.direction = actor.nextDirection(actor.direction);
              actor.stepCount = 0;
            }
          }
        } else {
          // A free actor in state 1 heads for its target if it has one. Otherwise it chases the
          // player when the player is in sight and range during walking state 5, now and then
          // picks a random direction, and else keeps walking.
          if (actor.state == 1 && actor.frozen == false) {
            if (actor.hasTarget()) {
              actor.turnTowards(actor.targetX, actor.targetY);
              moveOrTurn(actor);
            } else if ((actor.isInSight(player) && actor.isInRange(player))
                && Game.state == 5
                && !triggerScriptRunning
                && !autoCycle) {
              // chase the player every chaseDelay frames
              if (actor.chaseTimer >= actor.chaseDelay) {
                actor.chaseTimer = 0;
                // The target is the centre of the player's sprite, recomputed only every
                // chaseDelay + 1 frames, so the chaser keeps its heading in between.
                actor.turnTowards(
                    player.posX + (player.sprite.width >> 1),
                    player.posY + (player.sprite.height >> 1));
              } else {
                actor.chaseTimer++;
              }
              moveOrTurn(actor);
            } else if (DrawUtil.random(0, 20) == 0) {
              actor.setDirection(DrawUtil.random(0, 4));
            } else {
              moveOrTurn(actor);
            }
          }
          // A state 6 actor with a period walks and, every period frames, gets a one-in-four
          // chance to turn.
          if (actor.state == 6 && actor.period > 0) {
            moveOrTurn(actor);
            actor.periodTimer++;
            if (actor.periodTimer >= actor.period) {
              actor.periodTimer = 0;
              turnEntity(actor, 4);
            }
          }

          if (actor.state == 10) {
            moveOrTurn(actor);
          }
          // A state 9 actor with a period performs its action through act on every frame.
          if (actor.state == 9 && actor.period > 0) {
            act(actor);
          }
        }

        // A one-shot animation counts one repeat when its last frame has shown for frameDelay
        // ticks. After the last repeat the actor goes back to previousAction, and the script
        // waiting on actingActorName is woken.
        if (actor.playingOnce) {
          short actionFrameCount = actor.sprite.actions[actor.currentAnim].frameCount;
          if (actor.frame == actionFrameCount - 1) {
            if (actor.frameTick == actor.frameDelay) {
              actor.repeatCount--;
            }
            if (actor.repeatCount <= 0) {
              actor.playingOnce = false;
              actor.currentAnim = (byte) actor.previousAction;
              actor.action = (byte) actor.previousAction;
              actor.frame = 0;
              if (actor.name.equals(actingActorName)) {
                game.notifyEvent(3);
              }
            }
          }
        }
        // Only actors that moved this frame and are not in state 4 get the movement animation.
        if (actor.moving == true && actor.state != 4) {
          actor.animateMoving(actor.action);
        } else {
          actor.animateIdle(actor.action);
        }

        actor = null;
      }
    }

    // State timers run even on frames where the actor block above was skipped, except after the
    // early return for a battle that has just begun.
    switch (gameState) {
      case 0:
        if (animFrame < 30) {
          animFrame++;
        } else {
          gameState = 38;
        }
        break;
      case 1:
        // Drives the title menu arrows in drawTitleScreen, counting 0 to 10 and back to 0.
        if (animFrame < 10) {
          animFrame++;
        } else {
          animFrame = 0;
        }
        break;
      case 2:
        // Loading animation counter: +3 per frame, back to 0 after passing 60.
        animFrame += 3;
        if (animFrame > 60) {
          animFrame = 0;
        }
        break;
      case 10:
        if (gameState == 10) {
          if (animTick2++ > 3) animTick2 = 0;
        }
        break;
      case 11:
        {
          screenTime += (frameInterval == 1 ? baseFrameDelay : frameInterval);
          // A screenTimeout of 0 or less means the state never ends by time. Otherwise restoreState
          // runs once screenTime, growing by the frame step, reaches it.
          if (screenTimeout > 0) {
            if (screenTime >= screenTimeout) {
              restoreState();
            }
          }
        }
        break;
      case 15:
        // battle.update also runs from handleKeyEvents on frames that have a key press.
        battle.update();
        break;
      case 23:
        // move the view by at most panSpeed pixels per frame until the pending shift is used up
        if (panDx == 0 && panDy == 0) {
          game.notifyEvent(3);
          gameState = 18;
          break;
        }
        // The offsets move against the sign of the pending shift, and cameraOffsetX/cameraOffsetY always
        // move together with offsetX/offsetY.
        if (panDx > 0) {
          if (panDx >= panSpeed) {
            panDx -= panSpeed;
            offsetX -= panSpeed;
            cameraOffsetX -= panSpeed;
          } else {
            offsetX -= panDx;
            cameraOffsetX -= panDx;
            panDx = 0;
          }
        }
        if (panDx < 0) {
          if (panDx <= -panSpeed) {
            panDx += panSpeed;
            offsetX += panSpeed;
            cameraOffsetX += panSpeed;
          } else {
            offsetX -= panDx;
            cameraOffsetX -= panDx;
            panDx = 0;
          }
        }
        if (panDy > 0) {
          if (panDy >= panSpeed) {
            panDy -= panSpeed;
            offsetY -= panSpeed;
            cameraOffsetY -= panSpeed;
          } else {
            offsetY -= panDy;
            cameraOffsetY -= panDy;
            panDy = 0;
          }
        }
        if (panDy < 0) {
          if (panDy <= -panSpeed) {
            panDy += panSpeed;
            offsetY += panSpeed;
            cameraOffsetY += panSpeed;
          } else {
            offsetY -= panDy;
            cameraOffsetY -= panDy;
            panDy = 0;
          }
        }
        break;
      case 24:
        screenTime += (frameInterval == 1 ? baseFrameDelay : frameInterval);
        if (screenTimeout > 0) {
          if (screenTime >= screenTimeout) {
            restoreState();
          }
        }

        break;
      case 25:
        // Credits: creditsTimer counts up to 20 and screenTime grows, but only the right soft key
        // closes this state.
        if (creditsTimer < 20) creditsTimer++;
        screenTime += (frameInterval == 1 ? baseFrameDelay : frameInterval);
        break;
      case 37:
        {
          // The whole logo sequence plays inside this one call on the game thread, so run does no
          // other frame work until it ends. Its sleeps add up to 500 + 32 * 40 + 1000 = 2780 ms.
          loadLogoImages();
          while (logoAnimationRunning == true) {
            // repaint plus serviceRepaints paints the current frameCount row before the sleep and
            // the increment.
            repaint();
            serviceRepaints();
            try {
              // Each frame of the sequence sleeps for column 6 of its logoFrames row. It then pads
              // so that at least logoFrameTime (40) ms pass between frame starts. frameCount must be a
              // valid row index on entry.
              Thread.sleep(logoFrames[frameCount][6]);
            } catch (Exception e) {
            }
            frameCount++;
            if (frameStartTime == 0)
              frameStartTime = System.currentTimeMillis();
            else {
              long duration = System.currentTimeMillis() - frameStartTime;
              if (duration < logoFrameTime) {
                try {
                  Thread.sleep(logoFrameTime - duration);
                } catch (Exception e) {
                }
              }
              frameStartTime = System.currentTimeMillis();
            }
            // logoAnimationRunning is left false. A later entry into state 37 still loads images but plays no
            // frames unless logoAnimationRunning is set back to true.
            if (frameCount >= logoFrames.length) {
              logoAnimationRunning = false;
            }
          }
        }
        break;
    }

    // A map effect lasts while boardMap.effectTimer counts down to 0, one step per frame.
    if (mapEffectActive) {
      if (boardMap.effectTimer > 0) {
        boardMap.effectTimer--;
      } else
        mapEffectActive = false;
    }

    // flashTimer counts down one per frame, and renderFrame whitens the screen on its even values.
    if (flashing) {
      if (flashTimer > 0) {
        flashTimer--;
      } else
        flashing = false;
    }

    // hintIndex counts up to 20 after setAutoRun resets it to 0.
    if (hintIndex < 20) {
      hintIndex++;
    }
  }

  /**
   * Draws text with a one-pixel outline: the text is drawn four times shifted by one pixel in
   * outlineColor, then once on top in fillColor.
   */
  static void drawOutlinedText(
      Graphics g, String text, int x, int y, int outlineColor, int fillColor, Font font) {
    // 2 * 1 / 2 evaluates to 1 and 2 * 5 / 2 to 5. The clip therefore starts one pixel up and left
    // of the text and is 5 pixels wider and taller, enough for the one-pixel shifts, and it stays
    // set for the caller.
    g.setClip(x - 2 * 1 / 2, y - 2 * 1 / 2, font.stringWidth(text) + 2 * 5 / 2, font.getHeight() + 2 * 5 / 2);
    g.setColor(outlineColor);
    g.drawString(
        text, x - (2 * 1 / 2), y, javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT);
    g.drawString(
        text, x + 2 * 1 / 2, y, javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT);
    g.drawString(
        text, x, y - (2 * 1 / 2), javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT);
    g.drawString(
        text, x, y + (2 * 1 / 2), javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT);
    g.setColor(fillColor);
    // The outline passes use TOP|LEFT while this pass uses DrawUtil.textAnchor. They only line up
    // while that anchor is top-left as well.
    g.drawString(text, x, y, DrawUtil.textAnchor);
  }

  /**
   * Draws the title screen: the background image, the selected row of the option image and an
   * arrow on each side of it that moves back and forth.
   */
  void drawTitleScreen(Graphics g) {
    g.setClip(0, 0, 360, 360);
    g.setColor(0x0);
    g.fillRect(0, 0, 360, 360);
    g.drawImage(coverImage, 0, 0, javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT);
    int width = optionImage.getWidth();
    // The option image holds 7 rows of equal height, and menuCursor selects the one shown.
    int rowHeight = optionImage.getHeight() / 7;
    int rowLeft = (360 - width) >> 1;
    int textY = 310;
    int leftArrowX = rowLeft - 12;
    int rightArrowX = rowLeft + width + 12;
    // With animFrame running 0 to 10, the arrows move apart during the first half of each ten and
    // back during the second. At animFrame 3 each is shifted 3 px outward; at animFrame 7 each is
    // shifted 2 px inward.
    if (animFrame % 10 < 5) {
      leftArrowX -= animFrame % 5;
      rightArrowX += animFrame % 5;
    } else {
      leftArrowX += animFrame % 5;
      rightArrowX -= animFrame % 5;
    }

    g.setClip(0, 0, 360, 360);
    // Shift binds looser than minus, so width - width >> 1 is 0. The row is cut from the image's
    // left edge at menuCursor * rowHeight.
    DrawUtil.drawClippedImage(
        g,
        optionImage,
        width - width >> 1,
        menuCursor * rowHeight,
        width,
        rowHeight,
        0,
        ((360 - width) >> 1) + 5,
        textY - 2);
    DrawUtil.drawClippedImage(g, arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), 2, leftArrowX,
        textY
            - 2
            + ((rowHeight - arrowImage.getHeight()) >> 1));
    DrawUtil.drawClippedImage(g, arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), 0, rightArrowX,
        textY
            - 2
            + ((rowHeight - arrowImage.getHeight()) >> 1));
  }

  /** Draws a black screen with the centered "sending" message. */
  void drawSendingScreen(Graphics g) {
    g.setClip(0, 0, 360, 360);
    g.setColor(0x0);
    g.fillRect(0, 0, 360, 360);
    g.setColor(0xFFFFFF);
    String sendingText = "\u53d1\u9001\u4e2d...";
    g.drawString(sendingText,
            (360 - smallFont.stringWidth(sendingText)) >> 1, 168,
            javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT);
  }

  /**
   * Draws a full-screen text list. The list scrolls up by itself until its end is visible; after
   * that it scrolls in the direction chosen with the up/down keys, and arrows show where more
   * text is.
   */
  private void drawTextScreen(Graphics g) {
    // draw background
    g.setColor(0x0);
    g.fillRect(0, 0, 360, 360);
    int x = 28;
    int y = 30;
    int bottomMargin = 63;
    // paintFrame draws the framed panel over the whole screen before the rows are drawn.
    paintFrame(g, 0, 0, 360, 360);

    // scroll list
    int scrollSpeed = 3;
    if (autoScrollDone == false && isLocked == false) {
      // The clip below spans y 30 to 327 and row i starts at 30 + i*28. So length*28 + textScrollY >=
      // 297 means the last row still ends past the clip. Example: 12 rows (336 px) scroll from 0
      // to -42 in 14 frames.
      if (introTextLines.length * 28 + textScrollY >= 297) {
        textScrollY -= scrollSpeed;
      } else {
        autoScrollDone = true;
      }
    }
    if (autoScrollDone) {
      if (scrollDirection == 1) {
        // Up (scrollDirection 1) scrolls back until the first row is at the top; down (scrollDirection 2)
        // scrolls until the last row fits.
        if (textScrollY < 0) textScrollY += scrollSpeed;
      }
      if (scrollDirection == 2) {
        if (introTextLines.length * 28 + textScrollY >= 297) textScrollY -= scrollSpeed;
      }
    }

    // draw list
    g.setColor(0x0);
    g.setClip(0, y, 360, 360 - bottomMargin);
    for (int i = 0; i < introTextLines.length; i++) {
      g.drawString(
          introTextLines[i],
          x,
          i * 28 + 30 + textScrollY,
          javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT);
    }

    // draw scroll arrows
    if (autoScrollDone) {
      // Once automatic scrolling is over, an arrow near the top shows while rows are hidden above,
      // and one at y 340 shows while rows remain below.
      if (textScrollY < 0)
        DrawUtil.drawClippedImage(
            g,
            arrowDownImage,
            0,
            0,
            arrowDownImage.getWidth(),
            arrowDownImage.getHeight(),
            1,
            (360 - arrowDownImage.getWidth()) / 2,
            10);
      if (introTextLines.length * 28 + textScrollY >= 297)
        DrawUtil.drawImage(g, arrowDownImage,
            (360 - arrowDownImage.getWidth()) / 2,
            340, 0);
    }
  }

  /**
   * Draws a text list inside a panel. The text scrolls up slowly and starts over from the top once
   * its end has been reached.
   */
  private void drawScrollingList(Graphics g) {
    int scrollSpeed = 3;
    if (!autoScrollDone && !isLocked) {
      // The end test is textScrollY + rows * 28 >= 70. With 10 rows the text moves 3 px a frame
      // until the offset passes -210, which takes 71 frames, and then starts over at 0.
      if ((textScrollY + (introTextLines.length * 28)) >= 70) {
        textScrollY -= scrollSpeed;
      } else {
        autoScrollDone = true;
      }
    }
    if (autoScrollDone) {
      autoScrollDone = false;
      textScrollY = 0;
    }
    if (autoScrollDone) {
      if (scrollDirection == 1) {
        if (textScrollY < 0) textScrollY += scrollSpeed;
      }
      if (scrollDirection == 2) {
        if ((textScrollY + (introTextLines.length * 28)) >= 297) textScrollY -= scrollSpeed;
      }
    }
    // The rows are drawn from y 100 at x 60 inside the box, clipped to y 65 through 295.
    drawPanelBackground(g, 20, 20, panelWidth, panelHeight);
    drawBox(
        g,
        50,
        58,
        258,
        240,
        true);
    g.setClip(
        50,
        65,
        258,
        230);
    g.setColor(colorWhite);
    for (int i = 0; i < introTextLines.length; i++) {
      g.drawString(introTextLines[i], 70 - 10, i * 28 + 100 + textScrollY,
              javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT);
    }
  }

  /**
   * Draws the back button image at the bottom right of the screen; it sits higher while inBattle
   * is set, except in state 126.
   */
  static void drawBackButton(Graphics g) {
    int bottomOffset = 17;
    // bottomOffset is the distance from the bottom edge. The image sits at y 343 normally and at y 270 when
    // raised.
    if (inBattle && gameState != 126) bottomOffset = 90;
    // The clip is exactly as tall as the image, and the image's right edge sits 10 px from the
    // screen edge.
    g.setClip(0, 360 - bottomOffset, 360, backButtonImage.getHeight());
    g.drawImage(
        backButtonImage, 360 - backButtonImage.getWidth() - 2 * 5, 360 - bottomOffset,
        javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT);
  }

  /**
   * Input of the text screens: key 10 leaves the screen, and once the automatic scrolling has
   * ended the up/down keys choose the scroll direction.
   */
  private void handleTextScreenInput() {
    // Reads key code 10 directly, the code isRightSoftKeyPressed tests, but without that method's
    // touch-mode check.
    if (KeyInput.isDown(10, true)) {
      // Clears KeyInput so the same press does not also act on the screen switched to.
      KeyInput.resetKeys();
      if (returnToMainMenu == true) {
        gameState = 1;
      } else {
        gameState = 7;
        refreshMenu();
      }
    }
    if (autoScrollDone == true) {
      // scrollDirection 1 scrolls toward the top of the list and scrollDirection 2 toward the bottom.
      if (isUpPressed()) scrollDirection = 1;
      else if (isDownPressed()) scrollDirection = 2;
    }
  }

  /**
   * Splits text into lines no wider than maxWidth pixels of smallFont. Text between '{' and '}' is
   * not measured, and a '\n' also ends a line.
   *
   * @param text The full text to wrap
   * @param maxWidth Maximum width in pixels for each line
   * @return Array of text lines
   */
  public static String[] wrapText(String text, int maxWidth) {
    int currentWidth = 0;
    int breakIndex = 0;
    int lineStart = 0;
    // Initial capacity 2 * 10 / 1 * 10, which is 200 lines.
    Vector lines = new Vector(2 * 10 / 1 * 10);
    boolean insideTag = false;
    // The first character outside a tag is never measured, so the first line may run one character
    // past maxWidth.
    boolean started = false;
    for (int i = 0; i < text.length(); i++) {
        char c = text.charAt(i);
      if (c == '{') {
        insideTag = true;
      }

      if (insideTag == false) {
        if (!started) {
          started = true;
        } else {
          currentWidth += smallFont.charWidth(text.charAt(i));
        }
      }

      if (text.charAt(i) == '}') {
        insideTag = false;
      }

      // A line closes at the character that brings the width to maxWidth, or at a '\n'.
      // substring(lineStart, i) leaves that character out, and lineStart = i makes it the first
      // character of the next line. Its width is dropped with the reset, so later lines are
      // measured from the character after it.
      if ((currentWidth >= maxWidth) || (text.charAt(i) == '\n')) {
        breakIndex = i;
        lines.addElement(text.substring(lineStart, breakIndex));
        lineStart = i;
        currentWidth = 0;
      }
    }

    // The tail from the last break point is added. With no break at all, breakIndex is 0 and the
    // whole text becomes one line; an empty text gives an empty array.
    if (breakIndex < text.length()) {
      // A tail that starts with the newline that closed the previous line skips that newline.
      if (text.charAt(breakIndex) == '\n') breakIndex++;
      lines.addElement(text.substring(breakIndex, text.length()));
    }

    String[] result = new String[lines.size()];
    for (int i = 0; i < lines.size(); i++) {
      result[i] = (String) lines.elementAt(i);
      // Every line but the last drops a leading '\n'; 2 * 1 / 2 is 1.
      if (i != lines.size() - 1) if (result[i].startsWith("\n")) result[i] =
          result[i].substring(2 * 1 / 2, result[i].length());
    }
    return result;
  }

  /**
   * Resets the session state and then either sets up a new game (stats, items, flags and the
   * start script) or loads the given save slot.
   */
  void startGame(boolean loadSaved, int slotIndex) {
    autoRun = false;
    isBossBattle = false;
    gameState = 2;
    animFrame = 0;
    game.loadSaved = loadSaved;
    // Both party lists are emptied; a new game adds hero 0, and loadSlot adds the saved members.
    party.removeAllElements();
    partyCopy.removeAllElements();
    cameraOffsetY = 0;
    cameraOffsetX = 0;
    int keyCount = 0;
    // Items 33..47 whose value 4 is 0 are gathered, so shopItemIds must hold up to 15 entries.
    // With none found, equipIds keeps its previous array.
    for (int i = 33; i <= 47; i++) {
      if (getItemValue(i, 4) == 0) {
        shopItemIds[keyCount] = (byte) i;
        keyCount++;
      }
    }
    if (keyCount > 0)
    {
        equipIds = new int[keyCount];
        for (int i = 0; i < keyCount; i++) {
        equipIds[i] = shopItemIds[i];
      }
      }
    // game.reset runs before either the new-game setup or the slot load fills in the state.
    game.reset();

    if(!loadSaved)
    {
        // A new game starts with the actor of hero 0 alone in both lists.
        player = new Actor(0);
        player.state = 0;
        PartyMember entry = new PartyMember();
        entry.heroId = 0;
        party.addElement(entry);
        partyCopy.addElement(entry);
        enemyAlarmSet = false;
        autoCycle = false;
        atkBoost = 1;
        // Starting stats come from enemyTable rows 0 to 3, columns 2 to 8, so the first four enemy
        // rows describe the heroes. Columns 0 and 6 both take column 2, and 1 and 7 take column 3,
        // so current life and spirit start at their maxima. The level starts at 1 and column 5 at
        // 0.
        for (int k = 0; k < 4; k++) {
            statValues[k][6] =
                    statValues[k][0] = getEnemyValue(k, 2);
            statValues[k][7] =
                    statValues[k][1] = getEnemyValue(k, 3);
            statValues[k][2] = getEnemyValue(k, 4);
            statValues[k][3] = getEnemyValue(k, 5);
            statValues[k][4] = getEnemyValue(k, 6);
            statValues[k][9] = getEnemyValue(k, 7);
            statValues[k][10] = getEnemyValue(k, 8);
            statValues[k][8] = 1;
            statValues[k][5] = 0;
        }
        // Needed experience starts at 1, and the first levelUp replaces it with
        // getExperienceForNextLevel.
        for (int k = 0; k < heroExperience.length; k++) {
            heroExperience[k][0] = 0L;
            heroExperience[k][1] = 1L;
        }
        for (int k = 0; k < 4; k++) {
            for (int d = 0; d < Battle.skillCount; d++) {
                // Slots and skillFlags are indexed up to Battle.skillCount, so skillFlags needs that many
                // columns in each of its 4 rows.
                battle.slots[k][d] = -1;
                battle.skillLevels[k][d] = 0;
            }
            battle.selectedSlot[k] = -1;
            battle.lastSkillIndex[k] = -1;
        }
        for (int k = 0; k < 4; k++) {
            for (int l = 0; l < 4; l++) {
                equippedItems[k][l] = -1;
            }
        }
        for (int k = 0; k < 4; k++) {
            for (int l = 0; l < Battle.skillCount; l++) {
                skillFlags[k][l] = false;
            }
        }
        for (int k = 0; k < GameCanvas.missionStates.length; k++) {
            GameCanvas.missionStates[k] = 0;
        }
        for (int k = 0; k < GameCanvas.sideMissionStates.length; k++) {
            GameCanvas.sideMissionStates[k] = 0;
        }
        gold = 100;
        itemCounts = null;
        sellLimits = null;
        // The item arrays are rebuilt at itemCount length, dropping the previous game's counts.
        itemCounts = new int[itemCount];
        sellLimits = new int[itemCount];
        // Starting skills: hero 0 learns skills 0 and 3, and hero 3 learns 10 and 12.
        battle.learnSkill(0, (byte) 0, false);
        battle.learnSkill(0, (byte) 3, false);
        battle.learnSkill(3, (byte) 10, false);
        battle.learnSkill(3, (byte) 12, false);
        // start.s is the opening script of a new game.
        game.runScript("/start.s");
    }
    else
    {
        loadSlot(slotIndex);
    }
    // Both paths end with game.start and the variable key set to 1.
    game.start();
    Game.putValue("key", 1);
  }

    /**
     * Reads a record written by saveSlot, field for field in the same order. Game.loadState is 5
     * while reading, and 3 when done or when the slot is empty. An exception after reading starts
     * is swallowed, leaving loadState at 5 and the fields read so far in place.
     */
    void loadSlot(int slot) {
        RecordStore store;
        try {
            // openRecordStore with true creates the store when it is missing, so probing an empty
            // slot leaves an empty store behind.
            store = RecordStore.openRecordStore(new StringBuffer().append("datang").append(slot).toString(), true);
            if (store.getNumRecords() <= 0) {
                // An empty slot returns before any reset, so the session stays as it was.
                Game.loadState = 3;
                store.closeRecordStore();
                store = null;
                return;
            }
            Game.loadState = 5;
            Game.taskList.removeAllElements();
            DrawUtil.clearCache();
            game.caption = " ";
            // resetState(1) clears the map, menus, entities and image cache before the saved
            // fields are applied.
            resetState(1);

            byte[] record = store.getRecord(1);
            ByteArrayInputStream byteStream = new ByteArrayInputStream(record);
            DataInputStream dataStream = new DataInputStream(byteStream);

            // The caption is the place name, or the completion text for slot 2, and it becomes
            // placeName.
            saveCaption = dataStream.readUTF();
            placeName = saveCaption;
            int count = dataStream.readInt();
            int idx;
            // Members are appended to the lists that startGame emptied.
            for (idx = 0; idx < count; idx++) {
                PartyMember entry = new PartyMember();
                entry.heroId = dataStream.readInt();
                party.addElement(entry);
            }

            count = dataStream.readInt();

            for (idx = 0; idx < count; idx++) {
                PartyMember entry = new PartyMember();
                entry.heroId = dataStream.readInt();
                partyCopy.addElement(entry);
            }

            // The count is stored as a short, and it must not exceed the length of
            // Game.variables.
            short variableTotal = dataStream.readShort();
            for (idx = 0; idx < variableTotal; idx++) {
                Game.variables[idx] = dataStream.readInt();
            }

            // The player actor is built from the first party member, so a loaded party must have
            // at least one member.
            int firstId = ((PartyMember) party.elementAt(0)).heroId;
            player = new Actor(firstId);
            player.actionState = 0;
            // Camera and map positions were written as shorts, so they round-trip only within
            // -32768 to 32767.
            cameraOffsetX = dataStream.readShort();
            cameraOffsetY = dataStream.readShort();
            player.mapX = dataStream.readShort();
            player.mapY = dataStream.readShort();
            player.direction = dataStream.readByte();
            savedCameraX = cameraOffsetX;
            savedCameraY = cameraOffsetY;
            stageTitle = dataStream.readUTF();
            gold = dataStream.readInt();

            // The lengths of itemCounts, missionStates and sideMissionStates are not stored, so they must
            // be the same when loading as when saving.
            for (int i = 0; i < itemCounts.length; i++) {
                itemCounts[i] = dataStream.readInt();
            }


            int i;
            for (i = 0; i < 4; i++) {
                int j;
                for (j = 0; j < 4; j++) {
                	equippedItems[i][j] = dataStream.readByte();
                }

                for (j = 0; j < Battle.skillCount; j++) {
                    battle.skillLevels[i][j] = dataStream.readByte();
                    skillFlags[i][j] = dataStream.readBoolean();
                }

                battle.activeSkill[i] = dataStream.readByte();

                // Fixed at 11 and 2 here, while saveSlot uses the array lengths; they agree only
                // while statValues and heroExperience keep their 4x11 and 4x2 shapes.
                for (j = 0; j < 11; j++) {
                    statValues[i][j] = dataStream.readInt();
                }

                for (j = 0; j < 2; j++) {
                    heroExperience[i][j] = dataStream.readLong();
                }
            }


            offsetX = dataStream.readInt();
            offsetY = dataStream.readInt();

            for (i = 0; i < missionStates.length; i++) {
                missionStates[i] = dataStream.readInt();
            }

            for (i = 0; i < sideMissionStates.length; i++) {
                sideMissionStates[i] = dataStream.readInt();
            }
            savedMapX = player.mapX;
            savedMapY = player.mapY;
            savedDirection = player.direction;
            savedOffsetX = offsetX;
            savedOffsetY = offsetY;
            // applyStage runs only after every field has been read, using the saved stage title.
            game.applyStage(stageTitle);
            dataStream.close();
            byteStream = null;
            dataStream = null;
            store.closeRecordStore();
            store = null;
            record = null;
            DrawUtil.clearCache();
            Game.loadState = 3;
        } catch (Exception e) {
        }
    }


    /**
     * Writes the slot record: caption, party and partyCopy hero ids, Game variables, camera and
     * map position, direction, stage title, gold and item counts. Then come per-hero equipment,
     * skills, active skill, stats and experience, the view offsets, and the main and side task
     * states. The record is built in memory before the store opens, so a failure while writing
     * fields leaves the stored slot as it was.
     */
    public void saveSlot(int slot) {
        System.out.println("sadsadsa");
        RecordStore store = null;
        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream dataStream = new DataOutputStream(byteStream);
            // Slot 2 stores a completion caption in place of placeName, using integer division: a
            // count of 46 gives 46 * 100 / 92 = 50%.
            if (slot == 2) {
                dataStream.writeUTF(new StringBuffer().append("完成度 ").append(Game.getValue("ST") * 100 / 92).append("%").toString());
            } else {
                dataStream.writeUTF(placeName);
            }
            int size = party.size();
            dataStream.writeInt(size);
            int idx = 0;
            for (idx = 0; idx < size; idx++) {
                dataStream.writeInt(((PartyMember) party.elementAt(idx)).heroId);
            }

            size = partyCopy.size();
            dataStream.writeInt(size);

            for (idx = 0; idx < size; idx++) {
                dataStream.writeInt(((PartyMember) partyCopy.elementAt(idx)).heroId);

            }

            // The variable count goes out as a short, and loadSlot reads it back the same way.
            dataStream.writeShort(Game.variableCount);
            for (idx = 0; idx < Game.variableCount; idx++) {
                dataStream.writeInt(Game.variables[idx]);
            }
            dataStream.writeShort(cameraOffsetX);
            dataStream.writeShort(cameraOffsetY);
            dataStream.writeShort(player.mapX);
            dataStream.writeShort(player.mapY);
            dataStream.writeByte(player.direction);
            dataStream.writeUTF(stageTitle);
            dataStream.writeInt(gold);

            for (int i = 0; i < itemCounts.length; i++) {
                dataStream.writeInt(itemCounts[i]);
            }

            // Per hero: four equipment bytes, a level byte and a flag for each skill, the active
            // skill byte, every stat int and both experience longs.
            for (idx = 0; idx < 4; idx++) {
                int j;
                for (j = 0; j < 4; j++) {
                	dataStream.writeByte(equippedItems[idx][j]);
                }
                for (j = 0; j < Battle.skillCount; j++) {
                    dataStream.writeByte(battle.skillLevels[idx][j]);
                    dataStream.writeBoolean(skillFlags[idx][j]);
                }
                dataStream.writeByte(battle.activeSkill[idx]);
                for (j = 0; j < statValues[idx].length; j++) {
                    dataStream.writeInt(statValues[idx][j]);
                }
                for (j = 0; j < heroExperience[idx].length; j++) {
                    dataStream.writeLong(heroExperience[idx][j]);
                }
            }
            dataStream.writeInt(offsetX);
            dataStream.writeInt(offsetY);
            for (idx = 0; idx < missionStates.length; idx++) {
                dataStream.writeInt(missionStates[idx]);
            }

            for (idx = 0; idx < sideMissionStates.length; idx++) {
                dataStream.writeInt(sideMissionStates[idx]);
            }

            store = RecordStore.openRecordStore(new StringBuffer().append("datang").append(slot).toString(), true);
            byte[] bytes = byteStream.toByteArray();
            if (store.getNumRecords() > 0) {
                store.setRecord(1, bytes, 0, bytes.length);
            } else {
                store.addRecord(bytes, 0, bytes.length);
            }
            store.closeRecordStore();
            store = null;

            byteStream.close();
            byteStream = null;
            dataStream.close();
            dataStream = null;
            // Success and failure both report through game.showMessage with 800 as its second
            // argument.
            game.showMessage("游戏已保存", 800, true, false);
        } catch (Exception e) {
            e.printStackTrace();
            closeStore(store);
            game.showMessage("存档失败", 800, true, false);
        }
    }

    /**
     * True when slot slot's store holds a record. Opening with true creates an empty store if none
     * exists, and any error counts as no save.
     */
    boolean hasSave(int slot) {
        boolean exists = false;

        try {
            RecordStore store = RecordStore.openRecordStore(new StringBuffer().append("datang").append(slot).toString(), true);
            if (store.getNumRecords() > 0) {
                exists = true;
            } else {
                exists = false;
            }
            store.closeRecordStore();
            store = null;
        } catch (Exception e) {
        }
        return exists;
    }

    /**
     * 设置自动游戏
     */
    public void setAutoRun(boolean on) {
        System.out.println("穿越");
        // Turning auto run on adds 2 to the player's speed, and turning it off takes them back.
        if (on) {
            if (!autoRun) {
                player.speed += 2;
            }
            autoRun = true;
            autoCycle = true;
            // hintIndex restarts at 0 on both switches, and updateGame counts it back up to 20.
            hintIndex = 0;
            player.stopMoving();
        } else {
            hintIndex = 0;
            if (autoRun) {
                player.speed -= 2;
            }
            autoRun = false;
            autoCycle = false;
            player.stopMoving();
        }

    }

    /**
     * Stat 8 selects the cost band, and integer arithmetic truncates. Stat 8 = 5 gives 400 + 120 *
     * 7 / 5 = 568, 10 gives 700 + 1200 * 13 / 10 = 2260, 20 gives 1000 + 4000 * 20 / 10 = 9000, 30
     * gives 10000 + 20000 * 40 / 20 = 50000. Stat 8 must stay below 60, the last level levelUp
     * scales: at 60 the last divisor is zero and the call throws ArithmeticException.
     */
    long getExperienceForNextLevel(int heroIndex) {
        long requiredExperience;
        // Levels 0, 1, 9, 19 and 29 have fixed values: 100, 300, 1300, 15500 and 170000.
        if (statValues[heroIndex][8] == 0) {
            requiredExperience = 100L;
        } else if (statValues[heroIndex][8] == 1) {
            requiredExperience = 300L;
        } else if (statValues[heroIndex][8] < 9) {
            requiredExperience = 400 + 120 * (statValues[heroIndex][8] + 2) / (10 - statValues[heroIndex][8]);
        } else if (statValues[heroIndex][8] == 9) {
            requiredExperience = 1300L;
        } else if (statValues[heroIndex][8] < 19) {
            requiredExperience = 700 + 1200 * (statValues[heroIndex][8] + 3) / (20 - statValues[heroIndex][8]);
        } else if (statValues[heroIndex][8] == 19) {
            requiredExperience = 15500L;
        } else if (statValues[heroIndex][8] < 29) {
            requiredExperience = 1000 + 4000 * (statValues[heroIndex][8]) / (30 - statValues[heroIndex][8]);
        } else if (statValues[heroIndex][8] == 29) {
            requiredExperience = 170000L;
        } else if (statValues[heroIndex][8] <= 49) {
            requiredExperience = 10000 + 20000 * (statValues[heroIndex][8] + 10) / (50 - statValues[heroIndex][8]);
        } else {
            // Levels 50 to 59 use the 80000 factor: level 50 gives 10000 + 80000 * 60 / 10 =
            // 490000.
            requiredExperience = 10000 + 80000 * (statValues[heroIndex][8] + 10) / (60 - statValues[heroIndex][8]);
        }
        return requiredExperience;
    }

    /**
     * Raises hero heroIndex by one level. The next requirement is computed from the level before
     * the increment, and gathered experience restarts at 0. Equipment bonuses are taken off, the
     * bare stats are scaled and the bonuses put back, so items are not scaled; current life and
     * spirit are then refilled to the new maxima.
     */
    void levelUp(int heroIndex) {
        heroExperience[heroIndex][1] = getExperienceForNextLevel(heroIndex);
        heroExperience[heroIndex][0] = 0L;
        statValues[heroIndex][8]++;
        int[] multipliers = new int[7];
        for (int slot = 0; slot < 4; slot++) {
            applyEquipmentBonus(heroIndex, equippedItems[heroIndex][slot], -1);
        }
        int divisor = 100;
        // Below level 40 each hero has its own percentages; hero 0's max life grows 6%, so 500
        // becomes 530. Levels 40 to 49 add 1%, which truncation turns into nothing for values
        // under 100: 99 * 101 / 100 = 99. Levels 50 to 59 use 108 / 105, so 1000 becomes 1028.
        if (statValues[heroIndex][8] < 40) {
            switch (heroIndex) {
                case 0:
                    multipliers[0] = 106;
                    multipliers[1] = 103;
                    multipliers[2] = 108;
                    multipliers[3] = 104;
                    multipliers[4] = 102;
                    multipliers[5] = 103;
                    multipliers[6] = 103;
                    break;
                case 1:
                    multipliers[0] = 105;
                    multipliers[1] = 105;
                    multipliers[2] = 105;
                    multipliers[3] = 103;
                    multipliers[4] = 102;
                    multipliers[5] = 105;
                    multipliers[6] = 105;
                    break;
                case 2:
                    multipliers[0] = 106;
                    multipliers[1] = 103;
                    multipliers[2] = 106;
                    multipliers[3] = 104;
                    multipliers[4] = 102;
                    multipliers[5] = 103;
                    multipliers[6] = 103;
                    break;
                case 3:
                    multipliers[0] = 105;
                    multipliers[1] = 107;
                    multipliers[2] = 104;
                    multipliers[3] = 103;
                    multipliers[4] = 102;
                    multipliers[5] = 107;
                    multipliers[6] = 106;
                    break;
            }
        } else if (statValues[heroIndex][8] < 50) {
            for (int i = 0; i < 7; i++) {
                multipliers[i] = 101;
            }
        } else if (statValues[heroIndex][8] < 60) {
            for (int i = 0; i < 7; i++) {
                multipliers[i] = 108;
            }
            divisor = 105;
        }

        // multipliers[0] to [6] apply to stat columns 6, 7, 2, 3, 4, 9 and 10 in that order.
        statValues[heroIndex][6] = statValues[heroIndex][6] * multipliers[0] / divisor;
        statValues[heroIndex][7] = statValues[heroIndex][7] * multipliers[1] / divisor;
        statValues[heroIndex][2] = statValues[heroIndex][2] * multipliers[2] / divisor;
        statValues[heroIndex][3] = statValues[heroIndex][3] * multipliers[3] / divisor;
        statValues[heroIndex][4] = statValues[heroIndex][4] * multipliers[4] / divisor;
        statValues[heroIndex][9] = statValues[heroIndex][9] * multipliers[5] / divisor;
        statValues[heroIndex][10] = statValues[heroIndex][10] * multipliers[6] / divisor;
        for (int slot = 0; slot < 4; slot++) {
            applyEquipmentBonus(heroIndex, equippedItems[heroIndex][slot], 1);
        }
        statValues[heroIndex][0] = statValues[heroIndex][6];
        statValues[heroIndex][1] = statValues[heroIndex][7];
        // Skills unlocked by level: hero 0 learns 1 and 2 at level 5 and 18 at level 10, and hero
        // 3 learns 11, 13 and 14 at level 5.
        switch (heroIndex) {
            case 0:
                if (statValues[heroIndex][8] == 5) {
                    battle.learnSkill(heroIndex, (byte) 1, true);
                    battle.learnSkill(heroIndex, (byte) 2, true);
                } else if (statValues[heroIndex][8] == 10) {
                    battle.learnSkill(heroIndex, (byte) 18, true);
                }
                break;
            case 3:
                if (statValues[heroIndex][8] == 5) {
                    battle.learnSkill(heroIndex, (byte) 11, true);
                    battle.learnSkill(heroIndex, (byte) 13, true);
                    battle.learnSkill(heroIndex, (byte) 14, true);
                }
                break;
        }

    }


    /**
     * 加载场景
     */
    boolean enterStage(String stageName) {
        // Stage state is reset before the map loads. The player is added back to entities after
        // clearEntities, and the player enters only after the map is loaded or reused.
        game.queue.removeAllElements();
        hideWorld = false;
        encounterSteps = 0;
        game.setState(4);
        cameraOffsetY = 0;
        cameraOffsetX = 0;
        offsetY = 0;
        offsetX = 0;
        clearEntities();
        isAnimating = false;
        cameraOffsetY = 0;
        cameraOffsetX = 0;
        hitCount = 0;
        autoCycle = false;
        encounterSteps = 0;
        isSoundOn = true;
        animFrames = null;
        stageTitle = Game.stageName;
        entities.addElement(player);
        // The TileMap is created once at 360 by 360 and then reloaded for each stage. After
        // resetState drops it, the next stage creates a new one.
        if (boardMap == null) {
            boardMap = new TileMap(new StringBuffer().append("/map").append(stageName).toString(), 360, 360, true);
        } else {
            boardMap.load(new StringBuffer().append("/map").append(stageName).toString(), false);
        }
        player.enterMap();
        // Auto run is applied again on the new map only when it was on, and setAutoRun's guard
        // keeps the speed from being raised a second time.
        if (isSoundOn) {
            if (autoRun) {
                setAutoRun(true);
            }
        }
        // Returns true on every path that completes.
        game.setState(3);
        return true;
    }

    /**
     * Runs on the event thread. The press is recorded and KeyInput updated at once, so the next
     * loop frame sees it.
     */
    public void keyPressed(int keyCode) {

        KeyInput.press(keyCode);
        KeyInput.update();

    }

    /**
     * The release is not applied here but flagged for the loop, which releases lastKeyCode after
     * handling that frame's input, so a tap between two frames is not lost. Only the last released
     * key is remembered, and on text screen 3 the scroll direction stops with the key.
     */
    public void keyReleased(int keyCode) {
        pendingReset = true;
        lastKeyCode = keyCode;
        if (gameState == 3) {
            scrollDirection = 0;
        }
    }

    /**
     * isLeftSoftKeyPressed tests code 9 and isRightSoftKeyPressed code 10. In touch mode both
     * report false except on the pause screen 126.
     */
    public static boolean isLeftSoftKeyPressed() {
        if (KeyInput.isDown(9, true)) {
            if (!isTouchMode || gameState == 126) {
                return true;
            }
        }
        return false;
    }

    public static boolean isRightSoftKeyPressed() {
        if (KeyInput.isDown(10, true)) {
            if (!isTouchMode || gameState == 126) {
                return true;
            }
        }
        return false;
    }

    /**
     * 静态 boolean isActionKeyPressed
     * (void)
     * 判断是否按下了任何操作键
     */
    public static boolean isActionKeyPressed() {
        // The left soft key counts as an action key, so it also confirms in menus; codes 4 and 16
        // are the other two.
        if (!isLeftSoftKeyPressed() && !KeyInput.isDown(4, true) && !KeyInput.isDown(16, true)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Each direction accepts either of two KeyInput codes, and always reports false in touch
     * mode.
     */
    public static boolean isUpPressed() {
        if (!KeyInput.isDown(0, true) && !KeyInput.isDown(13, true)) {
            return false;
        } else if (isTouchMode) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isDownPressed() {
        if (!KeyInput.isDown(1, true) && !KeyInput.isDown(19, true)) {
            return false;
        } else if (isTouchMode) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isLeftPressed() {
        if (!KeyInput.isDown(2, true) && !KeyInput.isDown(15, true)) {
            return false;
        } else if (isTouchMode) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isRightPressed() {
        if (!KeyInput.isDown(3, true) && !KeyInput.isDown(17, true)) {
            return false;
        } else if (isTouchMode) {
            return false;
        } else {
            return true;
        }
    }

    protected void pointerPressed(int x, int y) {
        pressX = x;
        pressY = y;
    }

    /**
     * Turns a tap into KeyInput presses. The soft-key label areas give codes 6 and 7, an area of
     * the game menu gives 48, and squares on some screens give 6 or 7. Some tests use the release
     * point and others the press point from pointerPressed, and both points are cleared at the
     * end.
     */
    protected void pointerReleased(int x, int y) {
        int bottomY = 336;

        if (inBattle && gameState != 126) {
            bottomY = 270;
        }

        // The areas are sized from leftLabel and rightLabel as the last paint left them, 24 px
        // high at bottomY.
        if (leftLabel != null && smallFont != null && hitTest(x, y, 2, bottomY, smallFont.stringWidth(leftLabel), 24)) {
            KeyInput.press(6);
            KeyInput.update();
        }
        if (rightLabel != null && smallFont != null && hitTest(x, y, 360 - smallFont.stringWidth(rightLabel) - 2, bottomY, smallFont.stringWidth(rightLabel), 24)) {
            KeyInput.press(7);
            KeyInput.update();
        }
        if (gameState == 7 && gameMenuPage < 3 && hitTest(x, y, 60, 310, 100, 20)) {
            KeyInput.press(48);
            KeyInput.update();
        }

        if (gameState == 11 && hitTest(x, y, 360 - smallFont.stringWidth("返回") - 2, bottomY, smallFont.stringWidth("返回"), 24)) {
            KeyInput.press(7);
            KeyInput.update();
        }

        // On the sound prompt 38, the left square sits under the left button and the right square
        // under the right one that paintSoundPrompt draws.
        if (gameState == 38) {
            if (hitTest(x, y, 2, 333, 21, 21)) {
                KeyInput.press(6);
                KeyInput.update();
            } else if (hitTest(pressX, pressY, 337, 333, 21, 21)) {
                KeyInput.press(7);
                KeyInput.update();
            }
        }

        // While the upgrade confirmation is open, the squares match the two halves of
        // confirmButtons drawn by paintEquipmentDetail.
        if (gameState == 7 && characterTab == 1 && upgradeConfirmOpen) {
            if (hitTest(x, y, 110, 178, 21, 21)) {
                KeyInput.press(6);
                KeyInput.update();
            } else if (hitTest(pressX, pressY, 190 - (confirmButtons.getWidth() >> 1) + 60, 178, 21, 21)) {
                KeyInput.press(7);
                KeyInput.update();
            }
        }

        pressX = 0;
        pressY = 0;
    }

    /**
     * Strict inequalities leave the border out: with left 2 and width 21, x must be 3 to 22.
     */
    boolean hitTest(int x, int y, int left, int top, int width, int height) {
        if (x > left && x < left + width && y > top && y < top + height) {
            return true;
        } else return false;
    }

  /**
   * Handles the current state's keys once per frame, called from run. It returns at once when
   * KeyInput has no press, so every screen below reacts only on frames with a key; the map's idle
   * counter is the one thing advanced without a key.
   */
  void handleKeyEvents() {
    // No key event this frame: only the scrolling hint on the map advances.
    if (!KeyInput.hasPress()) {
      if (gameState == 18) {
        idleCounter++;
        // After 50 idle frames hintOffset is set to minus the label width. That puts the place
        // name's x at 360, so it slides in again from the right edge.
        if (idleCounter == 50) {
          hintOffset = -smallFont.stringWidth(placeName);
        }
      }
      return;
    }
    switch (gameState) {
      case 1:
        // Left and right move menuCursor over the seven title entries 0 to 6, with wrap-around.
        if (isLeftPressed()) {
          lastMenuCursor = menuCursor;
          menuCursor--;
          if (menuCursor < 0)
            menuCursor = 6;
        } else if (isRightPressed()) {
          lastMenuCursor = menuCursor;
          menuCursor++;
          if (menuCursor > 6)
            menuCursor = 0;
        }
        if (isActionKeyPressed()) {
          // Title entries: 0 new game, 1 load list, 2 quit at once, 3 sound options, 4 and 5 the
          // two text screens, 6 the quit confirmation 34.
          switch (menuCursor) {
            case 0:
              enterScene(false, 0);
              break;
            case 1:
              showLoadMenu();
              break;
            case 2:
              GameMidlet.instance.shutdown();
              GameMidlet.exit();
              break;
            case 3:
              openOptions();
              break;
            case 4:
            case 5:
              // Entries 4 and 5 map to introTexts[0] and introTexts[1]. The wrap width shrinks as
              // wrapMargin grows.
              introTextLines = wrapText(introTexts[menuCursor - 4], 360 - wrapMargin);
              textScrollY = 0;
              autoScrollDone = false;
              scrollDirection = 0;
              returnToMainMenu = true;
              gameState = 3;
              break;
            case 6:
              gameState = 34;
              break;
            default:
              break;
          }
        }
        break;

      case 3:
      case 4:
        handleTextScreenInput();
        break;

      // While loadConfirmShown is set, the load-confirm panel takes the keys instead of the slot list.
      // Select dismisses the panel and gives focus back to the list.
      case 5:
        if (loadConfirmShown) {
          loadConfirmMenu.handleKeys();
          if (isRightSoftKeyPressed()) {
            loadConfirmShown = false;
            loadMenu.activate();
          }
          break;
        }
        // Without the confirmation open, the slot list takes the keys, and a choice arrives
        // through onMenuAction.
        loadMenu.handleKeys();

        if (isRightSoftKeyPressed()) {
          gameState = returnState;
          if (gameState == 7) {
            refreshMenu();
          }
        }
        break;
      // overwriteConfirmShown marks the overwrite-confirm panel as open. While it is set, keys go to
      // overwriteConfirmMenu instead of the save list.
      case 6:
        if (overwriteConfirmShown) {
          overwriteConfirmMenu.handleKeys();
        } else {
          saveMenu.handleKeys();
        }
        if (isRightSoftKeyPressed()) {
          gameState = returnState;
          if (gameState == 7) {
            // Back in the game menu: opening the save list already counted the pause, so the
            // defeatedMonsters are stamped again as when the menu opened.
            for (int i = 0; i < defeatedMonsters.size(); ++i) {
              Actor actor = (Actor) defeatedMonsters.elementAt(i);
              actor.pauseTime = System.currentTimeMillis() - actor.pauseTime;
            }
            refreshMenu();
          }
        }
        break;
      case 7:
        handleGameMenuInput();
        break;
      case 10:
        if (isActionKeyPressed()) {
          if (!pageFullyShown) {
            pageFullyShown = true;
            // typingStage is 2 when at least two lines remain on this page and 1 when only one does.
            // With 5 lines and textLineIndex at 4, typingStage is 1.
            if (dialogLines.length - textLineIndex >= 2) {
              typingStage = 2;
            } else {
              typingStage = 1;
            }
          } else {
            // With more than two lines left, the next page of two starts typing. Otherwise the
            // dialog closes to the map, returnState becomes 10, and the portrait and other dialog
            // images are dropped.
            if (textLineIndex < dialogLines.length - 2) {
              pageFullyShown = false;
              textLineIndex += 2;
              typingStage = 0;
              typedCharCount = 0;
            } else {
              returnState = 10;
              if (Game.state != 5) {
                game.setState(3);
              }
              isDebug = false;
              portraitImage = null;
              enemyImage = null;
              iconImage2 = null;
              buttonImage = null;
              gameState = 18;
              System.gc();
            }
          }
        }
        break;
      case 11:
        // A timed message closes on its own, so the action key closes only messages with no
        // timeout.
        if (isActionKeyPressed() && screenTimeout <= 0) {
          restoreState();
        }
        break;
      case 15:
        battle.update();
        break;
      case 18:
        // Any key resets the idle counter. Movement and menus need Game.state 5.
        idleCounter = 0;
        if (Game.state != 5) {
          break;
        }

        // The held flags set here are read by handleDirectionKeys in updateGame and cleared by the
        // release handling in run.
        if (isUpPressed()) {
          player.setDirection(0);
          upPressed = true;
        }
        if (isDownPressed()) {
          player.setDirection(1);
          downPressed = true;
        }
        if (isLeftPressed()) {
          player.setDirection(2);
          leftPressed = true;
        }
        if (isRightPressed()) {
          player.setDirection(3);
          rightPressed = true;
        }
        // Opening the game menu stamps each defeated monster's pauseTime with the current time.
        // Leaving the menu turns that stamp into the time spent paused, which updateGame adds to
        // defeatTime.
        if (isLeftSoftKeyPressed()) {
          openGameMenu();
          for (int i = 0; i < defeatedMonsters.size(); ++i) {
            ((Actor) defeatedMonsters.elementAt(i)).pauseTime = System.currentTimeMillis();
          }
          gameState = 7;
          break;
        }
        // The right soft key opens the shop menu, which does nothing while configLoaded is false.
        if (isRightSoftKeyPressed()) {
          showShopMenu();
        }
        // Talking needs an action press while the player touches or faces an NPC, as flagged by
        // touchingNpc or hitNpc.
        if (isActionKeyPressed() && (touchingNpc || hitNpc)) {
          Actor npc = game.findActor(touchedNpcName);
          if (npc != null) {
            // An NPC in state 8 that is the touched one faces direction 0 and switches to state 5.
            if (npc.state == 8 && npc.name == touchedNpcName) {
              npc.setDirection(0);
              npc.state = 5;
            }
            if (npc.script != null) {
              // NPCs of kind 133 keep their facing; others turn toward the player before their
              // script runs.
              if (Game.state == 5 && npc.kind != 133) {
                npc.setDirection(npc.directionTowards(player.posX, player.posY, player.size));
              }
              game.runScriptText(npc.script);
            }
          }
        }
        break;
      case 24:
        if (isRightSoftKeyPressed() && screenTimeout <= 0) {
          restoreState();
        }
        break;

      case 25:
        if (isRightSoftKeyPressed()) {
          restoreState();
        }
        break;

      case 33:
        if (isActionKeyPressed() && buttonsVisible) {
          soundMenu = null;
          // A returnState of 0 or -1 opens the title menu instead. Any other value is returned to,
          // and the game menu is rebuilt when that value is 7.
          if (returnState != 0 && returnState != -1) {
            gameState = returnState;
            if (gameState == 7) {
              refreshMenu();
            }
          } else {
            openMainMenu();
          }
        }
        if (isRightSoftKeyPressed() || hitTest(pressX, pressY, 334, 335, 16, 14)) {
          soundMenu = null;
          if (returnState != 0 && returnState != -1) {
            gameState = returnState;
            if (gameState == 7) {
              refreshMenu();
            }
          } else {
            openMainMenu();
          }
        }
        // With soundSetting in 0..1, each press flips it. Going to 1 starts music. Going back to 0
        // closes and drops music. The new value is saved at once.
        if (isRightPressed() || isUpPressed()) {
          if (soundSetting < 1) {
            ++soundSetting;
            if (soundSetting != 0) {
              playMusic(1);
            } else {
              music.reset();
              music.start();
            }
          } else {
            soundSetting = 0;
            music.close();
            music = null;
          }
          saveSettings();
          updateSoundLabel();
        }
        if (isLeftPressed() || isDownPressed()) {
          if (soundSetting > 0) {
            soundSetting--;
            if (soundSetting > 0) {
              music.reset();
              music.start();
            } else {
              music.close();
              music = null;
            }
          } else {
            soundSetting = 1;
            playMusic(1);
          }
          saveSettings();
          updateSoundLabel();
        }
        break;

      case 34:
        // Quit confirmation: the right soft key returns to the title menu, and confirming moves on
        // to screen 35.
        if (isRightSoftKeyPressed()) {
          gameState = 1;
        }
        if (isActionKeyPressed()) {
          gameState = 35;
        }
        break;
      case 35:
        if (isRightSoftKeyPressed()) {
          // On screen 35 the right soft key only sets flagDone, and confirming shuts the MIDlet
          // down.
          flagDone = true;
        }
        if (isActionKeyPressed()) {
          GameMidlet.instance.shutdown();
          GameMidlet.exit();
        }
        break;
      case 36:
        if (isRightSoftKeyPressed()) {
          gameState = 1;
        }
        if (isActionKeyPressed()) {
          gameState = 35;
        }
        break;

      case 38:
        if (isRightSoftKeyPressed() || hitTest(pressX, pressY, 334, 335, 16, 14)) {
          // Both answers on the sound prompt save the choice and start the logo sequence 37. Only
          // the left answer turns sound on and starts the logo track.
          soundSetting = 0;
          if (music != null) {
            music.close();
          }
          music = null;
          saveSettings();
          updateSoundLabel();
          gameState = 37;
        }
        if (isLeftSoftKeyPressed() || hitTest(pressX, pressY, 26, 335, 16, 14)) {
          soundSetting = 1;
          playMusic(3);
          saveSettings();
          updateSoundLabel();
          gameState = 37;
        }
        break;

      case 39:
        // Return-to-title confirmation: the right soft key resumes the map, and the action key
        // opens the title menu.
        if (isRightSoftKeyPressed()) {
          gameState = 18;
          for (int i = 0; i < defeatedMonsters.size(); ++i) {
            Actor actor = (Actor) defeatedMonsters.elementAt(i);
            // Each actor's pauseTime becomes the current time minus its stored value. If the
            // stored value was a timestamp, the result is the elapsed milliseconds.
            actor.pauseTime = System.currentTimeMillis() -
                          actor.pauseTime;
          }
        }
        if (isActionKeyPressed()) {
          openMainMenu();
          gameState = 1;
        }
        break;
      case 101:
        // The choice menu takes the keys. The chosen row arrives through onMenuAction, which runs
        // choiceScript.
        choiceMenu.handleKeys();
        if (isRightSoftKeyPressed() && (gameState == 112 || gameState == 111 || gameState == 109)) {
          choiceMenu = null;
          gameState = 18;
        }
        break;
      case 109:
        // Buy or sell choice. The right soft key drops the menu and returns to the map.
        shop.buySellMenu.handleKeys();
        if (isRightSoftKeyPressed()) {
          shop.buySellMenu = null;
          gameState = 18;
        }
        break;
      case 111:
        shop.itemMenuAlt.handleKeys();
        // Leaving the item detail menu reactivates the goods list.
        if (isRightSoftKeyPressed()) {
          shop.itemMenuAlt = null;
          shop.goodsMenu.activate();
          gameState = 112;
        }
        break;
      case 112:
        // Outside buy mode the goods list takes the keys. In buy mode left and right set buyCount,
        // which does not go below 0.
        if (!buying) {
          shop.goodsMenu.handleKeys();
        } else {
          if (isLeftPressed()) {
            --buyCount;
            if (buyCount < 0) {
              buyCount = 0;
            }
          }
          if (isRightPressed()) {
            ++buyCount;
            // A nonzero tradeMode is selling. The count is capped at the sell limit of the
            // chosen item key.
            if (shop.tradeMode != 0) {
              if (buyCount > sellLimits[shopItemIds[
                  shop.selectedIndex]]) {
                buyCount = sellLimits[shopItemIds[
                    shop.selectedIndex]];
              }
            } else if (gold -
                       shopItemPrices[shop.selectedIndex] *
                       buyCount < 0) {
              // When buying, a count whose total exceeds gold is undone. With 100 gold and a price
              // of 30, the fourth press goes back to 3 and sets notEnoughGold.
              --buyCount;
              notEnoughGold = true;
            }
          }
          if (isUpPressed()) {
          }
          if (isDownPressed()) {
          }

          // The goods list also gets the keys in buy mode, so its confirm reaches onMenuAction,
          // which completes the trade.
          shop.goodsMenu.handleKeys();
        }

        // The first right soft key press leaves buy mode; a second press returns to the buy or
        // sell choice.
        if (isRightSoftKeyPressed()) {
          if (buying) {
            buying = false;
            buyCount = 0;
          } else {
            shop.goodsMenu = null;
            shop.buySellMenu.activate();
            gameState = 109;
          }
        }
        break;
      case 115:
        if (isActionKeyPressed()) {
          // Row 1 of the detail menu shows the explanation for the entry cameraX selects, and row
          // 2 goes back to the shop menu 114.
          int selected = infoMenu2.getSelectedIndex();
          switch (cameraX) {
            case 1:
              switch (selected) {
                case 1:
                  if (bonusTier == 0) {
                    game.showMessage(
                            "发送一条短信将战斗获得的经验值调整为初始设定值的2倍！", 0, true, false);
                  } else if (bonusTier == 1) {
                    game.showMessage(
                            "发送一条短信将战斗获得的经验值调整为初始设定值的4倍！", 0, true, false);
                  } else if (bonusTier == 2) {
                    game.showMessage("经验倍数已为最高，不能再次购买！",
                                     0, true, false);
                  }
                  break;

                case 2:
                  infoMenu2 = null;
                  statusMenu.activate();
                  gameState = 114;

                  break;
              }
              break;
            case 2:
              switch (selected) {
                case 1:
                  if (gapY == 0) {
                    game.showMessage(
                            "发送一条短信将战斗获得的金钱调整为初始设定值的2倍！",
                             0, true, false);
                  }
                  else if (gapY == 1) {
                    game.showMessage("双倍金钱已购买，不能重复购买！",
                                     0, true, false);
                  }
                  break;

                case 2:
                  infoMenu2 = null;
                  statusMenu.activate();
                  gameState = 114;

                  break;
              }
              break;


            case 3:
              switch (selected) {
                case 1:
                  game.showMessage("发送一条短信将获得的即时存档的功能！", 0, true, false);
                  break;

                case 2:
                  infoMenu2 = null;
                  statusMenu.activate();
                  gameState = 114;
                  break;
              }
              break;


            case 4:
              switch (selected) {
                case 1:
                  if (atkBoost == 0)
                    game.showMessage("发送一条短信将战斗获得的战力调整为初始设定值的2倍！", 0, true, false);
                  else if (atkBoost == 1)
                    game.showMessage("发送一条短信将战斗获得的战力调整为初始设定值的5倍！", 0, true, false);
                  break;

                case 2:
                  infoMenu2 = null;
                  statusMenu.activate();
                  gameState = 114;

                  break;
              }
              break;


            case 5:
              switch (selected) {
                case 1:
                  game.showMessage("发送一条短信将全体角色等级提升2级", 0, true, false);
                  break;
                case 2:
                  infoMenu2 = null;
                  statusMenu.activate();
                  gameState = 114;
                  break;
              }
              break;

            case 6:
              switch (selected) {
                case 1:
                  game.showMessage("购买《骑士》幸福大礼包，随机获得5件物品道具", 0,
                                   true, false);
                  break;
                case 2:
                  infoMenu2 = null;
                  statusMenu.activate();
                  gameState = 114;
                  break;
              }
              break;
            case 9:
              switch (selected) {
                case 0:
                  // Row 0 of entry 9 flips autoCycle only after the encounter switch has been
                  // unlocked, and updates the text of statusMenu row 9 to match.
                  if (enemyAlarmSet) {
                    if (autoCycle) {
                      autoCycle = false;
                      statusMenu.items[9] = "遇敌开关" + "(已关闭)";
                    } else {
                      autoCycle = true;
                      statusMenu.items[9] = "遇敌开关" + "(已开启)";
                    }
                    infoMenu2 = null;
                    statusMenu.activate();
                    gameState = 114;
                  }
                  break;

                case 1:
                  if (enemyAlarmSet) {
                    game.showMessage(
                            "开启遇敌开关遇到敌人将不会进入战斗，关闭恢复正常",
                             0, true, false);
                  } else {
                    game.showMessage("发送一条短信购买遇敌开关功能", 0, true,
                                     false);
                  }
                  break;

                case 2:
                  infoMenu2 = null;
                  statusMenu.activate();
                  gameState = 114;

                  break;
              }
              break;


            case 10:
              switch (selected) {
                case 1:
                  game.showMessage("发送一条短信将得到20000G", 0, true, false);
                  break;

                case 2:
                  infoMenu2 = null;
                  statusMenu.activate();
                  gameState = 114;

                  break;
              }
              break;
            default:
              break;
          }
        }
        if (infoMenu2 != null) {
          infoMenu2.handleKeys();
        }

        if (isRightSoftKeyPressed()) {
          infoMenu2 = null;
          statusMenu.activate();
          gameState = 114;
        }
        break;

      case 116:
        if (isActionKeyPressed()) {
          int index = reviveMenu.getSelectedIndex();
          switch (index) {
            case 0:
              // Every hero's current life and spirit are refilled from their maxima before
              // battle.restoreAll.
              for (int j = 0; j < 4; j++) {
                statValues[j][0] = statValues[j][6];
                statValues[j][1] = statValues[j][7];
                System.out.println(j);
                System.out.println(statValues[j][6]);
              }
              battle.restoreAll();
              game.showMessage("全体复活！", 0, true, false);
              break;

            case 1:
              // Declining returns to the battle state 15 and closes the battle.
              gameState = 15;
              battle.close();
              reviveMenu = null;
              break;
            default:
              break;
          }
        }
        if (reviveMenu != null) {
          reviveMenu.handleKeys();
        }
        break;

      case 126:
        if (isRightSoftKeyPressed()) {
          // For the credits screen, restoreState runs first for its resets of the message box,
          // timers and creditsTimer. Its choice of state is then overwritten by stateBeforePause.
          if (stateBeforePause == 25) {
            creditsTimer = 0;
            restoreState();
          }
          gameState = stateBeforePause;

          // Music resumes only when sound is on: the battle track in a boss battle, else the map's.
          if (soundSetting != 0) {
            if (battle.bossBattle) {
              playMusic(2);
            } else {
              playMusic(1);
            }
          }
        }
        break;
      default:
        break;
    }
  }


  /**
   * Called with the menu whose row was chosen. Menus are told apart by reference, and only action
   * 0 is handled.
   */
  public void onMenuAction(Object menu, int action, int index) {
    switch (action) {
    case 0:
      if (menu == shop.buySellMenu) {
        shop.tradeMode = index;
        shop.openGoodsMenu();
      } else if (menu == shop.goodsMenu) {
        shop.selectedIndex = shop.goodsMenu.getSelectedIndex();
        shop.itemMenuAlt = null;
        gameState = 112;
        // The first confirm on the goods list enters buy mode with count 0. A second confirm
        // completes the trade for buyCount units.
        if (!buying) {
          buying = true;
        } else {
          if (shop.tradeMode == 0) {
            if (gold - shopItemPrices[shop.selectedIndex] * buyCount < 0) {
              game.showMessage("真遗憾，钱不够！", 0, true, false);
              buying = false;
              buyCount = 0;
            } else {
              // Each unit charges the price and adds one item. A count of 0 changes nothing and
              // shows no message.
              for (int i = 0; i < buyCount; ++i) {
                game.addGold( -shopItemPrices[shop.selectedIndex], false);
                game.addItem(shopItemIds[shop.selectedIndex], 1, false);
              }
              if (buyCount != 0) {
                game.showMessage("购买成功！", 0, true, false);
              }
              buying = false;
              buyCount = 0;
            }
          } else {
            // Selling pays the price per unit and lowers the held count of the item id at this
            // shop position.
            for (int i = 0; i < buyCount; ++i) {
              game.addGold(shopItemPrices[shop.selectedIndex], false);
              --itemCounts[shopItemIds[shop.selectedIndex]];
            }
            if (buyCount != 0) {
              game.showMessage("卖出成功！", 0, true, false);
            }
            buying = false;
            buyCount = 0;
          }
        }
      } else if (menu == loadMenu) {
        // An empty slot does nothing; a saved one opens the load confirmation for that slot.
        if (hasSave(index)) {
          pendingSlot = index;
          loadConfirmShown = true;
          String[] loadChoices = {
            "读取", "取消"};
          // The confirmation list has two rows, load and cancel.
          loadConfirmMenu = new ListMenu(null, loadChoices, 0, 40, loadChoices.length, 1, 130);
          loadConfirmMenu.centerHorizontally();
          loadConfirmMenu.drawBackdrop = true;
        }
      } else if (menu == loadConfirmMenu) {
        // Row 0 loads: the panels close, the session resets and enterScene loads pendingSlot. Row
        // 1 gives focus back to the slot list.
        if (index == 0) {
          closeConfirmPanels();
          loadMenu = null;
          resetState(1);
          enterScene(true, pendingSlot);
        } else {
          loadConfirmShown = false;
          loadMenu.activate();
        }
      } else if (menu == overwriteConfirmMenu) {
        if (index == 0) {
          // The overwrite goes to the slot under saveMenu's cursor. While the confirmation is open
          // it takes the keys, so that cursor still marks the slot chosen before it opened.
          saveSlot(saveMenu.cursor);
          closeConfirmPanels();
        } else {
          overwriteConfirmShown = false;
          saveMenu.activate();
        }
      } else if (menu == saveMenu) {
        try {
          RecordStore store = RecordStore.openRecordStore("datang" + index, true);
          int records = store.getNumRecords();
          store.closeRecordStore();

          if (records > 0) {
            // An occupied slot asks before overwriting, and overwriteConfirmMenu's answer decides it. On any
            // RecordStore error the trace is printed, nothing is saved and the player is told so.
            overwriteConfirmShown = true;
            String[] overwriteChoices = new String[] {"确定覆盖存档", "取消覆盖存档"};
            overwriteConfirmMenu = new ListMenu(null, overwriteChoices, 0, 120, overwriteChoices.length, 1, 150 - 20);
            overwriteConfirmMenu.centerHorizontally();
            overwriteConfirmMenu.drawBackdrop = true;
          } else {
            // An empty slot is saved at once.
            saveSlot(index);
            closeConfirmPanels();
          }
        }
        catch (RecordStoreFullException ex) {
          ex.printStackTrace();
          game.showMessage("存档失败", 800, true, false);
        } catch (RecordStoreNotFoundException ex) {
          ex.printStackTrace();
          game.showMessage("存档失败", 800, true, false);
        } catch (RecordStoreException ex) {
          ex.printStackTrace();
          game.showMessage("存档失败", 800, true, false);
        }
      } else if (menu == choiceMenu) {
        int selection = choiceMenu.getSelectedIndex();
        choiceMenu = null;
        gameState = 18;
        // Stores the chosen option under "optionIndex" before choiceScript runs, so the message can
        // read it.
        Game.putValue("optionIndex", selection);
        game.runScriptText(choiceScript);
      } else if (menu == battle.choiceList) {
        battle.onSelect(index);
      }
      break;
    default:
      break;
    }
  }

    /**
     * Closes the confirm panels of the save and load lists. The state stays: the message that a
     * save shows goes back through restoreState.
     */
    void closeConfirmPanels() {
        overwriteConfirmShown = false;
        overwriteConfirmMenu = null;
        loadConfirmShown = false;
        loadConfirmMenu = null;
    }

    /**
     * Returns from a popup or submenu to the state saved in returnState. Every show method copies
     * gameState into returnState before switching, so this must run before returnState is
     * overwritten again.
     */
    void restoreState()     
    {
    	
    	// A battle popup is closed and marked as closed.
    	if (battle.popup != null) 
    	{
            battle.popup.close(); 
             
            battle.popup.closed = true;
    	}
    	
    	messageBox = null; 
    	
    	screenTime = 0; 
    	 
    	// Outside battle, Game goes back to its state 3.
    	if (!inBattle)
    	   	game.setState(3); 
    	    	 
        DrawUtil.releaseMemory();
        
        
        // The shop (112) goes back to the item list when tradeMode is 0. Otherwise it rebuilds
        // the menu through openGoodsMenu and lands in state 109.
        if (returnState == 112)
        {
        	if (shop.tradeMode == 0) 
        	{
	            gameState = 112; 
	            shop.goodsMenu.activate(); 	               
	            if (notEnoughGold) 
	            {
	            	notEnoughGold = false;
	            }
        	}
        	else
        	{
	        	shop.goodsMenu = null; 
	            gameState = 109; 
	            shop.openGoodsMenu(); 
        	}     
        	
        }
        else if (returnState == 6)
        { 
        	saveMenu = null; 
        	gameState = 18; 
        	
        } 
        else 
        {
        	System.out.println("b_PreState"+returnState);
            gameState = returnState; 
            // States 115, 125 and 111 reactivate their menus so they take keys again.
            if (returnState==115)  
            	infoMenu2.activate(); 
            if (returnState==125) 
            	levelMenu.activate(); 
            if (returnState == 111) 
            	shop.itemMenuAlt.activate();
        } 
        creditsTimer = 0;
        frameCount3 = 0;   
    }
        
    /**
     * Builds the list caption of slot slot from saveLabels and the first UTF of its record, the
     * same caption saveSlot writes first; an empty store gives the no-save text. It overwrites
     * saveCaption along the way, and opening with true creates a missing store.
     */
    public void readSaveSlotLabel(int slot) {
        RecordStore recordStore = null; 
        ByteArrayInputStream bytesIn = null; 
        DataInputStream dataIn = null; 
        byte[] buffer; 
        try 
        {
           recordStore = RecordStore.openRecordStore("datang" + slot,true); 
           if (recordStore.getNumRecords() <= 0)
           { 
            	
            saveSlots[slot] = saveLabels[slot] +" "+ "没有存档";  
            recordStore.closeRecordStore();  
           } 
           else 
           {
	           buffer = recordStore.getRecord(1);  
	           bytesIn = new ByteArrayInputStream(buffer); 
	           dataIn = new DataInputStream(bytesIn);    
	           saveCaption = dataIn.readUTF();
	           saveSlots[slot] = saveLabels[slot] +"  "+ saveCaption; 
	           dataIn.close(); 
	           recordStore.closeRecordStore(); 
	           bytesIn.close();     
	           dataIn.close(); 
	           buffer = null; 
	           recordStore = null; 
	           bytesIn = null; 
	           dataIn = null; 
	           DrawUtil.releaseMemory(); 
           }
        } 
        catch (Exception ex) 
        {
            // On error the store is closed, and saveSlots[slot] keeps its previous text.
            closeStore(recordStore);
        }    
    }

    /**
     * Closes a record store that an error left open; a store not open, or none, is left as it is.
     */
    static void closeStore(RecordStore store) {
        try {
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }
    /**
     * Applies item itemIndex to hero heroIndex by its type in column 2. Types 4 and 5 add columns
     * 7 and 8 as flat amounts to current life and spirit. Types 6 and 7 add them as percents of
     * the maxima, so 30 with a maximum of 500 adds 150. Both are capped at the maxima, and one
     * item is used up.
     */
    void useItem(int heroIndex, int itemIndex) { //具体使用道具逻辑
      if (getItemValue(itemIndex, 2) == 4 || getItemValue(itemIndex, 2) == 5) {           
          statValues[heroIndex][0] += getItemValue(itemIndex, 7);   
          statValues[heroIndex][1] += getItemValue(itemIndex, 8);
      } 

      if (getItemValue(itemIndex, 2) == 6 || getItemValue(itemIndex, 2) == 7) {           
          statValues[heroIndex][0] += (statValues[heroIndex][6] * getItemValue(itemIndex, 7) / 100);   
          statValues[heroIndex][1] += statValues[heroIndex][7] * getItemValue(itemIndex, 8) / 100;
      }        
      if( statValues[heroIndex][0] > statValues[heroIndex][6])
    	  statValues[heroIndex][0] = statValues[heroIndex][6];
      if( statValues[heroIndex][1] > statValues[heroIndex][7])
    	  statValues[heroIndex][1] = statValues[heroIndex][7];     

      // Outside battle, the game menu (state 7) is shown again.
      if (!inBattle)
          { 
          	gameState = 7;
          }
      itemCounts[itemIndex]--;
      // When the last one is used up, the usable list is rebuilt and dirY is kept within it.
      if (itemCounts[itemIndex] <= 0)
      { 
      	usableItems = getUsableItems();
          if ( (usableItems != null) && dirY > usableItems.length - 1) {
              dirY = (byte) (usableItems.length - 1); 
          }
      }
    }

    /**
     * Drops the menu images that openGameMenu creates so they can be collected. It also resets
     * characterTab and equipmentSlot.
     */
    void releaseGameMenuImages()
    {
        arrowImage = null;
        characterTab = 0;
        equipmentSlot = 0;        
        menuBackgroundImage = null;
        menuItem0Image = null;
        menuItem1Image = null;
        attrIcons = null;
        attackNumImage = null;
        levelNumImage = null;
        lifeNumImage = null;
        moneyNumImage = null;
        silverIcon = null;
        mission1Image = null;
        mission2Image = null;
        armItem1Image = null;
        armItem2Image = null;
        upgradeButton = null; 
        confirmButtons = null;
        slashImage = null;
        sideTabsImage = null;
        selectedSideTabsImage = null;
        statLabelsImage = null;
        changeRoleImage = null; 
        if ( heroPortraits != null )
        {
        	for(int i = 0; i < heroPortraits.length; i++)
        		heroPortraits[i] = null;
			heroPortraits = null;
        }
        DrawUtil.releaseMemory();
    }

    /**
     * Loads only the images that are still null, so it can be called again after releaseGameMenuImages
     * without reloading the ones already held.
     */
    void openGameMenu() 
    {
        if( arrowImage == null )
        	arrowImage = loadImage("arrow_l", 1, null);
        	
        if( menuBackgroundImage == null )
        	menuBackgroundImage = loadImage("menubg", 4, null);
        if( menuItem0Image == null )
        	menuItem0Image = loadImage("menuitem0", 4, null);
        if( menuItem1Image == null )
        	menuItem1Image = loadImage("menuitem1", 4, null);
        if( attrIcons == null )
        	attrIcons = loadImage("gfffs", 4, null);
        if( attackNumImage == null )
        	attackNumImage = loadImage("numgongji", 4, null);
        if( levelNumImage == null )
        	levelNumImage = loadImage("numdengji", 4, null);
        if( lifeNumImage == null )
        	lifeNumImage = loadImage("numshengming", 4, null);
        if( moneyNumImage == null )
        	moneyNumImage = loadImage("nummoney", 4, null);
        if( silverIcon == null )
        	silverIcon = loadImage("yinzi", 4, null);
        if( mission1Image == null )
        	mission1Image = loadImage("mission1", 4, null);
        if( mission2Image == null )
        	mission2Image = loadImage("mission2", 4, null);
        if( armItem1Image == null )
        	armItem1Image = loadImage("armitem1", 4, null);
        if( armItem2Image == null )
        	armItem2Image = loadImage("armitem2", 4, null);
        if( upgradeButton == null )
        	upgradeButton = loadImage("sj", 4, null);
        if( confirmButtons == null )
        	confirmButtons = loadImage("ok", 4, null);
        if( slashImage == null )
        	slashImage = loadImage("spr", 4, null);
        if( sideTabsImage == null )
        	sideTabsImage = loadImage("zzj1", 4, null);
        if( changeRoleImage == null )
        	changeRoleImage = GameCanvas.loadImage("changerole", 4, null);
        if ( selectedSideTabsImage == null )
            selectedSideTabsImage = loadImage("zzj2", 4, null); 
        if ( statLabelsImage == null )
            statLabelsImage = loadImage("slj", 4, null);
        if( heroPortraits == null )
        {
	        heroPortraits = new Image[4];
	        for ( int i = 0; i < heroPortraits.length; ++i )
	            heroPortraits[i] = loadImage("gamemenuhead"+i, 4, null);
        }      
        // New list menus and a new text label are made on every opening, and refreshMenu fills
        // them for each page.
        gameMenuList = new ListMenu(null, null, 0, 0, 1, 1, 10);
        memberMenu = new ListMenu(null, null, 0, 0, 1, 1, 10);
        textRenderer = new Label("                   ", 95, 165, smallFont.getHeight(), 1, smallFont); //用来画字
        
        inMenu = false;
        showMainMissions = true;
        // Leaving the menu returns to the map state 18. It opens on page 0 with the first member
        // selected.
        returnState = 18;
        gameState = 7;
        gameMenuPage = 0;
        memberIndex = 0;     
    }

    /**
     * returnState must take gameState before gameState becomes 6, or restoreState cannot find its
     * way back.
     */
    void showSaveMenu()
    {
    	overwriteConfirmShown = false;
        // Both slot captions are read from storage before the list is built, so the list shows the
        // current saves.
        for (int i = 0; i < 2; i++) {
            readSaveSlotLabel(i);
        }
        String[] slots = new String[]{saveSlots[0], saveSlots[1]};
        saveMenu = new ListMenu(null, slots, 0, 0, 3, 1, 310);
        saveMenu.leftAligned = true;
        saveMenu.centerVertically();
        saveMenu.centerHorizontally();
        saveMenu.activate();
        saveMenu.fullScreenBackdrop = true;
        returnState = gameState;
        gameState = 6;
    }

    void openOptions()
    {
        // The sound menu is built with one row. updateSoundLabel then writes the label plus the on
        // or off word for soundSetting into it.
        soundMenu = new ListMenu(null, soundLabels, 0, 0, 1, 1, 110);
        updateSoundLabel();
        soundMenu.fullScreenBackdrop = true;
        soundMenu.centerVertically();
        soundMenu.centerHorizontally();
        soundMenu.activate();
        returnState = gameState;
        gameState = 33;
    }

    /**
     * Opens state 33 in its panel form, where renderFrame draws the sound line with arrows in a
     * box. The action key then leaves as the right soft key does.
     */
    void showButtons()  
    {
        buttonsVisible = true; 
        returnState = gameState; 
        gameState = 33; 
    }

    /**
     * Builds the four shop rows from the purchase flags: row 0 from bought, row 1 from bonusTier,
     * row 2 from gapY and row 3 from hasStreak. It returns at once while configLoaded is false.
     */
    void showShopMenu() 
    {
    	if (!configLoaded) 
    		return;
        String[] options = new String[4];
        options[0] = "购买神行";
        
        if (!bought) 
        	options[0] = "购买神行";
        else 
        	options[0] = "神行已获得";
        
        if( bonusTier == 0)
        	options[1] = "双倍经验";
        else if( bonusTier == 1)
        	options[1] = "四倍经验";
        else if( bonusTier == 2)
        	options[1] = "四倍经验已获得";
        
        for(int i = 0; i < party.size(); i++)
        {
        	if ( statValues[((PartyMember) party.elementAt(i)).heroId][8] < 50 )
        		hasStreak = true;
        	else
        		hasStreak = false;
        }
      	if (hasStreak)
      		options[3] = "连升3级";
      	else	
      		options[3] = "角色等级已满";
      	
      	if( gapY == 0 )
      		options[2] = "购买2倍金钱奖励";
      	else if(gapY ==1)
      		options[2] = "2倍金钱(已购买)";
      	
      	      	
        // The menu opens as state 114 without changing returnState.
        statusMenu = new ListMenu(null, options, 130, 40, 4, 1, 100);  // 商城菜单
        statusMenu.drawBackdrop = true;
        statusMenu.centerHorizontally();
        gameState = 114;
    }
    void showLoadMenu() 
    {
    	// Both captions are refreshed, and returnState takes the calling state so the right soft
    	// key in state 5 can go back.
    	loadConfirmShown = false;
        for (int i = 0; i < 2; i++) {
            readSaveSlotLabel(i);
        }
        if(returnState==1)
        loadMenu = new ListMenu(null, saveSlots, 0, 0, 3,  1,310);      
        else
        loadMenu = new ListMenu(null, saveSlots, 0, 0, 3,  1,310); 
        
        loadMenu.fullScreenBackdrop = true;
        loadMenu.leftAligned = true;
        loadMenu.centerVertically();
        loadMenu.centerHorizontally();
        loadMenu.activate();
        returnState = gameState;
        gameState = 5;
        

    }
    /**
     * Shows choiceLabels as a centred list, one row per label, in state 101. The choice reaches
     * onMenuAction, which returns to the map and runs choiceScript.
     */
    void showChoiceMenu() 
    {// 一般选项
    	choiceMenu = new ListMenu(null, choiceLabels, 0, 100, choiceLabels.length, 1, 130);
    	choiceMenu.centerHorizontally();
    	choiceMenu.centerVertically();
    	choiceMenu.activate();
    	choiceMenu.drawBackdrop = true;
    	gameState = 101;
    }

    /**
     * Makes the actor perform its action toward its facing; updateGame calls this every frame for
     * state 9 actors with a period.
     */
    void act(Actor entity) {
        entity.performAction(entity.facing);
    }
    /**
     * Moves one step when the way is free. Otherwise turnEntity with chance 1 always turns the
     * actor to a different direction, and one step is tried that way.
     */
    void moveOrTurn(Actor entity) {
        if (canMove(entity)) { 
            entity.move(entity.facing);
        } else { 
            turnEntity(entity, 1);
            if (canMove(entity)) {
                entity.move(entity.facing);
            }
        }
    }
    /**
     * Clips to the destination rectangle and offsets the whole image so source point (sx, sy)
     * lands at (x, y). Anchor 20 is TOP | LEFT, and the clip stays set for the caller.
     */
    public static void drawClippedImage(Graphics g, Image img, int x, int y, int sx, int sy, int sw, int sh) { 
    	/*
    	 * 描画空间区域
    	 */
    	g.setClip(x, y, sw, sh);
    	
    	/*
    	 * 画出image的一部分
    	 */
    	g.drawImage(img, x - sx, y - sy, 20);
    }     
    /**
     * serviceRepaints blocks until paint has run, so each frame is fully drawn before run measures
     * its time.
     */
    void refreshCanvas() {
        repaint();
        serviceRepaints();
    }
    
    /**
     * Does nothing unless soundSetting is above 0. Any previous track is stopped and released first,
     * so two never play at once.
     */
    void playMusic(int track) {      
        if (soundSetting > 0) {
            if (music != null) { 
                music.stop();
                music = null;
            }     
            String bgmFile = null;
            // A track other than 1 to 3 leaves bgmFile null.
            switch(track){    
            case 1:   
            	bgmFile = mapMusicFile;
            	break;
            case 2:
            	if (battle.bossBattle)
                    bgmFile = "/zhandou.mid";      
                else
                   	bgmFile = "/zhandou.mid";  
            	break;
            case 3:
            	bgmFile = "/logo.mid";
            	break;
            }
                   
            if(track == 3)
                music = new MusicTrack(bgmFile, 1);    
            else
                music = new MusicTrack(bgmFile, -1);  
            music.play();
          }
    }
    
    
    
    /**
     * folderIndex chooses the resource folder. Case 2 adds no ".p" extension. Both names are
     * lowercased, so resource files must use lowercase names.
     */
    public static Image loadImage(String name, int folderIndex, String paletteName) { 
        Image img = null;   
        String filename = null;  
        String palettePath = null;
        if (name != null) 
            name = name.toLowerCase();  

        if (paletteName != null) { 
            paletteName = paletteName.toLowerCase();
        }

        try {
            switch (folderIndex) {       
                	case 0:
                    filename = "/" + name + ".p"; 
                    break;
                	case 1:
                    filename = "/gameRes/" + name + ".p"; 
                    break;
                	case 2:
                    filename = "/map" + name;
                    break;
                	case 3:
                    filename = "/action/" + name + ".p";
                    break;
                	case 4:
                    filename = "/Ui/" + name + ".p"; 
                    break;
                	case 5:               
                    filename = "/fightUi/" + name + ".p"; 
                    break;   
                	case 6:
                	 filename = "/loading/" + name + ".p";           
                	 break; 
                	case 7:
                	 filename = "/logo/" + name + ".p";           
                	 break; 
            }
            // The palette name only has paths for folderIndex 0 to 4.
            if (paletteName != null) {
                switch (folderIndex) { 
                    	case 0:
                        palettePath = "/" + paletteName + ".pt";
                        break;
                    	case 1:
                        palettePath = "/gameRes/" + paletteName + ".pt";
                        break;
                    	case 2:
                        palettePath = "/map" + paletteName + ".pt";
                        break;
                    	case 3:
                        palettePath = "/action/" + paletteName + ".pt";
                        break;
                    	case 4:      
                        palettePath = "/Ui/" + paletteName + ".pt";
                        break;
                }
            }

            String cacheKey = null;
            if (paletteName == null) { 
                cacheKey = filename;
            } else {          
                cacheKey = filename + palettePath; 
            }

            // An entry stored as null is loaded again, and the result is put back in the cache.
            if (imageCache.containsKey(cacheKey)) { 
                img = (Image) imageCache.get(cacheKey);
                if (img == null) {
                    if (paletteName == null) { 
                        img = DrawUtil.loadImage(filename);
                    } else { 
                        img = DrawUtil.loadImageWithPalette(filename, palettePath); 
                    }
                    imageCache.put(cacheKey, img);
                } 
            } else { 
            	 System.out.println(filename + "  asdf fdfd "); 
                  if (paletteName == null) {   
                      img = DrawUtil.loadImage(filename);
                  } else {
                      img = DrawUtil.loadImageWithPalette(filename, palettePath);
                  }   
                  // New images are cached only for folderIndex 3 (action frames). Every other
                  // folder loads from resources on each call that has no existing entry.
                  if (folderIndex == 3) 
                      imageCache.put(cacheKey, img);  
                  }
               
        } catch (Exception e) { 
        	// A load that throws returns a blank 2 by 2 image in place of null.
        	e.printStackTrace();
            img = Image.createImage(2, 2);
        }
        return img;
    }

    /**
     * Caches animations under the .an path plus variations. Concatenating an array uses its
     * default toString, so only the same array object, or null, finds the same entry. A cached
     * animation whose frames were dropped reloads them through loadImage from folder 3.
     */
    static Animation loadAnimation(String name, String[] filenames, String[] variations) {  
        String animationPath = "/action/" + name.toLowerCase() + ".an";
        Animation animation;
        if (imageCache.containsKey(animationPath + variations)) {   
            animation = (Animation) imageCache.get(animationPath + variations); 
            if (animation.frames == null) {
                animation.frames = new Image[filenames.length];  
                for (int i = 0; i < filenames.length; ++i) {  
                    if (variations == null) {
                    	animation.frames[i] = loadImage(filenames[i], 3, null);
                    } else { 
                    	animation.frames[i] = loadImage(filenames[i], 3, variations[i]); 
                    }
                }  
            }
        } else {                   
    		animation = Animation.load(animationPath, filenames, variations);
            imageCache.put(animationPath + variations, animation);
        }    
        return animation;
    }

    /**
     * Releases every actor, empties entities and defeatedMonsters and clears the image cache, so
     * cached images and animations load again on next use.
     */
    void clearEntities() { 
        for (int i = 0; i < entities.size(); ++i) {
            ((Actor) entities.elementAt(i)).release();
        }
        entities.removeAllElements();
        defeatedMonsters.removeAllElements();
        imageCache.clear(); 
        DrawUtil.releaseMemory();
    }

    /**
     * Used by the quit screens 34 and 35. It sets leftLabel and rightLabel as well as drawing
     * them, since pointerReleased sizes its tap areas from those fields. Screen 34 draws white
     * text with a black outline, and 35 the reverse.
     */
    void drawYesNoLabels(Graphics g) {
        rightLabel = null;
        leftLabel = null; 
        g.setClip(0, 0, 360, 360); 
        final int yPos = 336; 
        
        switch (gameState) {
            case 34: {
                rightLabel = "否";
                leftLabel = "是";
                drawOutlinedText(g, leftLabel, 3, yPos - 3, 0, -1, smallFont);
                drawOutlinedText(
                    g, 
                    rightLabel, 
                    360 - smallFont.stringWidth(rightLabel) - 3, 
                    yPos - 3, 0, -1, smallFont);
                break;
            }
            case 35: {
                rightLabel = "否";
                leftLabel = "是";
                drawOutlinedText(g, leftLabel, 3, yPos - 3, -1, 0, smallFont);
                drawOutlinedText(
                    g, 
                    rightLabel, 
                    360 - smallFont.stringWidth(rightLabel) - 3, 
                    yPos - 3, -1, 0, smallFont);
                break; 
            }
        
        }
    }  
    /**
     * Chooses the soft-key labels for the current state and draws them at the bottom corners. Like
     * drawYesNoLabels, it leaves the labels in the fields for pointerReleased.
     */
    void drawSoftKeys(Graphics g) {
        rightLabel = null;     
        leftLabel = null;       
        g.setClip(0, 0, 360, 360);   
        switch (gameState) {        
            case 18: {     

                leftLabel = "菜单";
                rightLabel = "商城";
                if (!configLoaded) 
                	rightLabel = "";
                break;
            }
            case 3:
            case 5:     
            case 6: 
            case 33:
            case 101:
            case 108:
            case 109:  
            case 111:  
            case 112:   
            case 126: {
            	rightLabel = "返回";
                break;
            }
            case 15: {
            	// In battle the back label shows only for Battle.mode 2, 6 and 18.
            	if (Battle.mode==2||Battle.mode==6||Battle.mode==18)
            	    rightLabel = "返回";
                break;
            }
            case 114:
            case 115: {
            	leftLabel = "确定";     
                rightLabel = "返回";
                break;
            }
            case 7: { 
                rightLabel = "返回";
                break;   
                }

            case 24:
            case 25: {  
            	rightLabel = "继续";
                break;
                }
            case 36: {
            	rightLabel = "返回";
                leftLabel = "确定"; 
            	break;
            	}
            case 39: {
            	rightLabel = "否";
                leftLabel = "是"; 
            	break;
            	}	
        }  
        // The labels sit at 336 on the 360-pixel screen, raised by 35 when inBattle is set.
        int yPos = 336;
        if (inBattle) {
            yPos = 336 - 35;
        }
        if (leftLabel != null) { 
            // The second call redraws both layers with the colours swapped, so the text ends up
            // black with a white outline.
            drawOutlinedText(g, leftLabel, 3, yPos - 3, 0, -1, smallFont);
            drawOutlinedText(g, leftLabel, 3, yPos - 3, -1, 0, smallFont);
        }     
        if (rightLabel != null) {
        	// A "返回" label is drawn by drawBackButton instead of as text.
        	if( rightLabel.equals("返回") )
        	{
           	 	drawBackButton(g);
            } else { 
	            drawOutlinedText(
	                g, 
	                rightLabel, 
	                360 - smallFont.stringWidth(rightLabel) - 3, 
	                yPos - 3, 0, -1, smallFont);
	            drawOutlinedText(
	                g, 
	                rightLabel, 
	                360 - smallFont.stringWidth(rightLabel) - 3, 
	                yPos - 3, -1, 0, smallFont);
            }
        }
    } 
    
    /**
     * Logo screen of state 0: fills the screen with backgroundColor and centres both logo images
     * while logoImage is loaded. openMainMenu drops them.
     */
    void drawBackground(Graphics g) {
        g.setColor(backgroundColor);   
        g.fillRect(0, 0, 360, 360); 
        
        if( logoImage != null)
        {
        	g.drawImage(logoImage, (360 - logoImage.getWidth())/2, 75, Graphics.TOP|Graphics.LEFT );
        	g.drawImage(gameLogoImage, (360 - gameLogoImage.getWidth())/2, ((360 - logoImage.getHeight())/2) + 100, Graphics.TOP|Graphics.LEFT );
        }
        
    }
    /**
     * Draws the visible actors in depth order, keyed by posY plus the sprite's baseline. Kind 7
     * actors get -50, so they are drawn first, under the rest. Kinds 4, 9 and 11 are left out
     * here; 9 and 11 are drawn after the upper map layer.
     */
    void drawEntities(Graphics g) { 
        int[] sortKeys = new int[entities.size()];
        int[] sortOrder = new int[entities.size()]; 
        for (int i = 0; i < sortKeys.length; ++i) { 
            sortKeys[i] = ((Actor)entities.elementAt(i)).posY + ((Actor)entities.elementAt(i)).sprite.baseline;
            if (((Actor)entities.elementAt(i)).kind==7)
            sortKeys[i] = -50;      
            sortOrder[i] = i; 
        }
        // selection sort: draw order by ascending key
        int minIndex;
        for (int i = 0; i < entities.size() - 1; ++i) {
            int keyMin = sortKeys[i];
            int minOrder = sortOrder[i];
            minIndex = i; 
            for (int j = i + 1; j < entities.size(); ++j) {  

                if (sortKeys[j] < keyMin) {  
                    keyMin = sortKeys[j]; 
                    minOrder = sortOrder[j];
                    minIndex = j;   
                }
            } 
            
            sortKeys[minIndex] = sortKeys[i]; 
            sortKeys[i] = keyMin;
            sortOrder[minIndex] = sortOrder[i];
            sortOrder[i] = minOrder;
          }
        for (int i = 0; i < sortOrder.length; ++i) {
            Actor actor = (Actor)entities.elementAt(sortOrder[i]);     
            if (!(actor.kind == 4 || actor.kind==9 || actor.kind == 11)) 
            {
            	Object obj = null;  
                if (isOnScreen(actor))   
                {   
                	
                   	actor.draw(g, actor.posX + cameraOffsetX, actor.posY + cameraOffsetY);

                   	// With debugHitBoxes on, each collidable actor gets a red 30 by 30 box around
                   	// its centre. On walking state 5, overlapping that box shows the separator
                   	// message.
                   	if (debugHitBoxes) 
                	{
                		if ( actor.collidable )
                		{
	                		g.setClip(0, 0, 240, 320);
	                   		g.setColor(0xff0000);
	                   		g.drawRect(actor.posX + (actor.width / 2) + cameraOffsetX - hitBoxWidth / 2, actor.posY + (actor.height / 2) + cameraOffsetY - hitBoxHeight / 2, hitBoxWidth, hitBoxHeight);
	                   		if (Game.state == 5)        
			                if (player.intersects(actor.posX + (actor.width / 2) - hitBoxWidth / 2, actor.posY + (actor.height / 2) - hitBoxHeight / 2, hitBoxWidth, hitBoxHeight)) 
			                   game.setMessage(separator);     
			                  
                		}
                  }
                      	
                } 
                obj = null;
            }
        }
    }

   /**
    * Draws kind 9 actors that are on screen, in the order of entities. renderFrame calls it after
    * drawTypeElevenSprites, so kind 9 ends up above kind 11.
    */
   void drawTypeNineSprites(Graphics g) {
      int[] depths = new int[entities.size()];
      int[] indices = new int[entities.size()];

      for(int i = 0; i < depths.length; ++i) {
         depths[i] = ((Actor)entities.elementAt(i)).posY + ((Actor)entities.elementAt(i)).sprite.height;
         indices[i] = i;
      }

      for(int i = 0; i < indices.length; ++i) {
         Actor actor = (Actor)entities.elementAt(indices[i]);
         if (actor.kind != 9) {
            actor = null;
         } else {
            if (isOnScreen(actor)) {
               actor.draw(g, actor.posX + cameraOffsetX, actor.posY + cameraOffsetY);
            }

            actor = null;
         }
      }

   }

   /**
    * Draws kind 11 actors that are on screen, in the order of entities, after the upper map layer.
    */
   void drawTypeElevenSprites(Graphics g) {
      int[] depths = new int[entities.size()];
      int[] indices = new int[entities.size()];

      for(int i = 0; i < depths.length; ++i) {
         depths[i] = ((Actor)entities.elementAt(i)).posY + ((Actor)entities.elementAt(i)).sprite.height;
         indices[i] = i;
      }

      for(int i = 0; i < indices.length; ++i) {
         Actor actor = (Actor)entities.elementAt(indices[i]);
         if (actor.kind != 11) {
            actor = null;
         } else {
            if (isOnScreen(actor)) {
               actor.draw(g, actor.posX + cameraOffsetX, actor.posY + cameraOffsetY);
            }

            actor = null;
         }
      }

   }

   public void paint(Graphics g) {
      renderFrame(g);
   }

   /**
    * Paints one frame. Map-like states first get the world (lower map, sorted actors, upper map,
    * kind 11 and kind 9 actors) and the place name. The battle scene follows when inBattle is set,
    * then the overlay of the current state, then the soft keys and the flash.
    */
   public void renderFrame(Graphics g) {
      g.setFont(smallFont);
      if (boardMap != null) {
         // The map offset is the negated camera offset, a positive scroll into the map.
         boardMap.setOffset(-cameraOffsetX, -cameraOffsetY);
      }

      switch(gameState) {
      case 1:
         drawTitleScreen(g);
         break;
      case 7:
      case 10:
      case 11:
      case 12:
      case 18:
      case 23:
      case 33:
      case 101:
      case 109:
      case 111:
      case 112:
      case 114:
      case 115:
      case 116:
      case 125:
      case 126:
         // && binds tighter than ||, so the world is skipped when inBattle is set, or when state
         // 11 comes from returnState 15.
         if (inBattle || returnState == 15 && gameState == 11) {
            break;
         }

         g.setColor(0);
         g.fillRect(0, 0, 360, 360);
         if (!hideWorld) {
            if (!hideMap && boardMap != null) {
               boardMap.drawLower(g, 0, 0);
            }

            drawEntities(g);
            if (!hideMap && boardMap != null) {
               boardMap.drawUpper(g, 0, 0);
            }

            drawTypeElevenSprites(g);
            drawTypeNineSprites(g);
         }

         if (placeName != null) {
            // Slides in from the right and settles 3 px from the edge, since the x offset is
            // capped at 3. From the start value of -60 it takes about 32 frames at 2 per frame.
            // Past 100 the text rises one pixel per step and is off screen long before the offset
            // stops at 500.
            drawOutlinedText(g, placeName, 360 - smallFont.stringWidth(placeName) - (hintOffset < 3 ? hintOffset : 3), 2 - (hintOffset < 100 ? 0 : hintOffset - 100), 0, colorYellow, smallFont);
            if (hintOffset < 500) {
               hintOffset += 2;
               // After 50 idle frames the offset is held at 80, below the 100 where rising begins, so
               // the hint stays visible.
               if (idleCounter > 50 && hintOffset > 80) {
                  hintOffset = 80;
               }
            }
         }
         break;
      default:
         break;
      }

      if (inBattle) {
         g.setClip(0, 0, 360, 360);
         battle.paint(g);
      }

      switch(gameState) {
      case 0:
         drawBackground(g);
         break;
      case 2:
         drawLoadingBar(g);
         break;
      case 3:
         drawTextScreen(g);
         break;
      case 4:
         drawScrollingList(g);
         break;
      case 5:
         if (loadConfirmShown) {
            loadConfirmMenu.paint(g);
         } else {
            loadMenu.paint(g);
         }
         break;
      case 6:
         if (overwriteConfirmShown) {
            overwriteConfirmMenu.paint(g);
         } else {
            saveMenu.paint(g);
         }
         break;
      case 7:
         paintGameMenu(g);
         break;
      case 10:
         drawDialogBox(g, 290, 70);
         break;
      case 11:
      case 12:
         if (returnState == 7) {
            paintGameMenu(g);
         }
         // An empty messageLines suppresses the menu even when it exists.
         if (messageBox != null && messageLines.length > 0) {
            messageBox.paint(g);
         }

         g.setClip(0, 0, 360, 360);
         // The hint text blinks, visible on 8 of every 15 paints, under message boxes that have no
         // backdrop and show a bottom arrow.
         if (messageBox != null && !messageBox.drawBackdrop) {
            ++blinkTick;
            if (blinkTick % 15 < 8 && messageBox.showBottomArrow) {
               DrawUtil.drawText(g, "\u6309\u786e\u5b9a\u952e\u7ee7\u7eed", (360 - smallFont.stringWidth("\u6309\u786e\u5b9a\u952e\u7ee7\u7eed")) / 2, messageBox.originY + messageBox.getHeight() + 20, colorYellow, 0);
            }
         }
         break;
      case 24:
         g.setColor(0);
         g.setClip(0, 0, 360, 360);
         g.fillRect(0, 0, 360, 360);
         // With playTime 0 the screen stays black while fadeOut drops. Once fadeOut is 0, a band
         // of 0x66000000 (black at alpha 0x66) covers y 40 to 260 and fadeWait counts toward 600,
         // when the state closes. These counters advance per paint, not per update.
         if (playTime == 0) {
            fadeOut -= 2;
            if (fadeOut < 0) {
               fadeOut = 0;
            }

            if (fadeOut == 0) {
               DrawUtil.fillTranslucentRect(g, 1711276032, 0, 40, 360, 220);
               g.setClip(0, 40, 360, 220);
               ++fadeWait;
               if (fadeWait > 600) {
                  restoreState();
               }
            }
         } else if (playTime == 5) {
            storyLabel.reset(storyLabel.text, storyLabel.getWidth(), 180, 24, 1, smallFont);
            storyLabel.advance();
            storyLabel.update();
            storyLabel.draw(g, 20, 70, 15592619, backgroundColor, true);
         }

         g.setClip(0, 0, 240, 320);
         DrawUtil.drawText(g, "\u6309\u53f3\u8f6f\u952e\u8df3\u8fc7", 90, 10, colorYellow, 0);
         break;
      case 25:
         // The first two counts of creditsTimer show black. Then the current line types one
         // character per paint at y 72, computed as 80 + (-22 >> 1) + 3, plus 24 per line index.
         if (creditsTimer < 2) {
            g.setColor(0);
            g.setClip(0, 0, 360, 360);
            g.fillRect(0, 0, 360, 360);
         } else {
            int startY = 80;
            int height = 30;
            int maxChars = creditLines[textLineIndex].length();
            int x = 25;
            int y = startY + (height - 52 >> 1) + 3;
            g.setClip(x - 1, y - 1, 360, 180);
            g.setColor(colorWhite);
            g.drawString(creditLines[textLineIndex].substring(0, typedCharCount), x, y + textLineIndex * 24, 20);
            // When a line is complete the next one starts, and the last line stays.
            if (typedCharCount <= maxChars - 1) {
               ++typedCharCount;
            } else if (textLineIndex < creditLines.length - 1) {
               ++textLineIndex;
               typedCharCount = 0;
            }

            g.setClip(0, 0, 240, 320);
            DrawUtil.drawText(g, "\u6309\u53f3\u8f6f\u952e\u8df3\u8fc7", 90, 10, colorYellow, 0);
         }
         break;
      case 33:
         if (!buttonsVisible) {
            soundMenu.paint(g);
            ++frameCount;
            int midY = 180;
            int arrowLeft = soundMenu.originX - 20;
            int arrowRight = soundMenu.originX + soundMenu.cellWidth + 25;
            // The arrows swing 3 px out and in, switching every 5 paints of frameCount.
            if (frameCount % 10 < 5) {
               arrowLeft -= 3;
               arrowRight += 3;
            } else {
               arrowLeft += 3;
               arrowRight -= 3;
            }

            DrawUtil.drawClippedImage(g, arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), 2, arrowLeft - 15, midY - (arrowImage.getHeight() >> 1));
            DrawUtil.drawClippedImage(g, arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), 0, arrowRight, midY - (arrowImage.getHeight() >> 1));
         } else {
            drawPanelBackground(g, 20, 20, panelWidth, panelHeight);
            drawBox(g, 50, 58, 257, 237, true);
            g.setClip(0, 0, 360, 360);
            // soundSetting indexes a two-entry array, so it must be 0 or 1.
            String status = "" + onOffLabels[soundSetting];
            soundLabels[0] = "\u58f0\u97f3\uff1a";
            String soundText = soundLabels[0] + status;
            DrawUtil.drawText(g, soundText, 360 - smallFont.stringWidth(soundText) >> 1, 168, colorOrange, backgroundColor);
            DrawUtil.drawImage(g, arrowImage, (360 - smallFont.stringWidth(soundText) >> 1) - 20, 172, 2);
            DrawUtil.drawImage(g, arrowImage, (360 + smallFont.stringWidth(soundText) >> 1) + 10, 172, 0);
         }
         break;
      case 34:
         // The image for the quit screens is loaded once and kept.
         if (lastImage == null) {
            lastImage = loadImage("last", 0, null);
         }

         g.setClip(0, 0, 360, 360);
         g.setColor(0);
         g.fillRect(0, 0, 360, 360);
         g.drawImage(lastImage, 360 - lastImage.getWidth() >> 1, 360 - lastImage.getHeight() >> 1, 0);
         g.setColor(colorWhite);
         g.drawString("\u786e\u8ba4\u9000\u51fa", 360 - smallFont.stringWidth("\u786e\u8ba4\u9000\u51fa") >> 1, 180, 0);
         drawYesNoLabels(g);
         break;
      case 35:
         if (lastImage == null) {
            lastImage = loadImage("last", 0, null);
         }

         g.setClip(0, 0, 360, 360);
         g.setColor(0);
         g.fillRect(0, 0, 360, 360);
         g.drawImage(lastImage, 360 - lastImage.getWidth() >> 1, 360 - lastImage.getHeight() >> 1, 0);
         g.setColor(colorWhite);
         g.drawString("\u66f4\u591a\u7cbe\u5f69\u6e38\u620f", 360 - smallFont.stringWidth("\u66f4\u591a\u7cbe\u5f69\u6e38\u620f") >> 1, 150, 0);
         g.drawString("\u5c3d\u5728\u6e38\u620f\u9891\u9053", 360 - smallFont.stringWidth("\u66f4\u591a\u7cbe\u5f69\u6e38\u620f") >> 1, 180, 0);
         g.drawString("wap.games.example", 360 - smallFont.stringWidth("wap.games.example") >> 1, 210, 0);
         drawYesNoLabels(g);
         break;
      case 36:
         g.setClip(0, 0, 360, 360);
         g.setColor(0);
         g.fillRect(0, 0, 360, 360);
         g.setColor(colorWhite);
         g.drawString("\u8fde\u63a5\u7f51\u7edc", 360 - smallFont.stringWidth("\u8fde\u63a5\u7f51\u7edc") >> 1, 150, 0);
         g.drawString("\u5e76\u9000\u51fa\u6e38\u620f", 360 - smallFont.stringWidth("\u5e76\u9000\u51fa\u6e38\u620f") >> 1, 180, 0);
         drawSoftKeys(g);
         break;
      case 37:
         paintLogoScreen(g);
         break;
      case 38:
         paintSoundPrompt(g);
         break;
      case 39:
         g.setClip(0, 0, 360, 360);
         g.setColor(0);
         g.fillRect(0, 0, 360, 360);
         g.setColor(colorWhite);
         g.drawString("\u786e\u8ba4\u8fd4\u56de\u4e3b\u83dc\u5355", 360 - smallFont.stringWidth("\u786e\u8ba4\u8fd4\u56de\u4e3b\u83dc\u5355") >> 1, 180, 0);
         drawSoftKeys(g);
         break;
      case 101:
         if (choiceMenu != null) {
            choiceMenu.paint(g);
         }
         break;
      case 109:
         shop.buySellMenu.paint(g);
         break;
      case 111:
      case 112:
         shop.goodsMenu.paint(g);
         g.setClip(0, 0, 360, 360);
         g.setColor(colorShopText);
         String goldText = "\u5f53\u524d\u6301\u6709\u91d1\u94b1\uff1a" + gold;
         paintFrame(g, 30, 260, 300, 100);
         if (itemDescriptionLabel == null || itemDescriptions[shopItemIds[shop.goodsMenu.cursor]] != itemDescriptionLabel.text) {
            itemDescriptionLabel = new Label(itemDescriptions[shopItemIds[shop.goodsMenu.cursor]], 220, 70, 29, 1, smallFont);
         }

         itemDescriptionLabel.update();
         itemDescriptionLabel.draw(g, 60, 275, colorYellow, 0, false);
         // The buy panel shows the item name, the quantity and a total of buyCount times the unit
         // price. One of two instruction lines is chosen by tradeMode.
         if (buying) {
            paintFrame(g, 21, 1, 318, 263);
            g.setClip(21, 1, 320, 260);
            int startY = 30;
            DrawUtil.drawText(g, itemNames[shopItemIds[shop.selectedIndex]], 360 - smallFont.stringWidth(itemNames[shopItemIds[shop.selectedIndex]]) >> 1, startY, colorShopText, 0);
            DrawUtil.drawText(g, "\u6570\u91cf:" + buyCount, 51, startY + 24 + 5, colorShopText, 0);
            DrawUtil.drawText(g, "\u4ef7\u94b1:" + buyCount * shopItemPrices[shop.selectedIndex], 51, startY + 58, colorShopText, 0);
            DrawUtil.drawText(g, "\u6309\u5de6\u53f3\u952e\u9009\u62e9\u6570\u91cf", 51, startY + 116, 5043455, 0);
            if (shop.tradeMode == 0) {
               DrawUtil.drawText(g, "\u6309\u786e\u5b9a\u952e\u8d2d\u4e70", 51, startY + 145, 5043455, 0);
            } else {
               DrawUtil.drawText(g, "\u6309\u786e\u5b9a\u952e\u5356\u51fa", 51, startY + 145, 5043455, 0);
            }

            DrawUtil.drawText(g, goldText, 51, startY + 174, colorShopText, 0);
            // The message is raised on every frame while notEnoughGold is true during a purchase.
            if (notEnoughGold) {
               game.showMessage("\u771f\u9057\u61be\uff0c\u94b1\u4e0d\u591f", 0, true, false);
            }
         }
         break;
      case 114:
         if (statusMenu != null) {
            statusMenu.paint(g);
         }
         break;
      case 115:
         // actionText is drawn unless infoMenu2's first row is one of the two labels compared
         // here.
         if (infoMenu2 != null && !infoMenu2.items[0].equals("\u5173\u95ed\u9047\u654c\u5f00\u5173")) {
            if (!infoMenu2.items[0].equals("\u5f00\u542f\u9047\u654c\u5f00\u5173")) {
               drawOutlinedText(g, actionText, 360 - smallFont.stringWidth(actionText) >> 1, 307, 0, colorYellow, smallFont);
            }
         }

         if (infoMenu2 != null) {
            infoMenu2.paint(g);
         }
         break;
      case 116:
         if (reviveMenu != null) {
            reviveMenu.paint(g);
         }
         break;
      case 124:
         drawSendingScreen(g);
         break;
      case 125:
         if (levelMenu != null) {
            levelMenu.paint(g);
         }
         break;
      case 126:
         g.setClip(0, 0, 360, 360);
         g.setColor(0);
         g.fillRect(0, 0, 360, 360);
         DrawUtil.drawText(g, "\u6682\u505c\u4e2d", (360 - smallFont.stringWidth("\u6682\u505c\u4e2d")) / 2, 180, backgroundColor, colorWhite);
         DrawUtil.drawText(g, "\u6309\u53f3\u8f6f\u952e\u8fd4\u56de", (360 - smallFont.stringWidth("\u6309\u53f3\u8f6f\u952e\u8fd4\u56de")) / 2, 209, backgroundColor, colorWhite);
         break;
      default:
         break;
      }

      drawSoftKeys(g);
      // The flash whitens whole frames on even flashTimer values, so the screen blinks while
      // flashTimer counts down.
      if (flashing && flashTimer % 2 == 0) {
         g.setColor(colorWhite);
         g.setClip(0, 0, 360, 360);
         g.fillRect(0, 0, 360, 360);
      }
   }

   /**
    * Loading screen of state 2: a tip label and a bar whose fill is 4 + 196 * loadedCount /
    * loadTotal pixels, so half loaded gives 102. The bar image rides at 125 + fill, and the
    * loading animation joins it once the fill passes 150.
    */
   void drawLoadingBar(Graphics g) {
      g.setColor(0);
      g.fillRect(0, 0, 360, 360);
      if (!Game.skipLoadingBar) {
         if (hintLabel != null) {
            hintLabel.draw(g, 20, 40, 16753679, 0, false);
         }

         g.setClip(24, 171, 196, 40);
         int filled = 4 + 196 * Game.loadedCount / Game.loadTotal;
         DrawUtil.drawImage(g, loadingJImage, 62, 170, 0);
         DrawUtil.drawImage(g, loadingQImage, 125 + filled, 177, 0);
         if (loadingAnimation != null && filled > 150) {
            loadingAnimation.draw(g, 55 + filled, 171);
            // frameTick counts paints and wraps after the current frame's duration.
            ++loadingAnimation.frameTick;
            short delay = loadingAnimation.sprite.frames[loadingAnimation.frameIndex].duration;
            if (loadingAnimation.frameTick > delay - 1) {
               loadingAnimation.frameTick = 0;
            }
         }
      }

   }

   /**
    * Draws the dialog of state 10, with the speaker's portrait and name above a box. isStoryMode
    * places them at the left, otherwise at the right. The text starts at boxY + ((boxHeight - 52)
    * >> 1) + 2, which is 301 for the call with 290 and 70.
    */
   void drawDialogBox(Graphics g, int boxY, int boxHeight) {
      int textX;
      int textY;
      if (portraitImage != null) {
         if (isStoryMode) {
            DrawUtil.drawImage(g, portraitImage, 0, 360 - portraitImage.getHeight() - 50, 2);
            drawOutlinedText(g, speakerName, 10 + portraitImage.getWidth(), boxY - 2 - 24, colorWhite, 0, smallFont);
         } else {
            DrawUtil.drawImage(g, portraitImage, 360 - portraitImage.getWidth(), 360 - portraitImage.getHeight() - 50, 0);
            drawOutlinedText(g, speakerName, 360 - portraitImage.getWidth() - smallFont.stringWidth(speakerName), boxY - 2 - 24, colorWhite, 0, smallFont);
         }
      } else {
         drawOutlinedText(g, speakerName, 10, boxY - 2 - 24, colorWhite, 0, smallFont);
      }

      paintFrame(g, 0, boxY - 6, 360, boxHeight + 6);
      if (pageFullyShown) {
         // The arrow is clipped to its own bounds at an offset of screenTimeout.
         g.setClip(345, 340 + screenTimeout, arrowDownImage.getWidth(), arrowDownImage.getHeight());
         g.drawImage(arrowDownImage, 345, 340 + screenTimeout, 20);
      }

      textX = 25;
      textY = boxY + (boxHeight - 52 >> 1) + 2;
      g.setClip(textX, textY, 360, 50);
      g.setColor(10053171);
      // Typewriter effect: stage 0 types the first line, stage 1 the second, stage 2 shows both
      int lineLength;
      // A stage that finishes bumps typingStage, so the next stage runs in the same call and no blank
      // frame appears.
      if (typingStage == 0) {
         lineLength = dialogLines[textLineIndex].length();
         if (typedCharCount <= lineLength - 1) {
            ++typedCharCount;
            g.drawString(dialogLines[textLineIndex].substring(0, typedCharCount), textX, textY, Graphics.TOP | Graphics.LEFT);
         } else {
            ++typingStage;
            typedCharCount = 0;
         }
      }

      if (typingStage == 1) {
         g.drawString(dialogLines[textLineIndex], textX, textY, Graphics.TOP | Graphics.LEFT);
         // A page with a single line is complete as soon as that line is shown.
         if (dialogLines.length - textLineIndex < 2) {
            pageFullyShown = true;
            return;
         }

         lineLength = dialogLines[textLineIndex + 1].length();
         if (typedCharCount <= lineLength - 1) {
            ++typedCharCount;
            g.drawString(dialogLines[textLineIndex + 1].substring(0, typedCharCount), textX, textY + 24, Graphics.TOP | Graphics.LEFT);
         } else {
            ++typingStage;
            typedCharCount = 0;
         }
      }

      if (typingStage == 2) {
         pageFullyShown = true;

         for(int i = 0; i < 2; ++i) {
            g.drawString(dialogLines[textLineIndex+i], textX, textY + i * 24, Graphics.TOP | Graphics.LEFT);
         }
      }

   }

   /**
    * direction sets the facing direction. Movement happens only if canMove allows it, either straight or
    * along the attach side.
    */
   void stepPlayer(int direction) {
      player.setDirection(direction);
      // Events are looked up at the tile under the sprite's centre.
      int centerX = player.posX + player.sprite.width / 2;
      int centerY = player.posY + player.sprite.height / 2;
      String eventScript = game.eventAt(centerX / boardMap.tileWidth, centerY / boardMap.tileHeight);
      int tileIndex = tileIndexAt(centerX, centerY);
      // The event script runs only when the centre has moved into a different tile during walking
      // state 5, so standing on an event tile does not repeat it.
      if (lastCell != tileIndex && Game.state == 5 && eventScript != null) {
         game.runScript("/" + eventScript);
      }

      lastCell = tileIndex;
      player.direction = (byte) direction;
      byte stepDirection = -1;
      if (canMove(player)) {
         dragging = false;
         stepDirection = player.moveDir;
         player.setDirection(player.direction);
      } else {
         // If the straight move is blocked, the player tries the side from getSlideDirection(), unless
         // a blocked flag is set. A side of -1 keeps the original direction and no move happens.
         if (!touchingNpc && !triggerScriptRunning) {
            slideDirection = getSlideDirection();
            dragging = true;
         } else {
            slideDirection = -1;
         }

         if (slideDirection == -1) {
            player.setDirection(player.direction);
         } else {
            player.setDirection(slideDirection);
            if (canMove(player)) {
               stepDirection = player.moveDir;
            }
         }
      }

      // Steps are counted only while autoCycle is off during walking state 5. With base 50 and
      // range 30, the counter restarts once it passes a threshold between 21 and 79.
      if (!autoCycle && Game.state == 5) {
         ++encounterSteps;
         // Random.nextInt() is signed, so the remainder runs from -(encounterJitterRange-1) to encounterJitterRange-1
         // and the threshold can drop below encounterBaseSteps. An encounterJitterRange of 0 throws.
         encounterJitter = random.nextInt() % encounterJitterRange;
         if (encounterSteps > encounterBaseSteps + encounterJitter) {
            encounterSteps = 0;
         }
      }

      // The player moves only in a direction that canMove accepted, and movePlayer then centres
      // the view again.
      if (stepDirection != -1) {
         movePlayer(stepDirection);
      }

   }

   /**
    * Takes one step per frame, with priority up, right, left, down: with up and right held, only
    * up is taken.
    */
   void handleDirectionKeys() {
      if (upPressed) {
         stepPlayer(0);
      } else if (rightPressed) {
         stepPlayer(3);
      } else if (leftPressed) {
         stepPlayer(2);
      } else if (downPressed) {
         stepPlayer(1);
      }

   }

	/**
	 * Tests one step in the actor's current direction and has side effects. When the player walks
	 * into a kind 1 entity, its script runs only while triggerScriptRunning is false, and triggerScriptRunning is
	 * then set. This stops the script from firing again on every frame the two overlap. Kinds 2
	 * and 3 record their label in touchedNpcName.
	 */
	boolean canMove(Actor actor) {
		if (actor == player && triggerScriptRunning) {
			return false;
		}
		blocked = false;
		int newX = actor.posX;
		int newY = actor.posY;
		// The test position is one speed step ahead; a direction outside 0 to 3 tests the current
		// spot.
		switch (actor.direction) {
		case 0:
			newY -= actor.speed;
			break;
		case 1:
			newY += actor.speed;
			break;
		case 2:
			newX -= actor.speed;
			break;
		case 3:
			newX += actor.speed;
			break;
		}
		int entityWidth = actor.sprite.width;
		int entityHeight = actor.sprite.height;
		// The step is refused if the box reaches the map border. x must stay above 0 and below
		// pixelWidth - width, and y above the sprite height and below pixelHeight - height.
		if (newX <= 0
				|| newY - entityHeight <= 0
				|| newX + entityWidth >= boardMap.pixelWidth
				|| newY + entityHeight >= boardMap.pixelHeight) {
			return false;
		} else {
			if (actor == player && autoRun) {
				return true;
			}
			// Every tile the moved box covers must be walkable, edges included. x 40 with width 24
			// on 16 px tiles checks columns 2 to 4.
			int startCol = newX / boardMap.tileWidth;
			int startRow = newY / boardMap.tileHeight;
			int endCol = (newX + actor.sprite.width)
					/ boardMap.tileWidth;
			int endRow = (newY + actor.sprite.height)
					/ boardMap.tileHeight;
			for (int i = startCol; i <= endCol; i++) {
				for (int j = startRow; j <= endRow; j++) {
					if (!boardMap.isWalkable(i, j)) {
						if (actor == player) {
							touchingNpc = false;
							hitNpc = false;
						}
						return false;
					}
				}
			}
			for (int i = 0; i < entities.size(); i++) {
				Actor other = (Actor) entities.elementAt(i);
				// Every actor except the moving one can block, apart from kind 0 actors other than
				// the player and kinds 4, 5, 7, 9 and 11.
				if (!other.equals(actor)
						&& ((((other.kind == 0) && other.equals(player)) || other.kind != 0))
						&& other.kind != 4 && other.kind != 5
						&& other.kind != 9 && other.kind != 11
						&& other.kind != 7) {
					// With autoCycle on, kind 1 actors neither block nor are blocked.
					if (other.kind == 1 && autoCycle)
						continue;
					if (actor.kind == 1 && autoCycle)
						continue;
					if (other.overlaps(newX, newY, actor.sprite.width,
							actor.sprite.height)) {
						if (actor.equals(player)) {
							if (other.kind == 1 && !triggerScriptRunning
									&& Game.state == 5 && (!autoCycle)) {
								triggerScriptRunning = true;
								other.triggered = true;

								triggeredActorName = other.name;
								game.runScript(other.script);
							}
							if (other.kind == 2 || other.kind == 3) {
								touchingNpc = true;
								touchedNpcName = other.name;
							}
							return false;
						}
						// A non-player actor is stopped by an overlap only if its kind is 1, 2, 3
						// or 6. On meeting the player, a kind 1 actor starts its script when
						// allowed, and otherwise hitNpc is set.
						if (actor.kind == 1 || actor.kind == 3
								|| actor.kind == 6 || actor.kind == 2) {
							if (other.equals(player)) {
								if (actor.kind == 1 && !triggerScriptRunning
										&& Game.state == 5 && (!autoCycle)) {
									triggerScriptRunning = true;
									actor.triggered = true;

									triggeredActorName = actor.name;
									game.runScript(actor.script);
								} else {
									hitNpc = true;
									touchedNpcName = actor.name;
								}
							}
							return false;
						}
					}
				}
			}
			// A free player move clears touchingNpc, and a free move by the touched NPC clears
			// both flags.
			if (actor == player) {
				touchingNpc = false;
			} else {
				if (touchedNpcName == actor.name) {
					hitNpc = false;
					touchingNpc = false;
				}
			}
			return true;
		}

	}

	void updateSoundLabel() {
		// soundSetting indexes onOffLabels, so it must be 0 or 1.
		String onOff = new StringBuffer().append("").append(
				onOffLabels[soundSetting]).toString();
		soundLabels[0] = "\u58f0\u97f3\uff1a";
		if (soundMenu != null) {
			soundMenu.items[0] = new StringBuffer().append(
					soundLabels[0]).append(onOff).toString();
		}
	}

	/**
	 * random.nextInt() % chance is 0 with probability 1 / chance, since one int in every chance
	 * consecutive ints divides by it: 4 gives a one-in-four turn, and 1 always turns. A turn draws
	 * directions 0 to 3 until one differs from the current direction.
	 */
	void turnEntity(Actor actor, int chance) {
		int direction = actor.direction;
		if (random.nextInt() % chance == 0) {
			while (direction == actor.direction) {
				direction = Math.abs(random.nextInt()) % 4;
			}
		}
		actor.setDirection(direction);
	}

	/**
	 * Row-major tile index: with 16 px tiles and 20 columns, (40, 35) is row 2, column 2, index
	 * 42.
	 */
	int tileIndexAt(int x, int y) {
		return (y / boardMap.tileHeight) * boardMap.columns
				+ (x / boardMap.tileWidth);
	}

	/**
	 * Takes the hit box of the first part of the current frame, offset by the actor's position.
	 */
	void updateHitbox(Actor actor) {
		short partId = actor.sprite.frames[actor.frameIndex].partIds[0];
		actor.hitW = actor.sprite.parts[partId].hitbox.width;
		actor.hitH = actor.sprite.parts[partId].hitbox.height;
		actor.hitX = actor.posX
				+ actor.sprite.parts[partId].hitbox.offsetX;
		actor.hitY = actor.posY
				+ actor.sprite.parts[partId].hitbox.offsetY;
	}

	/**
	 * Tests the hit box against the 360 by 360 view. centerView keeps the camera offsets at 0 or
	 * below, so their absolute values give the view's top-left corner.
	 */
	boolean isOnScreen(Actor actor) {
		updateHitbox(actor);
		return actor.hitX + actor.hitW > Math.abs(cameraOffsetX)
				&& actor.hitY + (actor.hitH) > Math.abs(cameraOffsetY)
				&& actor.hitX < Math.abs(cameraOffsetX) + 360
				&& actor.hitY < Math.abs(cameraOffsetY) + 360;
	}

	/**
	 * Centres the view on the player's sprite and clamps it to the map: a player centre at x 100
	 * gives 100 - 180 = -80, clamped to 0. The lower clamp runs last, so a map narrower than 360
	 * pins the view at 0.
	 */
	void centerView() {
		int viewX = player.posX + player.sprite.width / 2
				- 180;
		int viewY = player.posY + player.sprite.height / 2
				- 180;
		if (viewX > boardMap.pixelWidth - 360) {
			viewX = boardMap.pixelWidth - 360;
		}
		if (viewX < 0) {
			viewX = 0;
		}
		if (viewY > boardMap.pixelHeight - 360) {
			viewY = boardMap.pixelHeight - 360;
		}
		if (viewY < 0) {
			viewY = 0;
		}
		cameraOffsetX = -viewX;
		cameraOffsetY = -viewY;
	}

	void movePlayer(int direction) {
		player.move(direction);
		centerView();
	}

	/**
	 * Types 0 and 1 drop the menus, map, entities, game-menu images and cache. Type 0 also resets
	 * the music and opens the title menu; any other type does nothing.
	 */
	void resetState(int resetType) {
		if (resetType == 0 || resetType == 1) {
			choiceMenu = null;
			skillMenu = null;
			shop.buySellMenu = null;
			shop.goodsMenu = null;
			shop.itemMenuAlt = null;
			mapImage2 = null;
			placeName = null;
			boardMap = null;
			DrawUtil.resetClip();
			if (resetType == 0) {
				if (music != null) {
					music.reset();
				}
				openMainMenu();
			}
			releaseGameMenuImages();
			clearEntities();
			Game.queue.removeAllElements();
			game.stage = 0;
			dialogState = 0;
			game.message = " ";
			imageCache.clear();
		}
		// openMainMenu runs before releaseGameMenuImages, which nulls arrowImage again, so type 0
		// reloads it here at the end.
		if (resetType == 0
				&& arrowImage == null)
			arrowImage = loadImage("arrow_l", 1, null);
	}

	// Adds (multiplier times) the stat bonuses of an item to a character.
	static void applyEquipmentBonus(int charIndex, int itemId, int multiplier) {
		// Item columns 7 to 13 feed stat columns 6, 7, 2, 3, 4, 9 and 10, and only positive values
		// apply. Ids outside 0 to itemCounts.length - 1, such as -1 for an empty slot, are
		// ignored. After the change, current life and spirit are capped at their maxima.
		if (itemId >= 0 && itemId < itemCounts.length) {
			if (getItemValue(itemId, 7) > 0) {
				statValues[charIndex][6] += multiplier * getItemValue(itemId, 7);
			}
			if (getItemValue(itemId, 8) > 0) {
				statValues[charIndex][7] += multiplier * getItemValue(itemId, 8);
			}
			if (getItemValue(itemId, 9) > 0) {
				statValues[charIndex][2] += multiplier * getItemValue(itemId, 9);
			}
			if (getItemValue(itemId, 10) > 0) {
				statValues[charIndex][3] += multiplier * getItemValue(itemId, 10);
			}
			if (getItemValue(itemId, 11) > 0) {
				statValues[charIndex][4] += multiplier * getItemValue(itemId, 11);
			}
			if (getItemValue(itemId, 12) > 0) {
				statValues[charIndex][9] += multiplier * getItemValue(itemId, 12);
			}
			if (getItemValue(itemId, 13) > 0) {
				statValues[charIndex][10] += multiplier * getItemValue(itemId, 13);
			}
			if (statValues[charIndex][0] > statValues[charIndex][6]) {
				statValues[charIndex][0] = statValues[charIndex][6];
			}
			if (statValues[charIndex][1] > statValues[charIndex][7]) {
				statValues[charIndex][1] = statValues[charIndex][7];
			}
		}
	}

	static int getItemValue(int itemId, int column) {
		return itemTable[itemId][column];
	}

	static int getEnemyValue(int enemyId, int column) {
		return enemyTable[enemyId][column];
	}

	/**
	 * Returns, in id order, the ids of held items whose type in column 2 is above 3, or null when
	 * there are none; callers test for null.
	 */
	public static byte[] getUsableItems() {
		int count = 0;
		byte[] found = new byte[itemCounts.length];
		for (int i = 0; i < itemCounts.length; i++) {
			if (getItemValue(i, 2) > 3 && itemCounts[i] > 0) {
				found[count] = (byte) i;
				count++;
			}
		}
		byte[] result;
		if (count > 0) {
			result = new byte[count];
			for (int i = 0; i < count; i++) {
				result[i] = found[i];
			}
		} else {
			result = null;
		}
		return result;
	}

	/**
	 * Draws value with a strip of ten equal digit glyphs and returns the width drawn, which
	 * callers use to place a slash after it. Negative values draw as 0.
	 */
	public static int drawNumber(Graphics g, Image digits, long value, int destX, int destY,
			int reserved) {
		if (value < 0)
			value = 0;

		int digitStartOffset = 0;
		final int digitWidth = (digits.getWidth()) / 10;

		final int digitHeight = digits.getHeight();

		int numDigits = 1;
		long[] digitAndDivisor = new long[2];
		digitAndDivisor[0] = value;
		digitAndDivisor[1] = 1;

		// The loop counts digits and leaves the leading digit and its divisor: 305 gives 3 digits,
		// leading digit 3 and divisor 100. The later digits are 305 / 10 % 10 = 0 and 305 / 1 % 10
		// = 5.
		while (digitAndDivisor[0] > 9) {
			numDigits++;
			digitAndDivisor[0] = digitAndDivisor[0] / 10;
			digitAndDivisor[1] *= 10;
		}

		for (int i = 0; i < numDigits; i++) {
			if (i == 0)
				{
					drawClippedImage(g, digits, digitStartOffset + destX,
							destY, (((int) digitAndDivisor[0])) * digitWidth, 0,
							digitWidth, digitHeight);
				}

			else {
				digitAndDivisor[1] /= 10;
				drawClippedImage(g, digits, digitStartOffset + (digitWidth * i)
						+ destX, destY,
						(int) (value / digitAndDivisor[1] % 10 * digitWidth), 0,
						digitWidth, digitHeight);
			}
		}

		return digitWidth * (numDigits);
	}

	/**
	 * Outside a page, left and right cycle the four pages, the action key enters one, and the
	 * right soft key returns to the map. Inside a page, the right soft key steps back one level at
	 * a time: confirmation, button focus, sub list, then the page itself.
	 */
	void handleGameMenuInput() {
		if (!inMenu) {
			if (isLeftPressed()) {
				gameMenuPage = gameMenuPage == 0 ? (byte) 3 : --gameMenuPage;
				refreshMenu();
			} else if (isRightPressed()) {
				gameMenuPage = (gameMenuPage == 3 ? (byte) 0 : ++gameMenuPage);
				refreshMenu();
			} else if (isActionKeyPressed()) {
				inMenu = true;
				refreshMenu();
			} else if (isRightSoftKeyPressed()) {
				releaseGameMenuImages();
				gameState = 18;
				for (int i = 0; i < defeatedMonsters.size(); i++) {
					Actor actor = (Actor) defeatedMonsters.elementAt(i);
					actor.pauseTime = (System.currentTimeMillis() - actor.pauseTime);
				}
			}
			switch (gameMenuPage) {
			case 0:
				// On the character page, key code 11 moves to the next party member, wrapping to
				// the first.
				if (KeyInput.isDown(11, true)) {
					memberIndex++;
					if (memberIndex == (party.size())) {
						memberIndex = 0;
					}
				}
				break;
			}

		} else {
			if (isRightSoftKeyPressed()) {
				commandIndex = 0;
				if (inSubMenu) {
					if (buttonHover) {
						if (gameMenuPage == 0 && characterTab == 1 && upgradeConfirmOpen) {
							upgradeConfirmOpen = false;
						} else {
							buttonHover = false;
						}
					} else {
						skillCursor = 0;
						skillPage = 0;
						equipmentSlot = 0;
						inSubMenu = false;
					}
				} else {
					characterTab = 0;
					inMenu = false;
				}
			}
			switch (gameMenuPage) {
			case 0:

				if (!inSubMenu) {
					if (isUpPressed()) {
						// characterTab cycles 0 to 2. Mode 0 cannot open a submenu.
						characterTab = (characterTab < 1 ? (byte) 2
								: --characterTab);
						refreshMenu();
					}
					if (isDownPressed()) {
						characterTab = (characterTab > 1 ? (byte) 0
								: ++characterTab);
						refreshMenu();
					}
					// Tab 0 has no sub list, so the action key enters one only for the equipment
					// and skill tabs.
					if (isActionKeyPressed())
						if (characterTab != 0)
							inSubMenu = true;
				} else {
					switch (characterTab) {
					case 2:

						int heroIndex = ((PartyMember) party.elementAt(memberIndex)).heroId == 6 ? 0
								: (((PartyMember) party.elementAt(memberIndex)).heroId);

						if (isUpPressed()) {
							// skillCursor runs from 0 to lastSkillIndex and wraps at both ends. skillPage tracks
							// its row in a grid three cells wide. With lastSkillIndex 7, moving up from
							// 0 sets skillCursor to 7 and skillPage to 2, and moving down from 2 to 3 raises
							// skillPage to 1.
							if (skillCursor == 0) {
								skillPage = battle.lastSkillIndex[heroIndex] / 3;
							} else {
								if (skillCursor % 3 == 0) {
									if (skillPage >= 0) {
										skillPage--;
									}
								}
							}
							skillCursor--;
							skillCursor = skillCursor < 0 ? battle.lastSkillIndex[heroIndex]
									: skillCursor;

							refreshMenu();

						} else if (isDownPressed()) {
							if (skillCursor == battle.lastSkillIndex[heroIndex]) {
								skillPage = 0;
							} else {
								if ((skillCursor + 1) % 3 == 0) {
									skillPage++;
								}
							}
							skillCursor++;
							skillCursor = skillCursor > battle.lastSkillIndex[heroIndex] ? 0
									: skillCursor;
							refreshMenu();

						}

						break;
					case 1:
						if (!buttonHover) {
							if (isUpPressed()) {
								System.out.println("UP");
								// equipmentSlot cycles 0 to 3 and picks the skill slot in equippedItems. A
								// value of -1 in a slot means there is nothing to upgrade.
								equipmentSlot = (equipmentSlot < 1 ? (byte) 3
										: --equipmentSlot);
								refreshMenu();
							}
							if (isDownPressed()) {
								equipmentSlot = (equipmentSlot > 2 ? (byte) 0
										: ++equipmentSlot);
								refreshMenu();
							}
							// The action key moves focus to the upgrade button, and a second press
							// opens the confirmation.
							if (isActionKeyPressed())
								buttonHover = true;
						} else {
							if (!upgradeConfirmOpen) {
								if (isActionKeyPressed())
									upgradeConfirmOpen = true;
							} else {
								int owner = ((PartyMember) party.elementAt(memberIndex)).heroId == 6 ? 0
										: (((PartyMember) party.elementAt(memberIndex)).heroId);

								if (equippedItems[owner][equipmentSlot] != -1) {
									if (isLeftSoftKeyPressed()) {
										upgradeConfirmOpen = false;
										// An upgrade needs a non-zero cost in column 5, a hero
										// level of at least column 6 of the next item (id + 1),
										// and gold strictly above the cost, so 500 gold does not
										// pay for a 500 upgrade. The cost is paid, and
										// game.equipItem puts the next item in the same slot.
										if (getItemValue(
												equippedItems[owner][equipmentSlot], 5) != 0
												&& statValues[owner][8] >= getItemValue(
												equippedItems[owner][equipmentSlot] + 1, 6)
												&& gold > getItemValue(
												equippedItems[owner][equipmentSlot], 5)) {
										gold = (gold - (getItemValue(
												equippedItems[owner][equipmentSlot], 5)));
										game.equipItem(
												owner,
												equipmentSlot,
												equippedItems[owner][equipmentSlot] + 1,
												false);
										}

									} else if (isRightSoftKeyPressed()) {
										upgradeConfirmOpen = false;

									}
								} else {
									// With an empty slot, the action key just closes the
									// confirmation and the button focus.
									if (isActionKeyPressed()) {
										System.out.println("sadsa");
										upgradeConfirmOpen = false;
										buttonHover = false;
									}
								}
							}

						}
						break;
					}
				}
				break;

			case 1:
				// Left and right switch between the two task lists, which refreshMenu builds from
				// missionStates or sideMissionStates.
				if (isLeftPressed()) {
					showMainMissions = true;
					refreshMenu();
				} else if (isRightPressed()) {
					showMainMissions = false;
					refreshMenu();

				}
				gameMenuList.handleVerticalKeys();

				break;
			case 2:
				if (!inSubMenu) {
					gameMenuList.handleVerticalKeys();

					// Entering the item page's sub list lists the party's names, to choose the
					// member who uses the item.
					if (isActionKeyPressed()) {
						inSubMenu = true;
						String[] memberNames = new String[party.size()];
						for (int i = 0; i < (party.size()); i++) {
							memberNames[i] = charNames[((PartyMember) party.elementAt(i)).heroId == 6 ? 0 : ((PartyMember) party.elementAt(i)).heroId];
						}
						memberMenu.init(null, memberNames, 5, 5, 1, 1, 5, 50);
					}
				} else {
					memberMenu.handleVerticalKeys();

					if (isActionKeyPressed()) {
						int heroIndex = ((PartyMember) party.elementAt(memberIndex)).heroId == 6 ? 0
								: ((PartyMember) party.elementAt(memberIndex)).heroId;
						byte[] availableItemList = getUsableItems();
						if (availableItemList == null) {
							game
									.showMessage(
											"穷人，包里没有道具可以吃了。",
											0, true, false);
						} else {
							// The item is the one under the item list cursor. It is used on the
							// member chosen in the sub list, whose cursor paintItemPanel copies
							// into memberIndex.
							byte itemId = (availableItemList[gameMenuList.cursor]);
							useItem(heroIndex, itemId);
							inSubMenu = false;
							refreshMenu();
							game.showMessage(charNames[heroIndex] + "使用了"
									+ (itemNames[itemId]), 0, true, false);
						}
					}

				}
				break;
			case 3:
				if (isUpPressed()) {
					commandIndex = (commandIndex == 0 ? 5 : --commandIndex);
				} else if (isDownPressed()) {
					commandIndex = (commandIndex == 5 ? 0 : ++commandIndex);
				} else if (isActionKeyPressed()) {
					// Commands: 0 back to the map, 1 load, 2 save, 3 sound, 4 the help text screen
					// 4, 5 the return-to-title confirmation 39.
					switch (commandIndex) {

					case 0:
						releaseGameMenuImages();
						gameState = 18;
						for (int i = 0; i < defeatedMonsters.size(); i++) {
							Actor actor = (Actor) defeatedMonsters.elementAt(i);
							actor.pauseTime = (System.currentTimeMillis() - actor.pauseTime);
						}
						break;
					case 2:
						showSaveMenu();
						for (int i = 0; i < defeatedMonsters.size(); i++) {
							Actor actor = (Actor) defeatedMonsters.elementAt(i);
							actor.pauseTime = (System.currentTimeMillis() - actor.pauseTime);
						}

						break;
					case 1:
						showLoadMenu();
						break;
					case 3:
						openOptions();
						break;
					case 4:
						introTextLines = wrapText(introTexts[0],
								240);
						textScrollY = 0;
						autoScrollDone = false;
						scrollDirection = 0;
						gameState = 4;
						returnToMainMenu = false;
						break;
					case 5:

						gameState = 39;
						break;
					}
				}

			}
		}
	}

	/**
	 * The absolute remainder gives an index from 0 to 10 into tipMessages. The tip becomes a 320
	 * px wide label, which drawLoadingBar shows.
	 */
	public static void pickRandomTip() {
		tipIndex = Math.abs(random.nextInt() % tipMessages.length);
		hintLabel = null;
		hintLabel = new Label(tipMessages[tipIndex],
				320, 150, 24, 1, smallFont);
	}

	/**
	 * Fills gameMenuList for the selected page: task names on page 1 and usable items on page 2.
	 * Page 3 only resets the command cursor, and page 0 does nothing.
	 */
	void refreshMenu() {
		byte[] itemIds;
		switch (gameMenuPage) {
		case 0:

			break;
		case 1:
			listedSideMissionDescriptions = null;

			if (showMainMissions) {

				int count = 0;
				int len = missionStates.length;

				// Only non-zero states count, so a list stays empty until a task has been given a
				// state.
				for (int i = 0; i < len; i++) {
					if (missionStates[i] != 0) {
						count++;
					}
				}

				if (count == 0) {
					String[] empty = new String[1];
					empty[0] = "没有任务";
					gameMenuList.init(null, empty, 22, 5, 7, 1, 80, 0);
					break;
				}

				String[] list = new String[count];
				int index = 0;

				// Names with state 1 or 2 are listed in table order, and descriptions for every
				// non-zero state in the same order. While states stay within 0 to 2, description i
				// belongs to row i.
				for (int i = 0; i < len; i++) {
					if (missionStates[i] == 1) {
						list[index] = missionNames[i];
						index++;
					}
					if (missionStates[i] == 2) {
						list[index] = missionNames[i];
						index++;
					}
					
				}

				listedMissionDescriptions = null;
				listedMissionDescriptions = new String[count];

				int descriptionIndex = 0;

				for (int i = 0; i < len; i++) {
					if (missionStates[i] != 0) {
						listedMissionDescriptions[descriptionIndex] = missionDescriptions[i];
						descriptionIndex++;
					}
				}

				gameMenuList.init(null, list, 22, 5, 7, 1, 80, 0);
				// The main task list opens on its last entry, and so does the side task list below.
				gameMenuList.cursor = count - 1;
				gameMenuList.moveCursorToLastRow();
			}

			else {

				int count = 0;
				int len = sideMissionStates.length;

				for (int i = 0; i < len; i++) {
					if (sideMissionStates[i] != 0) {
						count++;
					}
				}

				if (count == 0) {
					String[] emptyList = new String[1];
					emptyList[0] = "没有任务";
					gameMenuList.init(null, emptyList, 22, 5, 7, 1, 80, 0);
					break;
				}

				String[] list = new String[count];
				int index = 0;

				for (int i = 0; i < len; i++) {
					if (sideMissionStates[i] == 1) {
						list[index] = sideMissionNames[i];
						index++;
					}
					if (sideMissionStates[i] == 2) {
						list[index] = sideMissionNames[i];
						index++;
					}
					
				}

				listedSideMissionDescriptions = null;
				listedSideMissionDescriptions = new String[count];

				int descriptionIndex = 0;

				for (int i = 0; i < len; i++) {
					if (sideMissionStates[i] != 0) {
						listedSideMissionDescriptions[descriptionIndex] = sideMissionDescriptions[i];
						descriptionIndex++;
					}
				}

				// show at most seven rows
				gameMenuList.init(null, list, 22, 5,
						(list.length > 7 ? 7 : list.length), 1, 80, 0);

				gameMenuList.cursor = 0;
				gameMenuList.moveCursorToLastRow();
			}

			break;

		case 2:
			// The item page lists usable item names four rows at a time, or a single row saying
			// there are none.
			itemIds = getUsableItems();
			if (itemIds != null) {
				String[] names = new String[itemIds.length];
				for (int i = 0; i < names.length; i++)
					names[i] = itemNames[itemIds[i]];
				gameMenuList.init(null, names, 15,
						panelTop + 102, 4, 1, 78, 2);
			} else {
				String[] names = { "没有道具" };
				gameMenuList.init(null, names, 15,
						panelTop + 102, 4, 1, 78, 2);
			}
			textRenderer.reset("   ",
					70, 50, 24, 1, smallFont);
			break;
		case 3:
			commandIndex = 0;
			break;
		}
	}

	/**
	 * Probes the map at points on both sides of the player along its facing axis;
	 * returns the side whose probe points all hit, or -1.
	 */
	int getSlideDirection() {
		// Probes 16 and 32 px to each side of the sprite's centre, once on the centre line and
		// once 16 px ahead in the facing direction. Walking up or down, a clear left side returns
		// 2, else a clear right side returns 3. Walking left or right, a clear upper side returns
		// 0, else a clear lower side returns 1.
		int d = 32;
		if ( player.direction == 0 || player.direction == 1 )
		{
		    boolean topLeft1 = boardMap.isWalkableAt( player.posX + player.sprite.width / 2 - d, player.posY + player.sprite.height / 2 - ( player.direction == 0 ? d / 2 : -d / 2 ) );
		    boolean topRight1 = boardMap.isWalkableAt( player.posX + player.sprite.width / 2 - d / 2, player.posY + player.sprite.height / 2 - ( player.direction == 0 ? d / 2 : -d / 2 ) );
		    boolean btmLeft1 = boardMap.isWalkableAt( player.posX + player.sprite.width / 2 + d, player.posY + player.sprite.height / 2 - ( player.direction == 0 ? d / 2 : -d / 2 ) );
		    boolean btmRight1 = boardMap.isWalkableAt( player.posX + player.sprite.width / 2 + d / 2, player.posY + player.sprite.height / 2 - ( player.direction == 0 ? d / 2 : -d / 2 ) );
		    boolean topLeft2 = boardMap.isWalkableAt( player.posX + player.sprite.width / 2 - d, player.posY + player.sprite.height / 2 );
		    boolean topRight2 = boardMap.isWalkableAt( player.posX + player.sprite.width / 2 - d / 2, player.posY + player.sprite.height / 2 );
		    boolean btmLeft2 = boardMap.isWalkableAt( player.posX + player.sprite.width / 2 + d, player.posY + player.sprite.height / 2 );
		    boolean btmRight2 = boardMap.isWalkableAt( player.posX + player.sprite.width / 2 + d / 2, player.posY + player.sprite.height / 2 );
		    if ( topLeft1 && topLeft2 && topRight1 && topRight2 )
		    {
		        return 2;
		    }
		    if ( btmLeft1 && btmLeft2 && btmRight1 && btmRight2 )
		    {
		        return 3;
		    }
		    return -1;
		}
		else if ( player.direction == 2 || player.direction == 3 )
		{
		    boolean topLeft1 = boardMap.isWalkableAt( player.posX + player.sprite.width / 2 + ( player.direction == 3 ? d / 2 : -d / 2 ), player.posY + player.sprite.height / 2 - d );
		    boolean topRight1 = boardMap.isWalkableAt( player.posX + player.sprite.width / 2 + ( player.direction == 3 ? d / 2 : -d / 2 ), player.posY + player.sprite.height / 2 - d / 2 );
		    boolean btmLeft1 = boardMap.isWalkableAt( player.posX + player.sprite.width / 2 + ( player.direction == 3 ? d / 2 : -d / 2 ), player.posY + player.sprite.height / 2 + d );
		    boolean btmRight1 = boardMap.isWalkableAt( player.posX + player.sprite.width / 2 + ( player.direction == 3 ? d / 2 : -d / 2 ), player.posY + player.sprite.height / 2 + d / 2 );
		    boolean topLeft2 = boardMap.isWalkableAt( player.posX + player.sprite.width / 2, player.posY + player.sprite.height / 2 - d );
		    boolean topRight2 = boardMap.isWalkableAt( player.posX + player.sprite.width / 2, player.posY + player.sprite.height / 2 - d / 2 );
		    boolean btmLeft2 = boardMap.isWalkableAt( player.posX + player.sprite.width / 2, player.posY + player.sprite.height / 2 + d );
		    boolean btmRight2 = boardMap.isWalkableAt( player.posX + player.sprite.width / 2, player.posY + player.sprite.height / 2 + d / 2 );
		    if ( topLeft1 && topLeft2 && topRight1 && topRight2 )
		    {
		        return 0;
		    }
		    if ( btmLeft1 && btmLeft2 && btmRight1 && btmRight2 )
		    {
		        return 1;
		    }
		    return -1;
		}
		return -1;
	}

	public void resetScreen()
	{
	    openGameMenu();
	    // Set after openGameMenu so refreshMenu runs with page 5, which paintGameMenu draws with the
	    // shared header only.
	    gameMenuPage = 5;
	    refreshMenu();
	}

	/**
	 * Draws a frame from an image whose left half is the corner piece and right half the edge
	 * piece. Edges are tiled between the corners, the corners are placed last, and hasShadow adds
	 * cornerImage at both bottom corners. Nothing is drawn unless the box is larger than one piece
	 * in both directions.
	 */
	static void drawTiledFrame( Graphics graphics, Image image, int x, int y, int width, int height, boolean hasShadow )
	{
	    int tileWidth = image.getWidth() / 2;
	    int tileHeight = image.getHeight();
	    if ( width > tileWidth && height > tileHeight )
	    {
	        for ( int i = 1; i < width / tileWidth; i++ )
	        {
	            DrawUtil.drawClippedImage( graphics, image, tileWidth, 0, tileWidth, tileHeight, 0, x + tileWidth * i, y );
	            DrawUtil.drawClippedImage( graphics, image, tileWidth, 0, tileWidth, tileHeight, 3, x + tileWidth * i, y + height - tileHeight );
	        }

	        for ( int i = 1; i < height / tileHeight; i++ )
	        {
	            DrawUtil.drawClippedImage( graphics, image, tileWidth, 0, tileWidth, tileHeight, 6, x, y + tileHeight * i );
	            DrawUtil.drawClippedImage( graphics, image, tileWidth, 0, tileWidth, tileHeight, 5, x + width - tileWidth, y + tileHeight * i );
	        }

	        DrawUtil.drawClippedImage( graphics, image, 0, 0, tileWidth, tileHeight, 0, x, y );
	        DrawUtil.drawClippedImage( graphics, image, 0, 0, tileWidth, tileHeight, 2, x + width - tileWidth, y );
	        DrawUtil.drawClippedImage( graphics, image, 0, 0, tileWidth, tileHeight, 1, x, y + height - tileHeight );
	        DrawUtil.drawClippedImage( graphics, image, 0, 0, tileWidth, tileHeight, 3, x + width - tileWidth, y + height - tileHeight );
	        if ( hasShadow )
	        {
	            DrawUtil.drawClippedImage( graphics, cornerImage, 0, 0, cornerImage.getWidth(), cornerImage.getHeight(), 0, x, y + height - cornerImage.getHeight() );
	            DrawUtil.drawClippedImage( graphics, cornerImage, 0, 0, cornerImage.getWidth(), cornerImage.getHeight(), 2, x + width - cornerImage.getWidth(), y + height - cornerImage.getHeight() );
	        }
	    }
	}

	/**
	 * Draws menuBackgroundImage at its own size with its top-left at (x, y).
	 */
	public static void drawPanelBackground( Graphics graphics, int x, int y, int width, int height )
	{
	    DrawUtil.drawImage( graphics, menuBackgroundImage, x, y, 0 );
	}

	/**
	 * 画框
	 */
	public static void drawBox( Graphics graphics, int x, int y, int width, int height, boolean filled )
	{
	    // The clip reaches one pixel past each side, because drawRect covers width + 1 by height +
	    // 1 pixels.
	    graphics.setClip( x - 1, y - 1, width + 2, height + 2 );
	    if ( filled )
	    {
	        graphics.setColor( 140, 80, 49 );
	        graphics.fillRect( x + 2, y + 2, width - 3, height - 3 );
	    }
	    // With filled the outline takes the fill colour 140,80,49; without it, the caller's
	    // current colour.
	    graphics.drawRect( x, y, width, height );
	}


	/**
	 * Draws the game menu: the panel, page tabs and money, then the page selected by gameMenuPage
	 * for the member at memberIndex.
	 */
	void paintGameMenu(Graphics graphics) {
	    drawPanelBackground( graphics, 20, 20, panelWidth, panelHeight );
	    paintTabs( graphics, 75, 60 );

	    DrawUtil.drawImage( graphics, silverIcon
	    		, 180, 310, 0 );

		drawNumber(graphics, moneyNumImage, gold, panelLeft + 160, 312, 6 );
	    graphics.setColor( 0xff0000 );
	    graphics.setClip( 0, 0, 360, 360 );
	    // Slot 6 shares row 0 with slot 0; any other slot must be 0-3 to index the four-row tables
	    // statValues, heroExperience and equippedItems.
	    int heroIndex = ( (PartyMember)party.elementAt(memberIndex) ).heroId == 6 ? 0 : ( (PartyMember)party.elementAt(memberIndex) ).heroId;
	    // gameMenuPage picks the page; values outside 0-3 draw only the shared header above.
	    switch ( gameMenuPage )
	    {
	      case 0:
	        DrawUtil.drawImage(graphics, changeRoleImage, 60, 310, 0);

	        DrawUtil.drawImage( graphics, heroPortraits[heroIndex], 47, 20 + menuBackgroundImage.getHeight() - heroPortraits[heroIndex].getHeight() - 39
	        		, 0 );

	        drawNumber( graphics, levelNumImage, statValues[heroIndex][8], 53, 289, 4 );

	        graphics.setClip( 0, 0, 360, 360 );

	        // Tab frames are 29 px wide; the tab matching characterTab comes from selectedSideTabsImage, the
	        // others from sideTabsImage.
	        for ( int i = 0; i < 3; i++ )
	        {
	            if ( i == characterTab )
	            {
	                DrawUtil.drawClippedImage( graphics, selectedSideTabsImage, 29 * i, 0, 29, selectedSideTabsImage.getHeight(), 0, 50, panelTop + 70 + i * 30 );
	            }
	            else
	            {
	                DrawUtil.drawClippedImage( graphics, sideTabsImage, 29 * i, 0, 29, sideTabsImage.getHeight(), 0, 50, panelTop + 70 + i * 30 );
	            }
	        }

	        switch ( characterTab )
	        {
	          case 0:		//属性
	            // The stats tab draws five icons in 31 px slices, with stats 2, 3, 9, 10 and 4
	            // beside them 23 px apart. Life, spirit and experience follow as current /
	            // maximum.
	            int x = 110;

	            drawBox( graphics, x, 90, 180, 125, true 	);

	            for ( int i = 0; i < 5; i++ )
	            {
	                DrawUtil.drawClippedImage( graphics, attrIcons, 31 * i, 0, 31, attrIcons.getHeight(), 0, x + 5, 90 + 5 + i * 23 );
	            }

	            drawNumber( graphics, attackNumImage, statValues[heroIndex][2], x + 70, 90 + 8, 4 );
	            drawNumber( graphics, attackNumImage, statValues[heroIndex][3], x + 70, 90 + 8 + 23, 4 );
	            drawNumber( graphics, attackNumImage, statValues[heroIndex][9], x + 70, 90 + 8 + 23 * 2, 4 );
	            drawNumber( graphics, attackNumImage, statValues[heroIndex][10], x + 70, 90 + 8 + 23 * 3, 4 );
	            drawNumber( graphics, attackNumImage, statValues[heroIndex][4], x + 70, 90 + 8 + 23 * 4, 4 );

	            for ( int i = 0; i < 3; i++ )
	            {
	                DrawUtil.drawClippedImage( graphics, statLabelsImage, 23 * i, 0, 23, statLabelsImage.getHeight(), 0, x + 57, 90 + 140 + i * 20 );
	            }

	            // drawNumber returns the digits' width, so the slash goes 3 px after the current
	            // value and the maximum 7 px after the slash.
	            int slashOffsetX = drawNumber( graphics, lifeNumImage, statValues[heroIndex][0], x + 90, 90 + 5 + 137, 4 ) + 3;

	            DrawUtil.drawImage( graphics, slashImage, x + 90 + slashOffsetX, 90 + 5 + 137, 0 );

	            drawNumber( graphics, lifeNumImage, statValues[heroIndex][6], x + 90 + slashOffsetX + 7, 90 + 5 + 137, 4 );

	            slashOffsetX = drawNumber( graphics, lifeNumImage, statValues[heroIndex][1], x + 90, 90 + 5 + 137 + 20, 4 ) + 3;

	            DrawUtil.drawImage( graphics, slashImage, x + 90 + slashOffsetX, 90 + 5 + 137 + 20, 0 );

	            drawNumber( graphics, lifeNumImage, statValues[heroIndex][7], x + 90 + slashOffsetX + 7, 90 + 5 + 137 + 20, 4 );

	            slashOffsetX = drawNumber( graphics, lifeNumImage, heroExperience[heroIndex][0], x + 90, 90 + 5 + 137 + 20 * 2, 4 ) + 3;

	            DrawUtil.drawImage( graphics, slashImage, x + 90 + slashOffsetX, 90 + 5 + 137 + 20 * 2, 0 );

	            drawNumber( graphics, lifeNumImage, heroExperience[heroIndex][1], x + 90 + slashOffsetX + 7, 90 + 5 + 137 + 20 * 2, 4 );

	            return;
	          case 2:
	            paintSkillList(graphics);
	            return;
	          case 1:
	            paintEquipmentDetail( graphics );
	        }
	        return;
	      case 1:
	        paintTaskPanel( graphics );
	        break;
	      case 2:
	        paintItemPanel(graphics);
	        break;
	      case 3:
	        paintMenuButtons( graphics );
	    }
	}

	/**
	 * Draws the skills tab: three rows of learnt skills for the current page and a scroll bar. In
	 * the sub list, the selected skill is highlighted and its description is wrapped at 180 px
	 * below.
	 */
	public void paintSkillList(Graphics graphics) {
		int startX = 110;
		int startY = 90;
		int heroIndex = ((PartyMember) party.elementAt(memberIndex)).heroId == 6 ? 0 : ((PartyMember) party.elementAt(memberIndex)).heroId;

		for (int i = 0; i < 3; i++) {
			graphics.setClip(startX, startY + i * 29, 180, 39);
			graphics.setColor(15381119);
			graphics.fillRect(startX, startY + i * 29, 180, 28);
		}
		// Draw List Scroll Bar
		graphics.setColor(10053171);
		graphics.setClip(300, startY - 5, 18, 107);
		graphics.drawRect(302, startY - 3, 5, 87);
		graphics.fillRect(304, startY - 1, 2, 83);
		// Thumb offset is skillCursor * 87 / lastSkillIndex[heroIndex], evaluated left to right in ints;
		// entry 4 of 10 lands 34 px below startY - 3. A list of one entry (lastSkillIndex 0) keeps it
		// at the top.
		int thumbY = startY - 3 + (battle.lastSkillIndex[heroIndex] > 0 ? skillCursor * 3 * 29 / battle.lastSkillIndex[heroIndex] : 0);
		graphics.drawRect(300, thumbY - 5, 9, 5);
		graphics.setColor(15381119);
		graphics.fillRect(300, thumbY - 5, 9, 5);

		drawBox(graphics, startX, startY + 87 + 5, 200, 117, true);
		graphics.setClip(0, 0, 360, 360);
		// Each page shows up to three entries starting at index skillPage * 3.
		for (int i = 0; i < 3 && i + skillPage * 3 <= battle.lastSkillIndex[heroIndex]; i++) {
			// learntSkills maps a hero's list position to a skill id, which indexes
			// SkillInfoTable.
			byte skillId = battle.learntSkills[heroIndex][i + skillPage * 3];
			DrawUtil.drawText(graphics, SkillInfoTable.names[skillId], startX + 5, startY + 3 + i * 29, 9195569, 15381119);
		}
		if (inSubMenu) {
			graphics.setColor(15592619);
			for (int i = 0; i < 3 && i + skillPage * 3 <= battle.lastSkillIndex[heroIndex]; i++) {
				byte skillId = battle.learntSkills[heroIndex][i + skillPage * 3];
				if (skillCursor == i + skillPage * 3) {
					graphics.setClip(startX, startY + i * 29, 200, 29);
					graphics.setColor(10053171);
					graphics.fillRect(startX, startY + i * 29, 180, 28);
					DrawUtil.drawText(graphics, SkillInfoTable.names[skillId], startX + 5, startY + 3 + 29 * i, 15381119, 10053171);
					textRenderer.setText(SkillInfoTable.descriptions[skillId], 190, 110, 29, 1, smallFont, false);
				}
			}
			graphics.setColor(255, 236, 151);
			textRenderer.reset(textRenderer.text, 190, 110, 29, 1, smallFont);
			textRenderer.update();
			textRenderer.rewind();
			textRenderer.lines = wrapText(textRenderer.text, 180);
			textRenderer.draw(graphics, startX + 5, startY + 10 + 87, 15592619, 0, false);
		} else {
			// Leaving the sub menu deactivates gameMenuList.
			if (gameMenuList.isActive()) ListMenu.current = null;
		}
	}

	/**
	 * Maps an item id to its grade (0-4).
	 */
	private int getItemGrade(int itemId) {
		// Ids that are not listed fall back to grade 0, the same as the first group.
		int grade = 0;
		switch (itemId) {
			case 0:
			case 11:
			case 16:
			case 21:
			case 26:
			case 52:
			case 57:
			case 62:
				grade = 0;
				break;
			case 1:
			case 12:
			case 17:
			case 22:
			case 27:
			case 53:
			case 58:
			case 63:
				grade = 1;
				break;
			case 2:
			case 5:
			case 8:
			case 13:
			case 18:
			case 23:
			case 28:
			case 54:
			case 59:
			case 64:
			case 67:
			case 70:
			case 73:
			case 76:
			case 79:
			case 82:
				grade = 2;
				break;
			case 3:
			case 6:
			case 9:
			case 14:
			case 19:
			case 24:
			case 29:
			case 55:
			case 60:
			case 65:
			case 68:
			case 71:
			case 74:
			case 77:
			case 80:
			case 83:
				grade = 3;
				break;
			case 4:
			case 7:
			case 10:
			case 15:
			case 20:
			case 25:
			case 30:
			case 56:
			case 61:
			case 66:
			case 69:
			case 72:
			case 75:
			case 78:
			case 81:
			case 84:
				grade = 4;
				break;
			default:
				break;
		}
		return grade;
	}

	/**
	 * Draws the equipment tab: four slot tabs and the upgrade button. For the selected slot it
	 * shows the item name in its grade colour, grade + 1 as its number, the stats it gives and the
	 * upgrade terms, plus the confirmation when it is open.
	 */
	private void paintEquipmentDetail(Graphics graphics) {
		int x = 110;
		int y = 85;
		int heroIndex = ((PartyMember) party.elementAt(memberIndex)).heroId == 6 ? 0 : ((PartyMember) party.elementAt(memberIndex)).heroId;
		// The four slot tabs are quarters of their strip; the one matching equipmentSlot comes from
		// armItem1Image.
		for (int i = 0; i < 4; i++) {
			if (i == equipmentSlot) {
				DrawUtil.drawClippedImage(graphics, armItem1Image, (armItem1Image.getWidth() >> 2) * i, 0, armItem1Image.getWidth() >> 2, armItem1Image.getHeight(), 0, 80,
						panelTop + 100 + i * (5 + armItem1Image.getHeight()));
			} else {
				DrawUtil.drawClippedImage(graphics, armItem2Image, (armItem2Image.getWidth() >> 2) * i, 0, armItem2Image.getWidth() >> 2, armItem2Image.getHeight(), 0, 80,
						panelTop + 100 + i * (5 + armItem2Image.getHeight()));
			}
		}
		drawBox(graphics, 110, 85, 190, 196, true);
		// The upgrade button uses the right half of its image while it has focus, and the left
		// half otherwise.
		if (buttonHover) {
			DrawUtil.drawClippedImage(graphics, upgradeButton, upgradeButton.getWidth() >> 1, 0, upgradeButton.getWidth() >> 1, upgradeButton.getHeight(), 0, 188,
					268 + upgradeButton.getHeight());
		} else {
			DrawUtil.drawClippedImage(graphics, upgradeButton, 0, 0, upgradeButton.getWidth() >> 1, upgradeButton.getHeight(), 0, 188, 268 + upgradeButton.getHeight());
		}
		if (equippedItems[heroIndex][equipmentSlot] >= 0) {
			graphics.setClip(110, 85, 200, 188);
			if (getItemGrade(equippedItems[heroIndex][equipmentSlot]) == 0) {
				graphics.setColor(-1);
			} else if (getItemGrade(equippedItems[heroIndex][equipmentSlot]) == 1) {
				graphics.setColor(colorGrade1);
			} else if (getItemGrade(equippedItems[heroIndex][equipmentSlot]) == 2) {
				graphics.setColor(6724095);
			} else if (getItemGrade(equippedItems[heroIndex][equipmentSlot]) == 3) {
				graphics.setColor(colorGrade3);
			} else if (getItemGrade(equippedItems[heroIndex][equipmentSlot]) == 4) {
				graphics.setColor(colorGrade4);
			}
			graphics.drawString(itemNames[equippedItems[heroIndex][equipmentSlot]], x + 5, 90, 20);
			graphics.setColor(15381119);
			graphics.drawString(new StringBuffer().append("\u7b49\u7ea7 ").append(getItemGrade(equippedItems[heroIndex][equipmentSlot]) + 1).toString(),
					x + 5, y + 5 + 24 + 3, 20);
			switch (equipmentSlot) {
				case 0:
					graphics.drawString(new StringBuffer().append("\u653b\u51fb +").append(getItemValue(equippedItems[heroIndex][equipmentSlot], 9)).toString(),
							x + 5, y + 5 + 54, 20);
					graphics.drawString(new StringBuffer().append("\u6cd5\u653b +").append(getItemValue(equippedItems[heroIndex][equipmentSlot], 12))
							.toString(), x + 5, y + 5 + 81, 20);
					break;
				case 1:
					graphics.drawString(new StringBuffer().append("\u751f\u547d +").append(getItemValue(equippedItems[heroIndex][equipmentSlot], 7)).toString(),
							x + 5, y + 5 + 54, 20);
					graphics.drawString(new StringBuffer().append("\u9632\u5fa1 +").append(getItemValue(equippedItems[heroIndex][equipmentSlot], 10))
							.toString(), x + 5, y + 5 + 81, 20);
					break;
				case 2:
					graphics.drawString(new StringBuffer().append("\u654f\u6377 +").append(getItemValue(equippedItems[heroIndex][equipmentSlot], 11))
							.toString(), x + 5, y + 5 + 54, 20);
					graphics.drawString(new StringBuffer().append("\u9b54\u9632 +").append(getItemValue(equippedItems[heroIndex][equipmentSlot], 13))
							.toString(), x + 5, y + 5 + 81, 20);
					break;
				case 3:
					graphics.drawString(new StringBuffer().append("\u6cd5\u529b +").append(getItemValue(equippedItems[heroIndex][equipmentSlot], 8)).toString(),
							x + 5, y + 5 + 54, 20);
					graphics.setColor(colorUpgradeStatus);
					break;
				default:
					break;
			}
			graphics.setColor(colorUpgradeStatus);
			if (getItemValue(equippedItems[heroIndex][equipmentSlot], 5) == 0) {
				graphics.drawString("\u5df2\u7ecf\u4e3a\u6700\u9ad8\u7ea7", x + 5, panelTop + 150, 20);
			} else {
				graphics.drawString("\u5347\u7ea7\u6761\u4ef6", x + 5, y + 5 + 108, 20);
				graphics.setColor(colorGrade3);
				graphics.drawString(new StringBuffer().append("\u7b49\u7ea7 ").append(getItemValue(equippedItems[heroIndex][equipmentSlot] + 1, 6)).toString(),
						x + 5, y + 5 + 135, 20);
				graphics.drawString(new StringBuffer().append("\u94f6\u5b50 ").append(getItemValue(equippedItems[heroIndex][equipmentSlot], 5)).toString(),
						x + 5, y + 5 + 162, 20);
			}
			if (upgradeConfirmOpen) {
				paintFrame(graphics, 30, panelTop + 100, 300, 80);
				graphics.setClip(30, panelTop + 100, 300, 80);
				DrawUtil.drawText(graphics, "\u786e\u5b9a\u5347\u7ea7\uff1f",
						360 - smallFont.stringWidth("\u786e\u5b9a\u5347\u7ea7\uff1f") >> 1, panelTop + 120, 9195569, 16764057);
				DrawUtil.drawClippedImage(graphics, confirmButtons, 0, 0, confirmButtons.getWidth() >> 1, confirmButtons.getHeight(), 0, 110, 178);
				DrawUtil.drawClippedImage(graphics, confirmButtons, confirmButtons.getWidth() >> 1, 0, confirmButtons.getWidth() >> 1, confirmButtons.getHeight(), 0,
						190 - (confirmButtons.getWidth() >> 1) + 60, 178);
			}
		} else {
			graphics.setClip(110, 90, 200, 188);
			graphics.setColor(15381119);
			graphics.drawString("\u6ca1\u6709\u88c5\u5907", 120, 115, 20);
			if (upgradeConfirmOpen) {
				paintFrame(graphics, 30, panelTop + 100, 300, 80);
				graphics.setClip(30, panelTop + 100, 300, 80);
				DrawUtil.drawText(graphics, "\u76ee\u524d\u6ca1\u6709\u88c5\u5907",
						360 - smallFont.stringWidth("\u76ee\u524d\u6ca1\u6709\u88c5\u5907") >> 1, panelTop + 120, 9195569, 16764057);
			}
		}
	}
// Paints the item list, and the equipment panel with its life and spirit values when it is open.
public void paintItemPanel(Graphics graphics) {
        int paintY = 90;
        int left = 60;
        int top = paintY;
        drawBox(graphics, left, top, 240, 63, true);
        if (inMenu) {
            gameMenuList.showCursor = true;
        } else {
            gameMenuList.showCursor = false;
        }
        byte[] itemIds = getUsableItems();
        for (int row = 0; row < 4; row++) {
            drawBox(graphics, left, top + 48 + 15 + 5 + row * 29, 240, 29, false);
            if (itemIds == null || gameMenuList.scrollRow + row > itemIds.length - 1) {
                if (gameMenuList.showCursor && row == gameMenuList.cursor - gameMenuList.scrollRow) {
                    drawBox(graphics, left, top + 48 + 15 + 5 + row * 29, 240, 29, true);
                }
            } else {
                // itemIds holds item ids, and itemCounts is indexed by id.
                int heldCount = itemCounts[itemIds[gameMenuList.scrollRow + row]];
                if (gameMenuList.showCursor && row == gameMenuList.cursor - gameMenuList.scrollRow) {
                    drawBox(graphics, left, top + 48 + 15 + 5 + row * 29, 240, 29, true);
                    drawNumber(graphics, moneyNumImage, heldCount, 240 + 20 + (heldCount < 10 ? moneyNumImage.getWidth() / 10 : 0), (29 - levelNumImage.getHeight() >> 1) + top + 48 + 15 + 5 + row * 29, Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    drawNumber(graphics, lifeNumImage, heldCount, 240 + 20 + (heldCount < 10 ? lifeNumImage.getWidth() / 10 : 0), (29 - levelNumImage.getHeight() >> 1) + top + 48 + 15 + 5 + row * 29, Graphics.HCENTER | Graphics.VCENTER);
                }
            }
        }
        gameMenuList.leftAligned = true;
        gameMenuList.activate();
        if (itemIds != null) {
            gameMenuList.rows = itemIds.length > 4 ? 4 : itemIds.length;
        }
        gameMenuList.cellHeight = 29;
        gameMenuList.originX = left + 10;
        gameMenuList.originY = top + 48 + 15 + 5 + 3;
        gameMenuList.gap = 0;
        gameMenuList.cellWidth = 200;
        gameMenuList.paintWithIcons(graphics);
        if (itemIds != null && inMenu) {
            // The cursor indexes itemIds here, so it must stay within the list's length.
            textRenderer.reset(itemDescriptions[itemIds[gameMenuList.cursor]], 240 - 10, 53, 29, 1, smallFont);
            graphics.setColor(15592619);
            textRenderer.clear();
            textRenderer.draw(graphics, left + 5, top + 5, 15592619, backgroundColor, false);
        }
        if (inSubMenu) {
            paintFrame(graphics, left - 20, top - 10, 320 - 40, 210);
            memberMenu.showCursor = true;
            // The sub-menu cursor becomes the index into party, so it must stay below
            // party.size().
            memberIndex = (byte) memberMenu.cursor;
            memberMenu.activate();
            memberMenu.rows = 3;
            memberMenu.originX = left - 10;
            memberMenu.originY = (top - 10) + 20;
            memberMenu.gap = 10;
            memberMenu.cellWidth = 260;
            memberMenu.paintTextOnly(graphics);
            int heroIndex = ((PartyMember) party.elementAt(memberIndex)).heroId == 6 ? 0 : ((PartyMember) party.elementAt(memberIndex)).heroId;
            graphics.setClip(0 + 30, 130, 185, 148);
            graphics.setColor(140, 80, 49);
            graphics.drawString("\u751f\u547d: ", left + 10, top - 10 + 40 + memberMenu.getContentHeight(), Graphics.TOP | Graphics.LEFT);
            graphics.drawString("/", left + 10 + smallFont.stringWidth("\u751f\u547d: ") + lifeNumImage.getWidth() * 4 / 10, top - 10 + 40 + memberMenu.getContentHeight(), Graphics.TOP | Graphics.LEFT);
            graphics.setClip(0 + 30, 130, 185, 148);
            drawNumber(graphics, lifeNumImage, statValues[heroIndex][0], left + 10 + smallFont.stringWidth("\u751f\u547d: "), top - 10 + 40 + memberMenu.getContentHeight() + (24 - lifeNumImage.getHeight() >> 1), Graphics.LEFT);
            graphics.setClip(0 + 30, 130, 185, 148);
            drawNumber(graphics, lifeNumImage, statValues[heroIndex][6], left + 10 + smallFont.stringWidth("\u751f\u547d: /") + lifeNumImage.getWidth() * 4 / 10, top - 10 + 40 + memberMenu.getContentHeight() + (24 - lifeNumImage.getHeight() >> 1), Graphics.LEFT);
            graphics.setClip(0 + 30, 130, 185, 148);
            graphics.drawString("\u7075\u529b: ", left + 10, top - 10 + 40 + 24 + 10 + memberMenu.getContentHeight(), Graphics.TOP | Graphics.LEFT);
            graphics.drawString("/", left + 10 + smallFont.stringWidth("\u751f\u547d: ") + lifeNumImage.getWidth() * 4 / 10, top - 10 + 40 + 24 + 10 + memberMenu.getContentHeight(), Graphics.TOP | Graphics.LEFT);
            graphics.setClip(0 + 30, 130, 185, 148);
            drawNumber(graphics, lifeNumImage, statValues[heroIndex][1], left + 10 + smallFont.stringWidth("\u751f\u547d: "), top - 10 + 40 + 24 + 10 + memberMenu.getContentHeight() + (24 - lifeNumImage.getHeight() >> 1), Graphics.LEFT);
            graphics.setClip(0 + 30, 130, 185, 148);
            drawNumber(graphics, lifeNumImage, statValues[heroIndex][7], left + 10 + smallFont.stringWidth("\u751f\u547d: /") + lifeNumImage.getWidth() * 4 / 10, top - 10 + 40 + 24 + 10 + memberMenu.getContentHeight() + (24 - lifeNumImage.getHeight() >> 1), Graphics.LEFT);
        }
    }
// Paints the task panel with its two tabs, the task list and the selected task's text.
public void paintTaskPanel(Graphics graphics) {
        int paintY = 90;
        int left = 50;
        int top = paintY;
        graphics.setClip(0, 0, 360, 360);
        graphics.setColor(10053171);
        graphics.drawRect(50, top + mission1Image.getHeight() + 5, 129, 180);
        drawBox(graphics, 50 + 131, top + mission1Image.getHeight() + 5, 128, 180, true);
        DrawUtil.drawClippedImage(graphics, mission1Image, 0, 0, mission1Image.getWidth() >> 1, mission1Image.getHeight(), 0, (360 - mission1Image.getWidth() >> 1) - 40, top);
        DrawUtil.drawClippedImage(graphics, mission1Image, mission1Image.getWidth() >> 1, 0, mission1Image.getWidth() >> 1, mission1Image.getHeight(), 0, 220, top);
        if (inMenu) {
            // When showMainMissions is set, the first tab is highlighted and the active task list is
            // shown.
            if (showMainMissions) {
                DrawUtil.drawClippedImage(graphics, mission2Image, 0, 0, mission2Image.getWidth() >> 1, mission2Image.getHeight(), 0, (360 - mission1Image.getWidth() >> 1) - 40, top);
            } else {
                DrawUtil.drawClippedImage(graphics, mission2Image, mission1Image.getWidth() >> 1, 0, mission2Image.getWidth() >> 1, mission2Image.getHeight(), 0, 220, top);
            }
            gameMenuList.showCursor = true;
            if (showMainMissions) {
                if (listedMissionDescriptions != null) {
                    textRenderer.setText(listedMissionDescriptions[gameMenuList.cursor], 120, 170, 29, 1, smallFont, false);
                } else {
                    textRenderer.reset("没有任务", 120, 170, 29, 1, smallFont);
                }
            } else if (listedSideMissionDescriptions != null) {
                textRenderer.setText(listedSideMissionDescriptions[gameMenuList.cursor], 120, 170, 29 - 5, 1, smallFont, false);
            } else {
                textRenderer.reset("没有任务", 120, 170, 29 - 5, 1, smallFont);
            }
            for (int row = 0; row < gameMenuList.rows; row++) {
                if (gameMenuList.showCursor && row == gameMenuList.cursor - gameMenuList.scrollRow) {
                    graphics.setClip(left, top + mission1Image.getHeight() + 5 + row * 29, 130, 170);
                    graphics.setColor(160, 100, 49);
                    graphics.fillRect(left + 2, top + mission1Image.getHeight() + 5 + 2 + row * 29, 130 - 4, 28);
                }
            }
            gameMenuList.cellHeight = 29 + 2;
            gameMenuList.leftAligned = true;
            gameMenuList.activate();
            gameMenuList.originX = left + 5;
            gameMenuList.originY = top + mission1Image.getHeight() + 5 + 3;
            gameMenuList.gap = 0;
            gameMenuList.cellWidth = 130 - 4;
            gameMenuList.paintWithIcons(graphics);
            graphics.setColor(255, 236, 151);
            textRenderer.reset(textRenderer.text, 130 - 15, 160, 29 - 5, 1, smallFont);
            textRenderer.clear();
            graphics.setClip(50 + 135, top + mission1Image.getHeight() + 10, 119, 170);
            textRenderer.draw(graphics, 50 + 136, top + mission1Image.getHeight() + 10, 16764057, 10053171, true);
        } else {
            gameMenuList.showCursor = false;
        }
    }
// Paints the six menu buttons.
public void paintMenuButtons(Graphics graphics) {
        graphics.setColor(140, 80, 49);
        int height = 34;
        int spaceHeight = 2;
        int y = 84;
        int left = 180 - smallFont.stringWidth("返回") - 20;
        int top = y;
        int labelX = 180 - smallFont.stringWidth("返回");
        int labelY = top + 5;
        for (int row = 0; row < 6; row++) {
            drawBox(graphics, left, top + row * (height + spaceHeight), smallFont.stringWidth("返回游戏") + 40, height, false);
        }
        if (inMenu) {
            drawBox(graphics, left, top + commandIndex * (height + spaceHeight), smallFont.stringWidth("返回游戏") + 40, height, true);
        }
        graphics.setClip(0, 0, 360, 360);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        for (int row = 0; row < 6; row++) {
            // pauseMenuItems must hold at least 6 entries.
            DrawUtil.drawText(graphics, pauseMenuItems[row], labelX, labelY + row * (height + spaceHeight), 10053171, 16764057);
        }
    }
// Draws the four tabs, the selected one from the larger image.
private void paintTabs(Graphics graphics, int x, int y) {
        for (int tab = 0; tab < 4; tab++) {
            if (tab != gameMenuPage) {
                // Tabs that are not selected are 24 px slices of menuItem0Image.
                DrawUtil.drawClippedImage(graphics, menuItem0Image, 24 * tab, 0, 24, menuItem0Image.getHeight(), 0, x + tab * (24 + tabGap), y);
            } else {
                DrawUtil.drawClippedImage(graphics, menuItem1Image, 33 * tab, 0, 33, menuItem1Image.getHeight(), 0, x + tab * (24 + tabGap) - 5, y - 2);
            }
        }
    }
// Draws a bordered dialog frame with a tiled background and a filled text area.
public static void paintFrame(Graphics graphics, int x, int y, int width, int height) {
        int tmp = (height - 22) / 34;
        int borderRows = tmp;
        int lastBorderRowHeight = 0;
        if (borderRows * 34 < height - 22) {
            lastBorderRowHeight = height - 22 - borderRows * 34;
            borderRows++;
        }
        for (int row = 0; row < borderRows; row++) {
            if (row == borderRows - 1 && lastBorderRowHeight > 0) {
                DrawUtil.drawClippedImage(graphics, talkBorderImage, 0, 11, 11, lastBorderRowHeight, 0, x, y + 11 + 34 * row);
                DrawUtil.drawClippedImage(graphics, talkBorderImage, 0, 11, 11, lastBorderRowHeight, 0, x + width - 11, y + 11 + 34 * row);
            } else {
                DrawUtil.drawClippedImage(graphics, talkBorderImage, 0, 11, 11, 34, 0, x, y + 11 + 34 * row);
                DrawUtil.drawClippedImage(graphics, talkBorderImage, 0, 11, 11, 34, 0, x + width - 11, y + 11 + 34 * row);
            }
        }
        DrawUtil.drawClippedImage(graphics, talkBorderImage, 0, 0, 11, 11, 0, x, y);
        DrawUtil.drawClippedImage(graphics, talkBorderImage, 0, 0, 11, 11, 0, x + width - 11, y);
        DrawUtil.drawClippedImage(graphics, talkBorderImage, 0, 0, 11, 11, 1, x + width - 11, y + height - 11);
        DrawUtil.drawClippedImage(graphics, talkBorderImage, 0, 0, 11, 11, 1, x, y + height - 11);
        tmp = (width - 22) / 80;
        int numCols = tmp;
        int lastColWidth = 0;
        if (numCols * 80 < width - 22) {
            lastColWidth = width - 22 - numCols * 80;
            numCols++;
        }
        tmp = (height - 12) / 66;
        int backgroundRows = tmp;
        int lastBackgroundRowHeight = 0;
        if (backgroundRows * 66 < height - 12) {
            lastBackgroundRowHeight = height - 12 - backgroundRows * 66;
            backgroundRows++;
        }
        for (int row = 0; row < backgroundRows; row++) {
            int tileHeight = talkBackgroundImage.getHeight();
            if (row == backgroundRows - 1 && lastBackgroundRowHeight > 0) {
                tileHeight = lastBackgroundRowHeight;
            }
            for (int col = 0; col < numCols; col++) {
                int tileWidth = talkBackgroundImage.getWidth();
                if (col == numCols - 1 && lastColWidth > 0) {
                    tileWidth = lastColWidth;
                }
                DrawUtil.drawClippedImage(graphics, talkBackgroundImage, 0, 0, tileWidth, tileHeight, 0, x + 11 + col * 80, y + 6 + 66 * row);
            }
        }
        graphics.setClip(x + 11 + 4, y + 11, width - 11 - 7, height - 11 - 7);
        graphics.setColor(16764057);
        graphics.fillRect(x + 11 + 5, y + 11, width - 31, height - 22);
    }
// Copies the current item counts into sellLimits.
void copyItemCounts() {
        int id = 0;
        while (id < sellLimits.length) {
            // sellLimits must not be longer than itemCounts.
            sellLimits[id] = itemCounts[id];
            id++;
        }
    }
// Paints the sound enable prompt.
void paintSoundPrompt(Graphics graphics) {
        graphics.setColor(0);
        graphics.setClip(0, 0, 360, 360);
        graphics.fillRect(0, 0, 360, 360);
        drawBackground(graphics);
        if (soundPromptImage == null) {
            soundPromptImage = loadImage("soundask", 7, null);
        }
        graphics.setColor(-1);
        graphics.drawString("是否开启音效", 360 - smallFont.stringWidth("是否开启音效") >> 1, 360 - soundPromptImage.getHeight() - 40, 0);
        for (int x = 0; x <= 360; x += 40) {
            DrawUtil.drawClippedImage(graphics, soundPromptImage, 0, 0, soundPromptImage.getWidth(), 5, 0, x, 360 - soundPromptImage.getHeight() - 10);
        }
        DrawUtil.drawClippedImage(graphics, soundPromptImage, 0, 5, soundPromptImage.getWidth() >> 1, 22, 0, 2, 360 - soundPromptImage.getHeight());
        DrawUtil.drawClippedImage(graphics, soundPromptImage, soundPromptImage.getWidth() >> 1, 5, soundPromptImage.getWidth() >> 1, 22, 0, 360 - soundPromptImage.getWidth() / 2 - 2, 360 - soundPromptImage.getHeight());
    }
// Loads the logo and title images.
private void loadLogoImages() {
        if (backgroundImage == null) {
            backgroundImage = loadImage("bg", 7, null);
            logoPieceImages = new Image[6];
            for (int id = 0; id < 6; id++) {
                logoPieceImages[id] = loadImage(new StringBuffer().append("logo").append(id).toString(), 7, null);
            }
            logoPartOne = loadImage("logo51", 7, null);
            logoPartTwo = loadImage("logo52", 7, null);
        }
    }
// Paints the logo animation screen.
private void paintLogoScreen(Graphics graphics) {
        graphics.setClip(0, 0, 360, 360);
        graphics.setColor(0);
        graphics.fillRect(0, 0, graphics.getClipWidth(), graphics.getClipHeight());
        graphics.drawImage(backgroundImage, 360 - backgroundImage.getWidth() >> 1, 360 - backgroundImage.getHeight() >> 1, 0);
        // openMainMenu runs when logoAnimationRunning is false, and painting then continues.
        if (!logoAnimationRunning) {
            openMainMenu();
        }
        int logoBaseX = 92;
        int logoX = logoBaseX;
        int logoY = 35 * 2;
        int slot = 0;
        while (slot < 3 && frameCount <= 33) {
            // Each logoFrames row holds three pairs of an image value and a vertical offset, and
            // -1 leaves that slot empty. frameCount runs up to 33, so the table needs 34 rows of 6
            // values.
            if (logoFrames[frameCount][slot * 2] != -1) {
                // logoSlotX is {35, 88, 140}. With logoX at 92, slot 1 is centred at x 180, the
                // middle of the 360 px screen.
                int unshiftedX = logoSlotX[slot];
                if (logoFrames[frameCount][slot * 2] == 3) {
                    unshiftedX = logoSlotX[0];
                } else if (logoFrames[frameCount][slot * 2] == 4) {
                    unshiftedX = logoSlotX[2];
                }
                // Image value 5 picks its image by matching the second value against logoImageCodes
                // {18, 15, -2}. Any other value draws nothing.
                if (logoFrames[frameCount][slot * 2] == 5) {
                    int[] slotNudgeX = {0, 2 - 3, 2 - 3};
                    if (logoFrames[frameCount][slot * 2 + 1] == logoImageCodes[0]) {
                        graphics.drawImage(logoPartOne, unshiftedX + slotNudgeX[slot] + logoX, 73 + logoY, Graphics.HCENTER | Graphics.TOP);
                    } else if (logoFrames[frameCount][slot * 2 + 1] == logoImageCodes[1]) {
                        graphics.drawImage(logoPieceImages[logoFrames[frameCount][slot * 2]], unshiftedX + logoX, 2 * 50 + logoY, Graphics.VCENTER | Graphics.HCENTER);
                    } else if (logoFrames[frameCount][slot * 2 + 1] == logoImageCodes[2]) {
                        graphics.drawImage(logoPartTwo, unshiftedX + slotNudgeX[slot] + logoX, 72 + logoY, Graphics.HCENTER | Graphics.TOP);
                    }
                } else {
                    graphics.drawImage(logoPieceImages[logoFrames[frameCount][slot * 2]], unshiftedX + logoX, logoFrames[frameCount][slot * 2 + 1] + 100 + logoY, Graphics.VCENTER | Graphics.HCENTER);
                }
            }
            slot++;
        }
    }
}
