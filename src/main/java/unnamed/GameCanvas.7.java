package unnamed;
import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas whose whole frame is built in renderFrame. First the world is drawn for
 * map-type states, then the UI for the current gameState.
 */
public class GameCanvas extends FullCanvas implements Runnable {
   public Image titleImage;
   public Image backImage;
   public Animation animation;
   static byte currentState;
   public static byte gameState = -1;
   int actionTimer = 0;
   public static int blockSize = 40;
   int lineHeight = 72;
   int stepCounter;
   public static final Font smallFont = Font.getFont(0, Font.STYLE_PLAIN, Font.SIZE_SMALL);
   Label dialogBox;
   byte facing;
   static byte subState;
   byte comboCount;
   static byte fadeStep;
   static int checksum = -1996496004;
   static int counter;
   int charIndex;
   int accumulator;
   int animTick2;
   int magic;
   int animFrame2;
   int cursorX2;
   boolean dragging;
   boolean blockedLeft;
   boolean blockedRight;
   static boolean autoSave;
   boolean isInventoryOpen;
   static boolean dialogOpen;
   static boolean downPressed;
   static boolean isLoaded;
   static boolean bagOpen;
   String hintText;
   String message;
   static String[] itemNames2;
   static String[] introLines;
   static String[] creditLines = wrapText("asdsadsadasdsadasdsadsadsadsadsadsadasdsadsadasdsadsadsadsadsadasdsadsadsadsadsa", 330);
   static final String[] soundLabels = new String[]{"\u97f3\u6548\uff1a"};
   static final String[] onOffLabels = new String[]{"\u5173", "\u5f00"};
   boolean hasMoney;
   String actionText;
   static Image arrowDownImage;
   Image heroImage;
   static int frameCount;
   Image arrowImage;
   TileMap boardMap;
   static Actor player;
   static Vector entities = new Vector();
   static int cameraX2;
   static int cameraY2;
   boolean flashing;
   int flashTimer;
   int lastCell;
   static Random random = new Random();
   static String[] itemNames;
   static String[] itemDescriptions;
   static int colorOrange = 16748838;
   static int colorWhite = 16777215;
   static int backgroundColor = 0;
   static int colorTier3 = 16776960;
   int gold;
   static byte[] availableKeys;
   static int[] itemCounts2;
   Image lastImage;
   ListMenu itemMenu;
   ListMenu infoMenu;
   ListMenu confirmMenu;
   ListMenu saveMenu;
   ListMenu loadMenu;
   ListMenu statusMenu;
   ListMenu infoMenu2;
   ListMenu battleMenu;
   ListMenu levelMenu;
   Game game;
   Overlay gameSession;
   ItemMenu shop;
   boolean autoCycle;
   int battleTurn;
   int battleRound;
   int alertLimit;
   int cycleRange;
   boolean buttonsVisible;
   static int panelWidth = 240;
   static int panelHeight = 300;
   static boolean isStoryMode = false;

   public static Label hintLabel;
   public static Label shopLabel;

   public static int fadeOut = 30;
   public static int fadeWait = 30;
   public static boolean hideWorld = false;
   public static boolean hideMap = false;
   public static int hintOffset = -60;
   public static int currentChapter = 0;
   public boolean bossDefeated;
   public boolean gameWon;
   public ListMenu leftPanel;
   public ListMenu panelRight;
   int blinkTick;

   public static int playTime = 0;
   public static boolean buying = false;
   public static int buyCount = 0;

