package unnamed;
import com.nokia.mid.ui.FullCanvas;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {
    public Image backImage;
    public static int frameCount = 0;
    int[] slotOffsets = {16,10 + 4,5,1,-(11 - 8),4 - 6,2};
    int[] dirOffsets = {16 + 2,10 + (1+1+1+1+1),-2,0};
    int[] levelThresholds = {1*30 + 5,88,210 - 70};
    public static final Font smallFont = Font.getFont(0, 0, Font.SIZE_SMALL);
    static byte menuIndex2;
    static byte subState;
    static int counter;
    int energy;
    int angle;
    int accumulator;
    int gapY;
    int offsetY;
    static String[] itemDescriptions;
    static int backgroundColor = 0;
    static int[][] statValues = new int[4][11];
    byte currentLevel;
    static int[] itemCounts;
    static int[] colOffsets;
    static Vector equipments = new Vector();
    static Image armorIcon;
    static Image menuItem1Image;
    static Image keyIcon;
    static Image arrowIcon;
    static Image moneyNumImage;
    static Image mission1Image;
    static Image gemIcon;
    public static Image talkBorderImage = loadImage("talkborder", 4, null);
    public static Image talkBackgroundImage = loadImage("talkbg", 4, null);
    static ListMenu emptyMenuA;
    static ListMenu emptyMenuB;
    static Label textRenderer;
    static int commandIndex = 0;
    static boolean inMenu = false;
    static boolean inSubMenu = false;
    static boolean isAutoSave = true;
    String[] menuItems;
    public static String[] activeTaskDescriptions;
    public static String[] altTaskTitles;
    int buttonHeight;
    private Image bgImage;
    private Image backgroundImage;
    public static boolean isRunning = true;
    private Image[] buttonImages;
    private Image iconImage;
    private Image logoPartTwo;
// Paints the item list, and the equipment panel with its life and spirit values when it is open.
public void paintItemList2(Graphics graphics) {
        int paintY = 90;
        int _x = 60;
        int _y = paintY;
        drawBox(graphics, _x, _y, 240, 63, true);
        if (inMenu) {
            emptyMenuA.cursorBlink = true;
        } else {
            emptyMenuA.cursorBlink = false;
        }
        byte[] recordID = getUsableItems();
        for (int id = 0; id < 4; id++) {
            drawBox(graphics, _x, _y + 48 + 15 + 5 + id * 29, 240, 29, false);
            // Slots past the end of the list, or every slot when there is no list, are drawn as
            // empty boxes.
            if (recordID == null || emptyMenuA.scrollRow + id > recordID.length - 1) {
                if (emptyMenuA.cursorBlink && id == emptyMenuA.scrollRow) {
                    drawBox(graphics, _x, _y + 48 + 15 + 5 + id * 29, 240, 29, true);
                }
            } else {
                // recordID holds item ids, and itemCounts is indexed by id.
                int totalItem = itemCounts[recordID[emptyMenuA.scrollRow + id]];
                if (emptyMenuA.cursorBlink && id == emptyMenuA.cursor - emptyMenuA.scrollRow) {
                    drawBox(graphics, _x, _y + 48 + 15 + 5 + id * 29, 240, 29, true);
                    // Single-digit counts shift right by a tenth of the image width so they sit
                    // closer to the centre.
                    drawNumber(graphics, moneyNumImage, totalItem, 240 + 20 + (totalItem < 10 ? keyIcon.getWidth() / 10 : 0), (29 - keyIcon.getHeight() >> 1) + _y + 48 + 15 + 5 + id * 29, Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    drawNumber(graphics, arrowIcon, totalItem, 240 + 20 + (totalItem < 10 ? arrowIcon.getWidth() / 10 : 0), (29 - keyIcon.getHeight() >> 1) + _y + 48 + 15 + 5 + id * 29, Graphics.HCENTER | Graphics.VCENTER);
                }
            }
        }
        emptyMenuA.truncated = true;
        emptyMenuA.activate();
        if (recordID != null) {
            // Rows are capped at 4 to match the four boxes drawn above. A null list leaves the row
            // count as it was.
            emptyMenuA.rows = recordID.length > 4 ? 4 : recordID.length;
        }
        emptyMenuA.cellHeight = 29;
        emptyMenuA.originX = _x + 10;
        emptyMenuA.originY = _y + 48 + 15 + 5 + 3;
        emptyMenuA.gap = 0;
        emptyMenuA.cellWidth = 200;
        emptyMenuA.paintWithIcons(graphics);
        if (recordID != null && inMenu) {
            // The cursor indexes recordID here, so it must stay within the list's length.
            textRenderer.drawText(itemDescriptions[recordID[emptyMenuA.cursor]], 240 - 10, 53, 29, 1, smallFont);
            graphics.setColor(15592619);
            textRenderer.clear();
            textRenderer.draw(graphics, _x + 5, _y + 5, 15592619, backgroundColor, false);
        }
        if (inSubMenu) {
            paintFrame(graphics, _x - 20, _y - 10, 320 - 40, 210);
            emptyMenuB.cursorBlink = true;
            // The sub-menu cursor becomes the index into equipments, so it must stay below
            // equipments.size().
            currentLevel = (byte) emptyMenuB.cursor;
            emptyMenuB.activate();
            emptyMenuB.rows = 3;
            emptyMenuB.originX = _x - 10;
            emptyMenuB.originY = (_y - 10) + 20;
            emptyMenuB.gap = 10;
            emptyMenuB.cellWidth = 260;
            emptyMenuB.paintTextOnly(graphics);
            // A type of 6 uses row 0 of statValues, and any other type is used as the row itself.
            // Since statValues has 4 rows, other types must be 0 to 3.
            int actCount = ((Item) equipments.elementAt(currentLevel)).type == 6 ? 0 : ((Item) equipments.elementAt(currentLevel)).type;
            // The clip is restored before every draw so each value is drawn inside the same panel
            // area.
            graphics.setClip(0 + 30, 130, 185, 148);
            graphics.setColor(140, 80, 49);
            graphics.drawString("\u751f\u547d: ", _x + 10, _y - 10 + 40 + emptyMenuB.getContentHeight(), Graphics.TOP | Graphics.LEFT);
            // The slash sits past the label by four tenths of the digit image's width. A 100 px
            // image puts it 40 px after the label.
            graphics.drawString("/", _x + 10 + smallFont.stringWidth("\u751f\u547d: ") + arrowIcon.getWidth() * 4 / 10, _y - 10 + 40 + emptyMenuB.getContentHeight(), Graphics.TOP | Graphics.LEFT);
            graphics.setClip(0 + 30, 130, 185, 148);
            // Column 0 is drawn before the slash and column 6 after it. The spirit line does the
            // same with columns 1 and 7.
            drawNumber(graphics, arrowIcon, statValues[actCount][0], _x + 10 + smallFont.stringWidth("\u751f\u547d: "), _y - 10 + 40 + emptyMenuB.getContentHeight() + (24 - arrowIcon.getHeight() >> 1), Graphics.LEFT);
            graphics.setClip(0 + 30, 130, 185, 148);
            drawNumber(graphics, arrowIcon, statValues[actCount][6], _x + 10 + smallFont.stringWidth("\u751f\u547d: /") + arrowIcon.getWidth() * 4 / 10, _y - 10 + 40 + emptyMenuB.getContentHeight() + (24 - arrowIcon.getHeight() >> 1), Graphics.LEFT);
            graphics.setClip(0 + 30, 130, 185, 148);
            graphics.drawString("\u7075\u529b: ", _x + 10, _y - 10 + 40 + 24 + 10 + emptyMenuB.getContentHeight(), Graphics.TOP | Graphics.LEFT);
            graphics.drawString("/", _x + 10 + smallFont.stringWidth("\u751f\u547d: ") + arrowIcon.getWidth() * 4 / 10, _y - 10 + 40 + 24 + 10 + emptyMenuB.getContentHeight(), Graphics.TOP | Graphics.LEFT);
            graphics.setClip(0 + 30, 130, 185, 148);
            drawNumber(graphics, arrowIcon, statValues[actCount][1], _x + 10 + smallFont.stringWidth("\u751f\u547d: "), _y - 10 + 40 + 24 + 10 + emptyMenuB.getContentHeight() + (24 - arrowIcon.getHeight() >> 1), Graphics.LEFT);
            graphics.setClip(0 + 30, 130, 185, 148);
            drawNumber(graphics, arrowIcon, statValues[actCount][7], _x + 10 + smallFont.stringWidth("\u751f\u547d: /") + arrowIcon.getWidth() * 4 / 10, _y - 10 + 40 + 24 + 10 + emptyMenuB.getContentHeight() + (24 - arrowIcon.getHeight() >> 1), Graphics.LEFT);
        }
    }
// Paints the task panel with its two tabs, the task list and the selected task's text.
public void paintTaskPanel(Graphics graphics) {
        int paintY = 90;
        int _x = 50;
        int _y = paintY;
        graphics.setClip(0, 0, 360, 360);
        graphics.setColor(10053171);
        graphics.drawRect(50, _y + mission1Image.getHeight() + 5, 129, 180);
        drawBox(graphics, 50 + 131, _y + mission1Image.getHeight() + 5, 128, 180, true);
        // The tab image is split in halves: the left half is one tab and the right half, placed at
        // x 220, is the other.
        DrawUtil.drawClippedImage(graphics, mission1Image, 0, 0, mission1Image.getWidth() >> 1, mission1Image.getHeight(), 0, (360 - mission1Image.getWidth() >> 1) - 40, _y);
        DrawUtil.drawClippedImage(graphics, mission1Image, mission1Image.getWidth() >> 1, 0, mission1Image.getWidth() >> 1, mission1Image.getHeight(), 0, 220, _y);
        if (inMenu) {
            // When isAutoSave is set, the first tab is highlighted and the active task list is
            // shown.
            if (isAutoSave) {
                DrawUtil.drawClippedImage(graphics, gemIcon, 0, 0, gemIcon.getWidth() >> 1, gemIcon.getHeight(), 0, (360 - mission1Image.getWidth() >> 1) - 40, _y);
            } else {
                DrawUtil.drawClippedImage(graphics, gemIcon, mission1Image.getWidth() >> 1, 0, gemIcon.getWidth() >> 1, gemIcon.getHeight(), 0, 220, _y);
            }
            emptyMenuA.cursorBlink = true;
            if (isAutoSave) {
                if (activeTaskDescriptions != null) {
                    // The cursor indexes the task array directly, so it must stay below that
                    // array's length.
                    textRenderer.drawText(activeTaskDescriptions[emptyMenuA.cursor], 120, 170, 29, 1, smallFont, false);
                } else {
                    textRenderer.drawText("没有任务", 120, 170, 29, 1, smallFont);
                }
            } else if (altTaskTitles != null) {
                textRenderer.drawText(altTaskTitles[emptyMenuA.cursor], 120, 170, 29 - 5, 1, smallFont, false);
            } else {
                textRenderer.drawText("没有任务", 120, 170, 29 - 5, 1, smallFont);
            }
            for (int id = 0; id < emptyMenuA.rows; id++) {
                if (emptyMenuA.cursorBlink && id == emptyMenuA.cursor - emptyMenuA.scrollRow) {
                    graphics.setClip(_x, _y + mission1Image.getHeight() + 5 + id * 29, 130, 170);
                    graphics.setColor(160, 100, 49);
                    graphics.fillRect(_x + 2, _y + mission1Image.getHeight() + 5 + 2 + id * 29, 130 - 4, 28);
                }
            }
            emptyMenuA.cellHeight = 29 + 2;
            emptyMenuA.truncated = true;
            emptyMenuA.activate();
            emptyMenuA.originX = _x + 5;
            emptyMenuA.originY = _y + mission1Image.getHeight() + 5 + 3;
            emptyMenuA.gap = 0;
            emptyMenuA.cellWidth = 130 - 4;
            emptyMenuA.paintWithIcons(graphics);
            graphics.setColor(255, 236, 151);
            // The chosen text is laid out again at 115 px to fit the right-hand column.
            textRenderer.drawText(textRenderer.text, 130 - 15, 160, 29 - 5, 1, smallFont);
            textRenderer.clear();
            // The clip limits the task text to the right-hand column.
            graphics.setClip(50 + 135, _y + mission1Image.getHeight() + 10, 119, 170);
            textRenderer.draw(graphics, 50 + 136, _y + mission1Image.getHeight() + 10, 16764057, 10053171, true);
        } else {
            emptyMenuA.cursorBlink = false;
        }
    }
// Paints the six menu buttons.
public void paintMenuButtons(Graphics graphics) {
        graphics.setColor(140, 80, 49);
        int height = 34;
        int spaceHeight = 2;
        int y = 84;
        // Labels start at x 180 minus the width of a two-character label, and each box begins 20
        // px further left.
        int _x = 180 - smallFont.stringWidth("返回") - 20;
        int _y = y;
        int labelX = 180 - smallFont.stringWidth("返回");
        int labelY = _y + 5;
        for (int id = 0; id < 6; id++) {
            // Every box is sized to the four-character label plus 40 px. Rows are 36 px apart, so
            // row 3 starts at y 192.
            drawBox(graphics, _x, _y + id * (height + spaceHeight), smallFont.stringWidth("返回游戏") + 40, height, false);
        }
        if (inMenu) {
            drawBox(graphics, _x, _y + commandIndex * (height + spaceHeight), smallFont.stringWidth("返回游戏") + 40, height, true);
        }
        graphics.setClip(0, 0, 360, 360);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        for (int id = 0; id < 6; id++) {
            // menuItems must hold at least 6 entries.
            DrawUtil.drawText(graphics, menuItems[id], labelX, labelY + id * (height + spaceHeight), 10053171, 16764057);
        }
    }
// Draws the four tabs, the selected one from the larger image.
private void paintTabs(Graphics graphics, int _x, int _y) {
        for (int id = 0; id < 4; id++) {
            if (id != menuIndex2) {
                // Tabs that are not selected are 24 px slices of armorIcon.
                DrawUtil.drawClippedImage(graphics, armorIcon, 24 * id, 0, 24, armorIcon.getHeight(), 0, _x + id * (24 + buttonHeight), _y);
            } else {
                // The selected tab is a wider 33 px slice. It is moved 5 px left and 2 px up so it
                // stays centred over its slot.
                DrawUtil.drawClippedImage(graphics, menuItem1Image, 33 * id, 0, 33, menuItem1Image.getHeight(), 0, _x + id * (24 + buttonHeight) - 5, _y - 2);
            }
        }
    }
// Draws a bordered dialog frame with a tiled background and a filled text area.
public static void paintFrame(Graphics graphics, int _x, int _y, int _width, int _height) {
        // The side borders are tiled in 34 px pieces over the height left after the two 11 px
        // corners. For a height of 210, 188 / 34 gives 5 full pieces and one 18 px piece.
        int tmp = (_height - 22) / 34;
        int numRows = tmp;
        int lastRowHeight = 0;
        if (numRows * 34 < _height - 22) {
            lastRowHeight = _height - 22 - numRows * 34;
            numRows++;
        }
        for (int row = 0; row < numRows; row++) {
            if (row == numRows - 1 && lastRowHeight > 0) {
                DrawUtil.drawClippedImage(graphics, talkBorderImage, 0, 11, 11, lastRowHeight, 0, _x, _y + 11 + 34 * row);
                DrawUtil.drawClippedImage(graphics, talkBorderImage, 0, 11, 11, lastRowHeight, 0, _x + _width - 11, _y + 11 + 34 * row);
            } else {
                DrawUtil.drawClippedImage(graphics, talkBorderImage, 0, 11, 11, 34, 0, _x, _y + 11 + 34 * row);
                DrawUtil.drawClippedImage(graphics, talkBorderImage, 0, 11, 11, 34, 0, _x + _width - 11, _y + 11 + 34 * row);
            }
        }
        DrawUtil.drawClippedImage(graphics, talkBorderImage, 0, 0, 11, 11, 0, _x, _y);
        DrawUtil.drawClippedImage(graphics, talkBorderImage, 0, 0, 11, 11, 0, _x + _width - 11, _y);
        DrawUtil.drawClippedImage(graphics, talkBorderImage, 0, 0, 11, 11, 1, _x + _width - 11, _y + _height - 11);
        DrawUtil.drawClippedImage(graphics, talkBorderImage, 0, 0, 11, 11, 1, _x, _y + _height - 11);
        tmp = (_width - 22) / 80;
        int numCols = tmp;
        int lastColWidth = 0;
        if (numCols * 80 < _width - 22) {
            lastColWidth = _width - 22 - numCols * 80;
            numCols++;
        }
        // The background is tiled on an 80 x 66 step. For 280 x 210 this gives 258 / 80 = 3 full
        // columns plus an 18 px column, and exactly 198 / 66 = 3 rows with no partial row.
        tmp = (_height - 12) / 66;
        int numRows2 = tmp;
        int lastRowHeight2 = 0;
        if (numRows2 * 66 < _height - 12) {
            lastRowHeight2 = _height - 12 - numRows2 * 66;
            numRows2++;
        }
        for (int row = 0; row < numRows2; row++) {
            int _height2 = talkBackgroundImage.getHeight();
            if (row == numRows2 - 1 && lastRowHeight2 > 0) {
                _height2 = lastRowHeight2;
            }
            for (int col = 0; col < numCols; col++) {
                int _width2 = talkBackgroundImage.getWidth();
                if (col == numCols - 1 && lastColWidth > 0) {
                    _width2 = lastColWidth;
                }
                // Full tiles take their size from the image, but the step is fixed at 80 and 66.
                // An image of another size leaves gaps or overlaps.
                DrawUtil.drawClippedImage(graphics, talkBackgroundImage, 0, 0, _width2, _height2, 0, _x + 11 + col * 80, _y + 6 + 66 * row);
            }
        }
        // The filled text area is drawn last so it covers the middle of the tiled background.
        graphics.setClip(_x + 11 + 4, _y + 11, _width - 11 - 7, _height - 11 - 7);
        graphics.setColor(16764057);
        graphics.fillRect(_x + 11 + 5, _y + 11, _width - 31, _height - 22);
    }
// Copies the current item counts into colOffsets.
void resetIndexMap() {
        int id = 0;
        while (id < colOffsets.length) {
            // colOffsets must not be longer than itemCounts.
            colOffsets[id] = itemCounts[id];
            id++;
        }
    }
// Paints the sound enable prompt.
void paintSoundPrompt(Graphics graphics) {
        graphics.setColor(0);
        graphics.setClip(0, 0, 360, 360);
        graphics.fillRect(0, 0, 360, 360);
        drawBackground(graphics);
        // The prompt image is loaded only on the first paint and reused afterwards.
        if (bgImage == null) {
            bgImage = loadImage("soundask", 7, null);
        }
        graphics.setColor(-1);
        // The subtraction binds before the shift, so this is (360 - width) / 2, which centres the
        // text.
        graphics.drawString("是否开启音效", 360 - smallFont.stringWidth("是否开启音效") >> 1, 360 - bgImage.getHeight() - 40, 0);
        // The bar is repeated every 40 px from 0 to 360 inclusive.
        for (int _x = 0; _x <= 360; _x += 40) {
            DrawUtil.drawClippedImage(graphics, bgImage, 0, 0, bgImage.getWidth(), 5, 0, _x, 360 - bgImage.getHeight() - 10);
        }
        // The two halves of the image below its first 5 rows go to the left and right edges, 2 px
        // in.
        DrawUtil.drawClippedImage(graphics, bgImage, 0, 5, bgImage.getWidth() >> 1, 22, 0, 2, 360 - bgImage.getHeight());
        DrawUtil.drawClippedImage(graphics, bgImage, bgImage.getWidth() >> 1, 5, bgImage.getWidth() >> 1, 22, 0, 360 - bgImage.getWidth() / 2 - 2, 360 - bgImage.getHeight());
    }
// Loads the logo and title images.
private void loadImages() {
        // A single null check on backgroundImage guards every load, so all of these images are
        // loaded only once.
        if (backgroundImage == null) {
            backgroundImage = loadImage("bg", 7, null);
            buttonImages = new Image[6];
            for (int id = 0; id < 6; id++) {
                buttonImages[id] = loadImage(new StringBuffer().append("logo").append(id).toString(), 7, null);
            }
            iconImage = loadImage("logo51", 7, null);
            logoPartTwo = loadImage("logo52", 7, null);
        }
    }
// Paints the logo animation screen.
private void paintLogoScreen(Graphics graphics) {
        graphics.setClip(0, 0, 360, 360);
        graphics.setColor(0);
        graphics.fillRect(0, 0, graphics.getClipWidth(), graphics.getClipHeight());
        graphics.drawImage(backgroundImage, 360 - backgroundImage.getWidth() >> 1, 360 - backgroundImage.getHeight() >> 1, 0);
        // resetResources runs when isRunning is false, and painting then continues.
        if (!isRunning) {
            resetResources();
        }
        int isTitleLogo = 92;
        int _x = isTitleLogo;
        int _y = 35 * 2;
        int id = 0;
        while (id < 3 && frameCount <= 33) {
            // Each spawnTable row holds three pairs of an image value and a vertical offset, and
            // -1 leaves that slot empty. frameCount runs up to 33, so the table needs 34 rows of 6
            // values.
            if (spawnTable[frameCount][id * 2] != -1) {
                // levelThresholds is {35, 88, 140}. With _x at 92, slot 1 is centred at x 180, the
                // middle of the 360 px screen.
                int unshiftedX = levelThresholds[id];
                // Image value 3 always uses the first slot's x and value 4 the third slot's,
                // whatever slot they appear in.
                if (spawnTable[frameCount][id * 2] == 3) {
                    unshiftedX = levelThresholds[0];
                } else if (spawnTable[frameCount][id * 2] == 4) {
                    unshiftedX = levelThresholds[2];
                }
                // Image value 5 picks its image by matching the second value against dirOffsets
                // {18, 15, -2}. Any other value draws nothing.
                if (spawnTable[frameCount][id * 2] == 5) {
                    // Slots 1 and 2 are nudged one pixel left.
                    int[] letterSoundScroll = {0, 2 - 3, 2 - 3};
                    if (spawnTable[frameCount][id * 2 + 1] == dirOffsets[0]) {
                        graphics.drawImage(iconImage, unshiftedX + letterSoundScroll[id] + _x, 73 + _y, Graphics.HCENTER | Graphics.TOP);
                    } else if (spawnTable[frameCount][id * 2 + 1] == dirOffsets[1]) {
                        graphics.drawImage(buttonImages[spawnTable[frameCount][id * 2]], unshiftedX + _x, 2 * 50 + _y, Graphics.VCENTER | Graphics.HCENTER);
                    } else if (spawnTable[frameCount][id * 2 + 1] == dirOffsets[2]) {
                        graphics.drawImage(logoPartTwo, unshiftedX + letterSoundScroll[id] + _x, 72 + _y, Graphics.HCENTER | Graphics.TOP);
                    }
                } else {
                    // The second value is added to a base of 170 to give the vertical centre.
                    graphics.drawImage(buttonImages[spawnTable[frameCount][id * 2]], unshiftedX + _x, spawnTable[frameCount][id * 2 + 1] + 100 + _y, Graphics.VCENTER | Graphics.HCENTER);
                }
            }
            id++;
        }
    }
}
