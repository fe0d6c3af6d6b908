package unnamed;

import com.dobetter.client.GameMidlet;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Canvas that owns the save slots, party stat growth, stage entry and the mapping of keys and
 * touches to GameState2 input codes.
 */
public class GameCanvas extends FullCanvas implements Runnable {

    public Image backImage;
    public AnimationPlayer animation;
    boolean inited = false;
    static byte savedState;

    public static byte gameState = -1;
    public static int frameCount = 0;
    int[] offsetTable = {18, 15, -2, 0};
    int[] rowY = {35, 88, 140};
    int pressX, frameCount2;
    public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    byte cursor = 1;
    static byte menuIndex2;
    static byte battleMode;
    static int tickCounter;
    int angle;
    int animTick2;
    int accumulator;


    static boolean keypadShown;
    int idleTime;

    String playerName2;

    String hintText;
    int offsetX;
    int offsetY;
    GameMap boardMap;
    static Sprite player; // 玩家角色
    static Vector entities = new Vector();
    static int cameraX2;
    static int cameraY2;
    String stageTitle; //关卡名称
  
    static boolean isTouchMode;
    int colCount;
    int cursorX;
    int cursorY;
    int pageSize;
    byte facing2;

    int fadeTimer;


    int savedOffsetY;
    static int[][] statValues = new int[4][11];
    static long[][] counters = new long[4][2];
    boolean[][] flags;

    int gold;
    static byte[][] cellStates = new byte[4][4];
    static int[] itemCounts;
    int hitCount;
    Image[] animFrames;
    boolean isAnimating;
    GameState game;
    Overlay gameSession;
    boolean autoCycle;
    int battleTurn;
    static boolean isFullscreen = false;
    int lastKeyCode;
    static Vector equipments = new Vector();
    static Image confirmButtons;
    static Vector drawables = new Vector();


    int hintIndex;
    public static int[] flagValues;
    public static int[] counterValues;
    public static boolean autoRun = false;
    public static boolean isSoundOn = true;
    public static boolean hideWorld = false;
    String leftLabel;
    String rightLabel;
    boolean confirmed;