   /**
    * Draws only on-screen kind-9 actors, in entity order and shifted by the camera. These are
    * painted last, so they appear above the upper map layer.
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
               actor.draw(g, actor.posX + cameraX2, actor.posY + cameraY2);
            }

            actor = null;
         }
      }

   }

   /**
    * Same as drawTypeNineSprites but for kind 11. These are painted before kind 9, so kind 9
    * covers them.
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
               actor.draw(g, actor.posX + cameraX2, actor.posY + cameraY2);
            }

            actor = null;
         }
      }

   }

   public void paint(Graphics g) {
      renderFrame(g);
   }

   /**
    * Frames are painted for a 360x360 area, and the map offset follows the camera before any layer
    * is drawn.
    */
   public void renderFrame(Graphics g) {
      g.setFont(smallFont);
      if (boardMap != null) {
         boardMap.setOffset(-cameraX2, -cameraY2);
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
         // && binds tighter than ||, so the world is skipped when autoSave is set, or when state
         // 11 comes from currentState 15.
         if (autoSave || currentState == 15 && gameState == 11) {
            break;
         }

         // Layer order matters: lower map, entities, upper map, then kind 11 and kind 9 actors on
         // top of everything else.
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

         if (hintText != null) {
            // Slides in from the right and settles 3 px from the edge, since the x offset is
            // capped at 3. From the start value of -60 it takes about 32 frames at 2 per frame.
            // Past 100 the text rises one pixel per step and is off screen long before the counter
            // stops at 500.
            drawOutlinedText(g, hintText, 360 - smallFont.stringWidth(hintText) - (hintOffset < 3 ? hintOffset : 3), 2 - (hintOffset < 100 ? 0 : hintOffset - 100), 0, 16776960, smallFont);
            if (hintOffset < 500) {
               hintOffset += 2;
               // After chapter 50 the counter is held at 80, below the 100 where rising begins, so
               // the hint stays visible.
               if (currentChapter > 50 && hintOffset > 80) {
                  hintOffset = 80;
               }
            }
         }
         break;
      default:
         break;
      }

      // The overlay is painted over the world but before any state-specific UI.
      if (autoSave) {
         g.setClip(0, 0, 360, 360);
         gameSession.paint(g);
      }

      switch(gameState) {
      case 0:
         drawBackground(g);
         break;
      case 2:
         drawLoadingBar(g);
         break;
      case 3:
         drawMenuList(g);
         break;
      case 4:
         drawScrollingList(g);
         break;
      case 5:
         if (gameWon) {
            panelRight.paint(g);
         } else {
            loadMenu.paint(g);
         }
         break;
      case 6:
         if (bossDefeated) {
            leftPanel.paint(g);
         } else {
            saveMenu.paint(g);
         }
         break;
      case 7:
         paintScreen(g);
         break;
      case 10:
         drawDialogBox(g, 290, 70);
         break;
      case 11:
      case 12:
         if (currentState == 7) {
            paintScreen(g);
         }
         // An empty itemNames2 suppresses the menu even when it exists.
         if (confirmMenu != null && itemNames2.length > 0) {
            confirmMenu.paint(g);
         }

         g.setClip(0, 0, 360, 360);
         if (confirmMenu != null && !confirmMenu.drawBackdrop) {
            ++blinkTick;
            // The prompt shows for 8 of every 15 frames, and only when the menu has a bottom arrow
            // and no backdrop.
            if (blinkTick % 15 < 8 && confirmMenu.showBottomArrow) {
               DrawUtil.drawText(g, "\u6309\u786e\u5b9a\u952e\u7ee7\u7eed", (360 - smallFont.stringWidth("\u6309\u786e\u5b9a\u952e\u7ee7\u7eed")) / 2, confirmMenu.originY + confirmMenu.getHeight() + 20, 16776960, 0);
            }
         }
         break;
      case 24:
         g.setColor(0);
         g.setClip(0, 0, 360, 360);
         g.fillRect(0, 0, 360, 360);
         if (playTime == 0) {
            // Counts down from 30 by 2, so the backdrop appears after 15 frames. restoreState runs
            // once fadeWait passes 600.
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
            shopLabel.reset(shopLabel.text, shopLabel.getWidth(), 180, 24, 1, smallFont);
            shopLabel.advance();
            shopLabel.update();
            shopLabel.draw(g, 20, 70, 15592619, backgroundColor, true);
         }

         g.setClip(0, 0, 240, 320);
         DrawUtil.drawText(g, "\u6309\u53f3\u8f6f\u952e\u8df3\u8fc7", 90, 10, 16776960, 0);
         break;
      case 25:
         if (actionTimer < 2) {
            g.setColor(0);
            g.setClip(0, 0, 360, 360);
            g.fillRect(0, 0, 360, 360);
         } else {
            int startY = 80;
            int height = 30;
            int maxChars = creditLines[animFrame2].length();
            int x = 25;
            // (30 - 52) >> 1 is -11, so the first line sits at y 72. Each later line goes 24 px
            // lower.
            int y = startY + (height - 52 >> 1) + 3;
            g.setClip(x - 1, y - 1, 360, 180);
            g.setColor(16777215);
            g.drawString(creditLines[animFrame2].substring(0, charIndex), x, y + animFrame2 * 24, 20);
            // One character is added per frame. When a line is done the next one starts, and the
            // last line stays fully drawn.
            if (charIndex <= maxChars - 1) {
               ++charIndex;
            } else if (animFrame2 < creditLines.length - 1) {
               ++animFrame2;
               charIndex = 0;
            }

            g.setClip(0, 0, 240, 320);
            DrawUtil.drawText(g, "\u6309\u53f3\u8f6f\u952e\u8df3\u8fc7", 90, 10, 16776960, 0);
         }
         break;
      case 33:
         if (!buttonsVisible) {
            infoMenu.paint(g);
            ++frameCount;
            int midY = 180;
            int arrowLeft = infoMenu.originX - 20;
            int arrowRight = infoMenu.originX + infoMenu.cellWidth + 25;
            // The arrows swap between 3 px in and 3 px out every 5 frames, a 10-frame cycle.
            if (frameCount % 10 < 5) {
               arrowLeft -= 3;
               arrowRight += 3;
            } else {
               arrowLeft += 3;
               arrowRight -= 3;
            }

            DrawUtil.drawRegion(g, arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), 2, arrowLeft - 15, midY - (arrowImage.getHeight() >> 1));
            DrawUtil.drawRegion(g, arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), 0, arrowRight, midY - (arrowImage.getHeight() >> 1));
         } else {
            drawPanelBackground(g, 20, 20, panelWidth, panelHeight);
            drawBox(g, 50, 58, 257, 237, true);
            g.setClip(0, 0, 360, 360);
            // fadeStep indexes a two-entry array, so it must be 0 or 1.
            String status = "" + onOffLabels[fadeStep];
            // Overwrites the shared label every frame.
            soundLabels[0] = "\u58f0\u97f3\uff1a";
            String newLabel = soundLabels[0] + status;
            DrawUtil.drawText(g, newLabel, 360 - smallFont.stringWidth(newLabel) >> 1, 168, colorOrange, backgroundColor);
            DrawUtil.drawImage(g, arrowImage, (360 - smallFont.stringWidth(newLabel) >> 1) - 20, 172, 2);
            DrawUtil.drawImage(g, arrowImage, (360 + smallFont.stringWidth(newLabel) >> 1) + 10, 172, 0);
         }
         break;
      case 34:
         // Loaded on first use and kept in the field, which states 34 and 35 both share.
         if (lastImage == null) {
            lastImage = loadImage("last", 0, null);
         }