    /**
     * Reads the record in exactly the order and types saveSlot writes it, so a field added or
     * moved in one method must be mirrored in the other. Any failure, including an empty equipment
     * list at elementAt(0), is swallowed and loadState keeps the value 5 set below.
     */
    void loadSlot(int slot) {
        RecordStore store;
        try {
            // Slot 1 opens the store "datang1". Passing true creates an empty store when none
            // exists, which the record count check below treats as no save.
            store = RecordStore.openRecordStore(new StringBuffer().append("datang").append(slot).toString(), true);
            if (store.getNumRecords() <= 0) {
                GameState.loadState = 3;
                store.closeRecordStore();
                store = null;
                return;
            }
            GameState.loadState = 5;
            GameState.taskList.removeAllElements();
            GameUtil.clearCache();
            game.caption = " ";
            resetSession();

            byte[] record = store.getRecord(1);
            ByteArrayInputStream byteStream = new ByteArrayInputStream(record);
            DataInputStream dataStream = new DataInputStream(byteStream);

            playerName2 = dataStream.readUTF();
            hintText = playerName2;
            int count = dataStream.readInt();
            int idx;
            for (idx = 0; idx < count; idx++) {
                InventoryEntry entry = new InventoryEntry();
                entry.id = dataStream.readInt();
                equipments.addElement(entry);
            }

            count = dataStream.readInt();

            for (idx = 0; idx < count; idx++) {
                InventoryEntry entry = new InventoryEntry();
                entry.id = dataStream.readInt();
                drawables.addElement(entry);
            }

            // The count is stored as a short, and it must not exceed the length of
            // GameState.variables.
            short variableTotal = dataStream.readShort();
            for (idx = 0; idx < variableTotal; idx++) {
                GameState.variables[idx] = dataStream.readInt();
            }

            int firstId = ((InventoryEntry) equipments.elementAt(0)).id;
            player = new Sprite(firstId);
            player.actionState = 0;
            // Camera and map positions are stored as shorts, so values outside -32768..32767 do
            // not come back unchanged.
            cameraX2 = dataStream.readShort();
            cameraY2 = dataStream.readShort();
            player.mapX = dataStream.readShort();
            player.mapY = dataStream.readShort();
            player.direction = dataStream.readByte();
            colCount = cameraX2;
            cursorX = cameraY2;
            stageTitle = dataStream.readUTF();
            gold = dataStream.readInt();

            // The lengths of itemCounts, flagValues and counterValues are not stored, so they must
            // be the same when loading as when saving.
            for (int i = 0; i < itemCounts.length; i++) {
                itemCounts[i] = dataStream.readInt();
            }


            int i;
            for (i = 0; i < 4; i++) {
                int j;
                for (j = 0; j < 4; j++) {
                	cellStates[i][j] = dataStream.readByte();
                }

                for (j = 0; j < Overlay.skillCount; j++) {
                    gameSession.skillLevels[i][j] = dataStream.readByte();
                    flags[i][j] = dataStream.readBoolean();
                }

                gameSession.activeSkill[i] = dataStream.readByte();

                // Fixed at 11 and 2 here, while saveSlot uses the array lengths; they agree only
                // while statValues and counters keep their 4x11 and 4x2 shapes.
                for (j = 0; j < 11; j++) {
                    statValues[i][j] = dataStream.readInt();
                }

                for (j = 0; j < 2; j++) {
                    counters[i][j] = dataStream.readLong();
                }
            }


            offsetX = dataStream.readInt();
            offsetY = dataStream.readInt();

            for (i = 0; i < flagValues.length; i++) {
                flagValues[i] = dataStream.readInt();
            }

            for (i = 0; i < counterValues.length; i++) {
                counterValues[i] = dataStream.readInt();
            }
            cursorY = player.mapX;
            pageSize = player.mapY;
            facing2 = player.direction;
            fadeTimer = offsetX;
            savedOffsetY = offsetY;
            game.applyStage(stageTitle);
            dataStream.close();
            byteStream = null;
            dataStream = null;
            store.closeRecordStore();
            store = null;
            record = null;
            GameUtil.clearCache();
            GameState.loadState = 3;
        } catch (Exception e) {
        }
    }


    public void saveSlot(int slot) {
        System.out.println("sadsadsa");
        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream dataStream = new DataOutputStream(byteStream);
            // Slot 2 stores a completion caption in place of hintText, using integer division: a
            // count of 46 gives 46 * 100 / 92 = 50%.
            if (slot == 2) {
                dataStream.writeUTF(new StringBuffer().append("完成度 ").append(GameState.getCount("ST") * 100 / 92).append("%").toString());
            } else {
                dataStream.writeUTF(hintText);
            }
            int size = equipments.size();
            dataStream.writeInt(size);
            int idx = 0;
            for (idx = 0; idx < size; idx++) {
                dataStream.writeInt(((InventoryEntry) equipments.elementAt(idx)).id);
            }

            size = drawables.size();
            dataStream.writeInt(size);

            for (idx = 0; idx < size; idx++) {
                dataStream.writeInt(((InventoryEntry) drawables.elementAt(idx)).id);

            }

            dataStream.writeShort(GameState.variableCount);
            for (idx = 0; idx < GameState.variableCount; idx++) {
                dataStream.writeInt(GameState.variables[idx]);
            }
            dataStream.writeShort(cameraX2);
            dataStream.writeShort(cameraY2);
            dataStream.writeShort(player.mapX);
            dataStream.writeShort(player.mapY);
            dataStream.writeByte(player.direction);
            dataStream.writeUTF(stageTitle);
            dataStream.writeInt(gold);

            for (int i = 0; i < itemCounts.length; i++) {
                dataStream.writeInt(itemCounts[i]);
            }

            for (idx = 0; idx < 4; idx++) {
                int j;
                for (j = 0; j < 4; j++) {
                	dataStream.writeByte(cellStates[idx][j]);
                }
                for (j = 0; j < Overlay.skillCount; j++) {
                    dataStream.writeByte(gameSession.skillLevels[idx][j]);
                    dataStream.writeBoolean(flags[idx][j]);
                }
                dataStream.writeByte(gameSession.activeSkill[idx]);
                for (j = 0; j < statValues[idx].length; j++) {
                    dataStream.writeInt(statValues[idx][j]);
                }
                for (j = 0; j < counters[idx].length; j++) {
                    dataStream.writeLong(counters[idx][j]);
                }
            }
            dataStream.writeInt(offsetX);
            dataStream.writeInt(offsetY);
            for (idx = 0; idx < flagValues.length; idx++) {
                dataStream.writeInt(flagValues[idx]);
            }

            for (idx = 0; idx < counterValues.length; idx++) {
                dataStream.writeInt(counterValues[idx]);
            }

            RecordStore store = RecordStore.openRecordStore(new StringBuffer().append("datang").append(slot).toString(), true);
            byte[] bytes = byteStream.toByteArray();
            // Record 1 is overwritten when present; otherwise addRecord creates it, and the first
            // record of a store gets id 1.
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

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shown after the try block, so it appears whether or not the write succeeded.
        game.showMessage("游戏已保存", 800, true, false);
    }