         g.setClip(0, 0, 360, 360);
         g.setColor(0);
         g.fillRect(0, 0, 360, 360);
         // Shift has lower precedence than minus, so this is (360 - width) / 2, which centres the
         // image.
         g.drawImage(lastImage, 360 - lastImage.getWidth() >> 1, 360 - lastImage.getHeight() >> 1, 0);
         g.setColor(16777215);
         g.drawString("\u786e\u8ba4\u9000\u51fa", 360 - smallFont.stringWidth("\u786e\u8ba4\u9000\u51fa") >> 1, 180, 0);
         drawConfirmButtons(g);
         break;
      case 35:
         if (lastImage == null) {
            lastImage = loadImage("last", 0, null);
         }

         g.setClip(0, 0, 360, 360);
         g.setColor(0);
         g.fillRect(0, 0, 360, 360);
         g.drawImage(lastImage, 360 - lastImage.getWidth() >> 1, 360 - lastImage.getHeight() >> 1, 0);
         g.setColor(16777215);
         g.drawString("\u66f4\u591a\u7cbe\u5f69\u6e38\u620f", 360 - smallFont.stringWidth("\u66f4\u591a\u7cbe\u5f69\u6e38\u620f") >> 1, 150, 0);
         g.drawString("\u5c3d\u5728\u6e38\u620f\u9891\u9053", 360 - smallFont.stringWidth("\u66f4\u591a\u7cbe\u5f69\u6e38\u620f") >> 1, 180, 0);
         g.drawString("wap.games.example", 360 - smallFont.stringWidth("wap.games.example") >> 1, 210, 0);
         drawConfirmButtons(g);
         break;
      case 36:
         g.setClip(0, 0, 360, 360);
         g.setColor(0);
         g.fillRect(0, 0, 360, 360);
         g.setColor(16777215);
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
         g.setColor(16777215);
         g.drawString("\u786e\u8ba4\u8fd4\u56de\u4e3b\u83dc\u5355", 360 - smallFont.stringWidth("\u786e\u8ba4\u8fd4\u56de\u4e3b\u83dc\u5355") >> 1, 180, 0);
         drawSoftKeys(g);
         break;
      case 101:
         if (itemMenu != null) {
            itemMenu.paint(g);
         }
         break;
      case 109:
         shop.itemMenu.paint(g);
         break;
      case 111:
      case 112:
         shop.itemMenuExtra.paint(g);
         g.setClip(0, 0, 360, 360);
         g.setColor(colorTier3);
         String displayingGold1 = "\u5f53\u524d\u6301\u6709\u91d1\u94b1\uff1a" + gold;
         paintFrame(g, 30, 260, 300, 100);
         // Compares by reference, not equals(). The label is rebuilt only when the cursor lands on
         // a different description entry, so its scroll state survives redraws on the same item.
         if (dialogBox == null || itemDescriptions[availableKeys[shop.itemMenuExtra.cursor]] != dialogBox.text) {
            dialogBox = new Label(itemDescriptions[availableKeys[shop.itemMenuExtra.cursor]], 220, 70, 29, 1, smallFont);
         }

         dialogBox.update();
         dialogBox.draw(g, 60, 275, 16776960, 0, false);
         if (buying) {
            paintFrame(g, 21, 1, 318, 263);
            g.setClip(21, 1, 320, 260);
            int startY = 30;
            DrawUtil.drawText(g, itemNames[availableKeys[shop.selectedIndex]], 360 - smallFont.stringWidth(itemNames[availableKeys[shop.selectedIndex]]) >> 1, startY, colorTier3, 0);
            DrawUtil.drawText(g, "\u6570\u91cf:" + buyCount, 51, startY + 24 + 5, colorTier3, 0);
            // Total price is the quantity times the value stored for the selected index.
            DrawUtil.drawText(g, "\u4ef7\u94b1:" + buyCount * itemCounts2[shop.selectedIndex], 51, startY + 58, colorTier3, 0);
            DrawUtil.drawText(g, "\u6309\u5de6\u53f3\u952e\u9009\u62e9\u6570\u91cf", 51, startY + 116, 5043455, 0);
            if (shop.quantityMode == 0) {
               DrawUtil.drawText(g, "\u6309\u786e\u5b9a\u952e\u8d2d\u4e70", 51, startY + 145, 5043455, 0);
            } else {
               DrawUtil.drawText(g, "\u6309\u786e\u5b9a\u952e\u5356\u51fa", 51, startY + 145, 5043455, 0);
            }

            DrawUtil.drawText(g, displayingGold1, 51, startY + 174, colorTier3, 0);
            // The message is raised on every frame while hasMoney is true during a purchase.
            if (hasMoney) {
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
         // actionText is drawn unless the first item equals either of the two fixed toggle labels.
         if (!infoMenu2.items[0].equals("\u5173\u95ed\u9047\u654c\u5f00\u5173")) {
            if (!infoMenu2.items[0].equals("\u5f00\u542f\u9047\u654c\u5f00\u5173")) {
               drawOutlinedText(g, actionText, 360 - smallFont.stringWidth(actionText) >> 1, 307, 0, 16776960, smallFont);
            }
         }

         if (infoMenu2 != null) {
            infoMenu2.paint(g);
         }
         break;
      case 116:
         if (battleMenu != null) {
            battleMenu.paint(g);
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
      // A white fill on even flashTimer values blinks over everything, soft keys included.
      if (flashing && flashTimer % 2 == 0) {
         g.setColor(16777215);
         g.setClip(0, 0, 360, 360);
         g.fillRect(0, 0, 360, 360);
      }
   }

   void drawLoadingBar(Graphics g) {
      g.setColor(0);
      g.fillRect(0, 0, 360, 360);
      if (!Game.skipLoadingBar) {
         if (hintLabel != null) {
            hintLabel.draw(g, 20, 40, 16753679, 0, false);
         }

         g.setClip(24, 171, 196, 40);
         // Multiplying before dividing keeps integer precision: 50 of 100 loaded gives 4 + 98 =
         // 102. loadTotal must be non-zero or this throws ArithmeticException.
         int filled = 4 + 196 * Game.loadedCount / Game.loadTotal;
         DrawUtil.drawImage(g, titleImage, 62, 170, 0);
         DrawUtil.drawImage(g, backImage, 125 + filled, 177, 0);
         if (animation != null && filled > 150) {
            animation.draw(g, 55 + filled, 171);
            // frameTick wraps to 0 after the current frame's duration in ticks, which restarts
            // that frame's count.
            ++animation.frameTick;
            short delay = animation.sprite.frames[animation.frameIndex].duration;
            if (animation.frameTick > delay - 1) {
               animation.frameTick = 0;
            }
         }
      }

   }

   void drawDialogBox(Graphics g, int boxY, int boxHeight) {
      int textX;
      int textY;
      if (heroImage != null) {
         // In story mode the portrait sits at the left, drawn with transform 2, and the name
         // follows it. Otherwise the portrait is on the right and the name ends at its left edge.
         if (isStoryMode) {
            DrawUtil.drawImage(g, heroImage, 0, 360 - heroImage.getHeight() - 50, 2);
            drawOutlinedText(g, message, 10 + heroImage.getWidth(), boxY - 2 - 24, colorWhite, 0, smallFont);
         } else {
            DrawUtil.drawImage(g, heroImage, 360 - heroImage.getWidth(), 360 - heroImage.getHeight() - 50, 0);
            drawOutlinedText(g, message, 360 - heroImage.getWidth() - smallFont.stringWidth(message), boxY - 2 - 24, colorWhite, 0, smallFont);
         }
      } else {
         drawOutlinedText(g, message, 10, boxY - 2 - 24, colorWhite, 0, smallFont);
      }

      paintFrame(g, 0, boxY - 6, 360, boxHeight + 6);
      if (isInventoryOpen) {
         // The arrow is clipped to its own bounds at an offset of accumulator.
         g.setClip(345, 340 + accumulator, arrowDownImage.getWidth(), arrowDownImage.getHeight());
         g.drawImage(arrowDownImage, 345, 340 + accumulator, 20);
      }

      textX = 25;
      // With boxY 290 and boxHeight 70 this is 290 + 9 + 2 = 301. The 50 px clip holds two 24 px
      // lines.
      textY = boxY + (boxHeight - 52 >> 1) + 2;
      g.setClip(textX, textY, 360, 50);
      g.setColor(10053171);
      // Typewriter effect: stage 0 types the first line, stage 1 the second, stage 2 shows both
      int lineLength;
      // A stage that finishes bumps facing, so the next stage runs in the same call and no blank
      // frame appears.
      if (facing == 0) {
         lineLength = introLines[animFrame2].length();
         if (charIndex <= lineLength - 1) {
            ++charIndex;
            g.drawString(introLines[animFrame2].substring(0, charIndex), textX, textY + (animFrame2 - animFrame2) * 24, 0x00000014);
         } else {
            ++facing;
            charIndex = 0;
         }
      }

      if (facing == 1) {
         g.drawString(introLines[animFrame2], textX, textY + (animFrame2 - animFrame2) * 24, 0x00000014);
         // With only one line left there is no second line to type, so the page counts as complete
         // here. This check also keeps stage 2 from reading past the array.
         if (introLines.length - animFrame2 < 2) {
            isInventoryOpen = true;
            return;
         }

         lineLength = introLines[animFrame2 + 1].length();
         if (charIndex <= lineLength - 1) {
            ++charIndex;
            g.drawString(introLines[animFrame2 + 1].substring(0, charIndex), textX, textY + (animFrame2 + 1 - animFrame2) * 24, 0x00000014);
         } else {
            ++facing;
            charIndex = 0;
         }
      }

      if (facing == 2) {
         // Marks the page fully shown, which makes the down arrow appear.
         isInventoryOpen = true;

         for(int i = 0; i < 2; ++i) {
            g.drawString(introLines[animFrame2+i], textX, textY + (animFrame2+i-animFrame2) * 24, 0x00000014);
         }
      }

   }

   /**
    * key sets the facing direction. Movement happens only if canMove allows it, either straight or
    * along the attach side.
    */
   void selectCell(int key) {
      player.setDirection(key);
      int startX = player.posX + player.sprite.width / 2 / 1;
      int startY = player.posY + player.sprite.height / 2 / 1;
      String label = game.eventAt(startX / boardMap.tileWidth, startY / boardMap.tileHeight);
      int cellType = tileIndexAt(startX, startY);
      // The script runs only when the tile index under the sprite's centre changes, so standing on
      // one tile does not fire it again every step.
      if (lastCell != cellType && Game.mapMode == 5 && label != null) {
         game.runScript("/" + label);
      }

      lastCell = cellType;
      player.direction = key;
      byte dir = -1;
      if (canMove(player)) {
         dragging = false;
         dir = player.moveDir;
         player.setDirection(player.direction);
      } else {
         // If the straight move is blocked, the player tries the side from getAttachSide(), unless
         // a blocked flag is set. A side of -1 keeps the original direction and no move happens.
         if (!blockedLeft && !blockedRight) {
            cursorX2 = getAttachSide();
            dragging = true;
         } else {
            cursorX2 = -1;
         }

         if (cursorX2 == -1) {
            player.setDirection(player.direction);
         } else {
            player.setDirection(cursorX2);
            if (canMove(player)) {
               dir = player.moveDir;
            }
         }
      }

      // An encounter counter that only advances in map mode 5, and only when autoCycle is off.
      if (!autoCycle && Game.mapMode == 5) {
         ++battleTurn;
         // Random.nextInt() is signed, so the remainder runs from -(cycleRange-1) to cycleRange-1
         // and the threshold can drop below alertLimit. A cycleRange of 0 throws.
         battleRound = random.nextInt() % cycleRange;
         if (battleTurn > alertLimit + battleRound) {
            battleTurn = 0;
         }
      }

      if (dir != -1) {
         movePlayer(dir);
      }

   }

   /**
    * Only one direction is taken per call, checked in this fixed priority order.
    */
   void handleDirectionKeys() {
      if (dialogOpen) {
         selectCell(0);
      } else if (bagOpen) {
         selectCell(3);
      } else if (isLoaded) {
         selectCell(2);
      } else if (downPressed) {
         selectCell(1);
      }

   }
}