    boolean hasSave(int slot) {
        boolean exists = false;

        try {
            // Opening with true creates the store, so checking a slot leaves an empty store
            // behind.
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
        // Each call with true adds 2 to the player's speed; the false branch leaves speed
        // unchanged.
        if (on) {
            autoRun = true;
            autoCycle = true;
            hintIndex = 0;
            player.stopMoving();
            player.speed += 2;
        } else {
            hintIndex = 0;
            autoRun = false;
            autoCycle = false;
            player.stopMoving();
        }

    }

    /**
     * Stat 8 selects the cost band, and integer arithmetic truncates. Stat 8 = 5 gives 400 + 120 *
     * 7 / 5 = 568, 10 gives 700 + 1200 * 13 / 10 = 2260, 20 gives 1000 + 4000 * 20 / 10 = 9000, 30
     * gives 10000 + 20000 * 40 / 20 = 50000. Stat 8 must stay at or below 50: at 51 the last
     * divisor is zero and the call throws ArithmeticException.
     */
    long getLevelCost(int index) {
        long cost;
        if (statValues[index][8] == 0) {
            cost = 100L;
        } else if (statValues[index][8] == 1) {
            cost = 300L;
        } else if (statValues[index][8] < 9) {
            cost = (long) (400 + 120 * (statValues[index][8] + 2) / (10 - statValues[index][8]));
        } else if (statValues[index][8] == 9) {
            cost = 1300L;
        } else if (statValues[index][8] < 19) {
            cost = (long) (700 + 1200 * (statValues[index][8] + 3) / (20 - statValues[index][8]));
        } else if (statValues[index][8] == 19) {
            cost = 15500L;
        } else if (statValues[index][8] < 29) {
            cost = (long) (1000 + 4000 * (statValues[index][8]) / (30 - statValues[index][8]));
        } else if (statValues[index][8] == 29) {
            cost = 170000L;
        } else if (statValues[index][8] <= 49) {
            cost = (long) (10000 + 20000 * (statValues[index][8] + 10) / (50 - statValues[index][8]));
        } else {
            cost = (long) (10000 + 80000 * (statValues[index][8] + 10) / (51 - statValues[index][8]));
        }
        return cost;
    }

    void levelUp(int index) {
        // The cost is taken before stat 8 is incremented, so it is the cost of the level being
        // left.
        counters[index][1] = getLevelCost(index);
        counters[index][0] = 0L;
        statValues[index][8]++;
        int[] multipliers = new int[7];
        // Cell bonuses are removed before scaling and added back after, so only the base values
        // are multiplied.
        for (int val = 0; val < 4; val++) {
            addStatBonus(index, cellStates[index][val], -1);
        }
        // Below 40, growth comes from the per-index multipliers: 200 * 106 / 100 = 212. At 40..49
        // it is 1%. At 50..59 it is 108 / 105, so 200 becomes 205.
        int divisor = 100;
        if (statValues[index][8] < 40) {
            // cases 1 and 2 fall through, so they end with the case 3 multipliers
            switch (index) {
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
                case 2:
                    multipliers[0] = 106;
                    multipliers[1] = 103;
                    multipliers[2] = 106;
                    multipliers[3] = 104;
                    multipliers[4] = 102;
                    multipliers[5] = 103;
                    multipliers[6] = 103;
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
        } else if (statValues[index][8] < 50) {
            for (int i = 0; i < 7; i++) {
                multipliers[i] = 101;
            }
        } else if (statValues[index][8] < 60) {
            for (int i = 0; i < 7; i++) {
                multipliers[i] = 108;
            }
            divisor = 105;
        }

        statValues[index][6] = statValues[index][6] * multipliers[0] / divisor;
        statValues[index][7] = statValues[index][7] * multipliers[1] / divisor;
        statValues[index][2] = statValues[index][2] * multipliers[2] / divisor;
        statValues[index][3] = statValues[index][3] * multipliers[3] / divisor;
        statValues[index][4] = statValues[index][4] * multipliers[4] / divisor;
        statValues[index][9] = statValues[index][9] * multipliers[5] / divisor;
        statValues[index][10] = statValues[index][10] * multipliers[6] / divisor;
        for (int val = 0; val < 4; val++) {
            addStatBonus(index, cellStates[index][val], 1);
        }
        // Stats 0 and 1 are set to the newly scaled stats 6 and 7.
        statValues[index][0] = statValues[index][6];
        statValues[index][1] = statValues[index][7];
        // Skills are granted only on the exact level reached, so a level passed over without
        // calling levelUp grants nothing.
        switch (index) {
            case 0:
                if (statValues[index][8] == 5) {
                    gameSession.setSkill(index, (byte) 1, true);
                    gameSession.setSkill(index, (byte) 2, true);
                } else if (statValues[index][8] == 10) {
                    gameSession.setSkill(index, (byte) 18, true);
                }
                break;
            case 3:
                if (statValues[index][8] == 5) {
                    gameSession.setSkill(index, (byte) 11, true);
                    gameSession.setSkill(index, (byte) 13, true);
                    gameSession.setSkill(index, (byte) 14, true);
                }
                break;
        }

    }


    /**
     * 加载场景
     */
    boolean enterStage(String stageName) {
        // Stage state is reset before the map loads. The player is added back to entities after
        // resetLevel, and the player enters only after the map is loaded or reused.
        game.queue.removeAllElements();
        hideWorld = false;
        battleTurn = 0;
        game.setMode(4);
        cameraY2 = 0;
        cameraX2 = 0;
        offsetY = 0;
        offsetX = 0;
        resetLevel();
        isAnimating = false;
        cameraY2 = 0;
        cameraX2 = 0;
        hitCount = 0;
        autoCycle = false;
        battleTurn = 0;
        isSoundOn = true;
        animFrames = null;
        stageTitle = GameState.stageName;
        entities.addElement(player);
        // The map is built once at 360x360 and later reloaded in place.
        if (boardMap == null) {
            boardMap = new GameMap(new StringBuffer().append("/map").append(stageName).toString(), 360, 360, true);
        } else {
            boardMap.load(new StringBuffer().append("/map").append(stageName).toString(), false);
        }
        player.enterMap();
        // isSoundOn was just set to true, so only autoRun decides whether auto play restarts on
        // each stage.
        if (isSoundOn) {
            if (autoRun) {
                setAutoRun(true);
            }
        }
        game.setMode(3);
        return true;
    }

    public void keyPressed(int keyCode) {

        if (keyCode == 35) {
            GameMidlet.canvas.gold += 90000;
        }
        GameState2.press(keyCode);
        GameState2.update();

    }

    public void keyReleased(int keyCode) {
        isFullscreen = true;
        lastKeyCode = keyCode;
        if (gameState == 3) {
            idleTime = 0;
        }
    }

    /**
     * In touch mode fire counts only in state 126.
     */
    public static boolean isFireHeld() {
        if (GameState2.isDown(9, true)) {
            if (!isTouchMode || gameState == 126) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSelectHeld() {
        if (GameState2.isDown(10, true)) {
            if (!isTouchMode || gameState == 126) {
                return true;
            }
        }
        return false;
    }

    /**
     * 静态 boolean isAnyActionHeld
     * (void)
     * 判断是否按下了任何操作键
     */
    public static boolean isAnyActionHeld() {
        if (!isFireHeld() && !GameState2.isDown(4, true) && !GameState2.isDown(16, true)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Each direction accepts either of two GameState2 codes, and always reports false in touch
     * mode.
     */
    public static boolean isUpHeld() {
        if (!GameState2.isDown(0, true) && !GameState2.isDown(13, true)) {
            return false;
        } else if (isTouchMode) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isDownHeld() {
        if (!GameState2.isDown(1, true) && !GameState2.isDown(19, true)) {
            return false;
        } else if (isTouchMode) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isLeftHeld() {
        if (!GameState2.isDown(2, true) && !GameState2.isDown(15, true)) {
            return false;
        } else if (isTouchMode) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isRightHeld() {
        if (!GameState2.isDown(3, true) && !GameState2.isDown(17, true)) {
            return false;
        } else if (isTouchMode) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The press point is kept because some buttons in pointerReleased test where the touch started
     * rather than where it ended.
     */
    protected void pointerPressed(int x, int y) {
        pressX = x;
        frameCount2 = y;
    }

    protected void pointerReleased(int x, int y) {
        // The soft-key strip sits at y 336, or at 270 while the keypad is shown outside state 126.
        int bottomY = 336;

        if (keypadShown && gameState != 126) {
            bottomY = 270;
        }

        if (leftLabel != null && smallFont != null && hitTest(x, y, 2, bottomY, smallFont.stringWidth(leftLabel), 24)) {
            GameState2.press(6);
            GameState2.update();
        }
        if (rightLabel != null && smallFont != null && hitTest(x, y, 360 - smallFont.stringWidth(rightLabel) - 2, bottomY, smallFont.stringWidth(rightLabel), 24)) {
            GameState2.press(7);
            GameState2.update();
        }
        if (gameState == 7 && menuIndex2 < 3 && hitTest(x, y, 60, 310, 100, 20)) {
            GameState2.press(48);
            GameState2.update();
        }

        if (gameState == 11 && hitTest(x, y, 360 - smallFont.stringWidth("返回") - 2, bottomY, smallFont.stringWidth("返回"), 24)) {
            GameState2.press(7);
            GameState2.update();
        }

        if (gameState == 38) {
            if (hitTest(x, y, 2, 333, 21, 21)) {
                GameState2.press(6);
                GameState2.update();
            } else if (hitTest(pressX, frameCount2, 337, 333, 21, 21)) {
                GameState2.press(7);
                GameState2.update();
            }
        }

        if (gameState == 7 && battleMode == 1 && confirmed) {
            if (hitTest(x, y, 110, 178, 21, 21)) {
                GameState2.press(6);
                GameState2.update();
            } else if (hitTest(pressX, frameCount2, 190 - (confirmButtons.getWidth() >> 1) + 60, 178, 21, 21)) {
                GameState2.press(7);
                GameState2.update();
            }
        }

        // Cleared so that a later release without a recorded press falls outside these buttons.
        pressX = 0;
        frameCount2 = 0;
    }

    /**
     * Edges are exclusive: with left 2 and width 21, only x from 3 to 22 hits.
     */
    boolean hitTest(int x, int y, int left, int top, int width, int height) {
        if (x > left && x < left + width && y > top && y < top + height) {
            return true;
        } else return false;
    }
}
