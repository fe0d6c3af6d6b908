package unnamed;
import com.nokia.mid.ui.FullCanvas;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main canvas of the game. It holds the shared session state, runs one logic step per frame in
 * updateGame and draws the screens. All drawing assumes a 360 x 360 screen.
 */
public class GameCanvas extends FullCanvas implements Runnable {
  public Image titleImage;
  public Image backImage;
  public AnimationPlayer animation;
  boolean inited = false;
  static byte currentState;
  public static byte gameState = -1;
  int actionTimer = 0;
  long frameStartTime = 0;
  /**
   * Minimum milliseconds between frame starts in state 37.
   */
  public static int blockSize = 40;
  public static int frameCount = 0;
  /**
   * Values after integer division: 16, 14, 5, 2, -3, -2, 2.
   */
  int[] slotOffsets =
      new int[] {
        2 * 8, 2 * 7, 2 * 5 / 2, 2 * 2 / 2, 2 * -3 / 2, 2 * -2 / 2, 2 * 2 / 2
      };
  int[] rowOffsets = new int[] {16, 12, 2, -8, -12};
  /**
   * Values: 18, 15, -2, 0.
   */
  int[] dirOffsets = new int[] {2 * 9, 2 * 15 / 2, 2 * -2 / 2, 2 * 0 / 2};
  /**
   * 72 pixels.
   */
  int lineHeight = 2 * 36 / 1;
  /**
   * Values: 35, 88, 140.
   */
  int[] levelThresholds =
      new int[] {
        2 * 7 * 5 / 2, 2 * 11 * 8 / 2, 2 * 14 * 10 / 2
      };
  public static boolean needsRedraw = false;
  public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  KeyHandler dialogBox;
  byte cursor = 1;
  static byte menuIndex2;
  static byte battleMode;
  static byte subState;
  byte comboCount;
  static byte fadeStep;
  static int checksum = -1996496004;
  /**
   * When used as the per-frame time step, a value of 1 stands for baseFrameDelay.
   */
  static int counter;
  static int baseFrameDelay = 50;
  int energy;
  int angle;
  int animRow;
  int animTick2;
  int accumulator;
  int magic;
  int animFrame2;
  byte dialogState2;
  byte pressState;
  int cursorX2;
  boolean blockedRight;
  static boolean autoSave;
  boolean actionDone;
  int idleTime;
  boolean isLocked;
  String dialogText;
  String hintText2;
  static String helpText;
  String[] battleLabels;
  private boolean hasSaveData;
  int cameraX;
  Image mapImage;
  static Image arrowDownImage;
  static Image backImage2;
  int offsetX;
  int offsetY;
  int columnCount;
  static int animFrame;
  Image optionImage;
  Image arrowImage;
  GameMap boardMap;
  static Sprite player;
  static Vector entities = new Vector();
  static Vector actors = new Vector();
  static int cameraX2;
  static int cameraY2;
  static boolean isTouchMode;
  String alternateName;
  boolean isEquipped;
  boolean flashing;
  int flashTimer;
  static int colorWhite = 0xFFFFFF;
  static int[][] statValues = new int[4][11];
  static long[][] counters = new long[4][2];
  boolean[][] flags;
  int gold;
  static byte[][] cellStates = new byte[4][4];
  static int[] itemCounts;
  static int[] colOffsets;
  static byte[] availableKeys;
  static int[] equipIds;
  int animTick;
  int pendingDy;
  int bagIndex;
  static int atkBoost = 0;
  GameState game;
  EntityType gameSession;
  boolean enemyAlarmSet;
  boolean autoCycle;
  static Vector equipments = new Vector();
  static Vector drawables = new Vector();
  static int panelWidth = 240;
  static int panelHeight = 300;
  static boolean isBossBattle = false;
  public static int[] flagValues;
  public static int[] counterValues;
  public static boolean autoRun = false;
  int hintIndex;
  public static boolean isRunning = true;

  /**
   * Advances the game logic by one frame: sprite AI, scripted movement, one-shot animations and
   * the timers of the current game state.
   */
  void updateGame() {
    if (dialogBox != null) dialogBox.update();
    switch (gameState) {
      case 0:
      case 2:
      case 15:
      case 18:
        game.tick();
        break;
    }

    // Sprite logic runs only in states above 9, and not in the listed states or while autoSave is
    // set.
    if (gameState > 9 && !autoSave && gameState != 114 && gameState != 115
        && gameState != 24 && gameState != 11 && gameState != 33) {
      for (int i = 0; i < actors.size(); i++) {
        Sprite sprite = (Sprite) actors.elementAt(i);
        // An actor whose time, counted from startTime plus timeOffset, passes 60 seconds goes back
        // to state 1 and leaves the list.
        if (elapsedSeconds(sprite.startTime + sprite.timeOffset) > 60) {
          sprite.state = 1;
          sprite.timeOffset = 0;
          actors.removeElementAt(i);
          sprite = null;
        }
      }

      if (gameState != 33) {
        animFrame = animFrame < 3 ? animFrame + 1 : 0;
      }
      // Cycles through 0 .. pressState - 1; for example, pressState 4 gives 0, 1, 2, 3, 0. With
      // pressState 1 or less it stays 0.
      dialogState2 =
          dialogState2 < (pressState - 1) ? (byte) (dialogState2 + 1) : 0;

      // This is cleared every frame, so the animation picked at the end of the sprite loop only
      // sees movement made during this frame.
      for (int i = 0; i < entities.size(); i++) {
        ((Sprite) entities.elementAt(i)).moving = false;
      }

      if ((gameState == 18) && GameState.mode == 5) {
        if (player.state != 4 && !isTouchMode) handleDirectionKeys();
      }

      // The outer test already required autoSave to be clear, so this return is only taken when a
      // call above set it. It also skips the state timers below.
      if (autoSave) return;

      for (int i = 0; i < entities.size(); i++) {
        Sprite sprite = (Sprite) entities.elementAt(i);

        if (sprite.hasTimer) {
          // The timer step is counter, except that a counter of 1 means baseFrameDelay (50).
          // Example: timerLeft 120 with step 50 gives 70, then 20, then 0 with hasTimer cleared.
          if (sprite.timerLeft
              >= (counter == 1 ? baseFrameDelay : counter)) {
            sprite.timerLeft -=
                (counter == 1 ? baseFrameDelay : counter);
          } else {
            sprite.timerLeft = 0;
            sprite.hasTimer = false;
          }
        }
        if (sprite.scripted) {
          // The post-increment compares the old count, so a script runs stepLimit + 1 steps.
          // Repeating sprites undo the count for a step that did not happen.
          if ((sprite.stepCount++) <= sprite.stepLimit) {
            if (sprite.name == player.name) {
              selectCell(sprite.direction);
            } else if (GameState.mode != 5 && sprite.name == alternateName) {
              if (sprite.repeating) {
                sprite.stepCount--;
              }
            } else {
              sprite.setDirection(sprite.direction);
              if (canMove(sprite)) {
                sprite.setAction(sprite.action);
              } else if (sprite.repeating) {
                sprite.stepCount--;
              }
            }
          } else {
            if (sprite.repeating == false) {
              if (sprite.name == player.name) {
              }
              sprite.scripted = false;
              sprite.frame = 0;
              if (sprite.name.equals(hintText2)) {
                game.notifyEvent(3);
              }
            } else {
              // A repeating script turns to the next direction and starts its step count over
              // instead of ending.
              sprite.direction = sprite.nextDirection(sprite.direction);
              sprite.stepCount = 0;
            }
          }
        } else {
          if (sprite.state == 1 && sprite.frozen == false) {
            if (sprite.hasTarget()) {
              sprite.moveTowards(sprite.targetX, sprite.targetY);
              actIfReady(sprite);
            } else if ((sprite.isInSight(player) && sprite.isInRange(player))
                && GameState.mode == 5
                && !blockedRight
                && !autoCycle) {
              // chase the player every chaseDelay frames
              if (sprite.chaseTimer >= sprite.chaseDelay) {
                // The timer counts 0 .. chaseDelay, so with chaseDelay 2 the sprite moves on every
                // third frame.
                sprite.chaseTimer = 0;
                // Heads for the player's centre, not its top-left corner.
                sprite.moveTowards(
                    player.posX + (player.anim.width >> 1),
                    player.posY + (player.anim.height >> 1));
              } else {
                sprite.chaseTimer++;
              }
              actIfReady(sprite);
            } else if (GameUtil.random(0, 20) == 0) {
              sprite.setDirection(GameUtil.random(0, 4));
            } else {
              actIfReady(sprite);
            }
          }
          if (sprite.state == 6 && sprite.period > 0) {
            actIfReady(sprite);
            sprite.periodTimer++;
            // With period 3 the timer reaches 3 and resets every three frames, turning the entity
            // each time.
            if (sprite.periodTimer >= sprite.period) {
              sprite.periodTimer = 0;
              turnEntity(sprite, 4);
            }
          }

          if (sprite.state == 10) {
            actIfReady(sprite);
          }
          if (sprite.state == 9 && sprite.period > 0) {
            act(sprite);
          }
        }

        if (sprite.playingOnce) {
          short lastFrame = sprite.anim.actions[sprite.currentAnim].frameCount;
          if (sprite.frame == lastFrame - 1) {
            // A play-once animation loses one repeat only on the tick where its last frame has
            // shown for its full delay. At repeatCount 0 or below it returns to previousAction at
            // frame 0.
            if (sprite.frameTick == sprite.frameDelay) {
              sprite.repeatCount--;
            }
            if (sprite.repeatCount <= 0) {
              sprite.playingOnce = false;
              sprite.currentAnim = (byte) sprite.previousAction;
              sprite.action = (byte) sprite.previousAction;
              sprite.frame = 0;
              if (sprite.name.equals(helpText)) {
                game.notifyEvent(3);
              }
            }
          }
        }
        if (sprite.moving == true && sprite.state != 4) {
          sprite.animateMoving(sprite.action);
        } else {
          sprite.animateIdle(sprite.action);
        }

        sprite = null;
      }
    }

    switch (gameState) {
      case 0:
        // The intro waits 30 frames, then moves to state 38.
        if (animFrame < 30) {
          animFrame++;
        } else {
          gameState = 38;
        }
        break;
      case 1:
        if (animFrame < 10) {
          animFrame++;
        } else {
          animFrame = 0;
        }
        break;
      case 2:
        // Runs 0, 3, ..., 60, then back to 0.
        animFrame += 3;
        if (animFrame > 60) {
          animFrame = 0;
        }
        break;
      case 10:
        if (gameState == 10) {
          // Cycles animTick2 through 0 .. 4.
          if (animTick2++ > 3) animTick2 = 0;
        }
        break;
      case 11:
        {
          magic += (counter == 1 ? baseFrameDelay : counter);
          // An accumulator of 0 or less means the state never ends by time. Otherwise restoreState
          // runs once magic, growing by the frame step, reaches it.
          if (accumulator > 0) {
            if (magic >= accumulator) {
              restoreState();
            }
          }
        }
        break;
      case 15:
        gameSession.update();
        break;
      case 23:
        // move the view by at most bagIndex pixels per frame until the pending shift is used up
        if (animTick == 0 && pendingDy == 0) {
          game.notifyEvent(3);
          gameState = 18;
          break;
        }
        // The offsets move against the sign of the pending shift, and cameraX2/cameraY2 always
        // move together with offsetX/offsetY.
        if (animTick > 0) {
          if (animTick >= bagIndex) {
            animTick -= bagIndex;
            offsetX -= bagIndex;
            cameraX2 -= bagIndex;
          } else {
            offsetX -= animTick;
            cameraX2 -= animTick;
            animTick = 0;
          }
        }
        if (animTick < 0) {
          if (animTick <= -bagIndex) {
            animTick += bagIndex;
            offsetX += bagIndex;
            cameraX2 += bagIndex;
          } else {
            offsetX += animTick;
            cameraX2 += animTick;
            animTick = 0;
          }
        }
        if (pendingDy > 0) {
          if (pendingDy >= bagIndex) {
            pendingDy -= bagIndex;
            offsetY -= bagIndex;
            cameraY2 -= bagIndex;
          } else {
            offsetY -= pendingDy;
            cameraY2 -= pendingDy;
            pendingDy = 0;
          }
        }
        if (pendingDy < 0) {
          if (pendingDy <= -bagIndex) {
            pendingDy += bagIndex;
            offsetY += bagIndex;
            cameraY2 += bagIndex;
          } else {
            offsetY += pendingDy;
            cameraY2 += pendingDy;
            pendingDy = 0;
          }
        }
        break;
      case 24:
        magic += (counter == 1 ? baseFrameDelay : counter);
        if (accumulator > 0) {
          if (magic >= accumulator) {
            restoreState();
          }
        }

        break;
      case 25:
        if (actionTimer < 20) actionTimer++;
        magic += (counter == 1 ? baseFrameDelay : counter);
        break;
      case 37:
        {
          loadImages();
          // This loop blocks until the whole sequence has played. repaint plus serviceRepaints
          // draws each frame before the sleep.
          while (isRunning == true) {
            repaint();
            serviceRepaints();
            try {
              // Each frame of the sequence sleeps for column 6 of its spawnTable row. It then pads
              // so that at least blockSize (40) ms pass between frame starts. frameCount must be a
              // valid row index on entry.
              Thread.sleep(spawnTable[GameCanvas.frameCount][6]);
            } catch (Exception e) {
            }
            GameCanvas.frameCount++;
            if (frameStartTime == 0)
              frameStartTime = System.currentTimeMillis();
            else {
              long duration = System.currentTimeMillis() - frameStartTime;
              if (duration < blockSize) {
                try {
                  Thread.sleep(blockSize - duration);
                } catch (Exception e) {
                }
              }
              frameStartTime = System.currentTimeMillis();
            }
            // isRunning is left false. A later entry into state 37 still loads images but plays no
            // frames unless isRunning is set back to true.
            if (frameCount >= spawnTable.length) {
              isRunning = false;
            }
          }
        }
        break;
    }

    if (isEquipped) {
      // The effect lasts while boardMap.effectTimer counts down. The flag clears on the frame
      // after the timer reaches 0.
      if (boardMap.effectTimer > 0) {
        boardMap.effectTimer--;
      } else
        isEquipped = false;
    }

    if (flashing) {
      if (flashTimer > 0) {
        flashTimer--;
      } else
        flashing = false;
    }

    // Stops at 20.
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
    // The clip adds 1 pixel on the left and top and 5 pixels to width and height, room for the
    // 1-pixel outline passes (2 * 1 / 2 is 1, 2 * 5 / 2 is 5).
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
    // The outline passes use TOP|LEFT while this pass uses GameUtil.textAnchor. They only line up
    // while that anchor is top-left as well.
    g.drawString(text, x, y, GameUtil.textAnchor);
  }

  /**
   * Draws the title screen: the background image, the selected row of the option image and an
   * arrow on each side of it that moves back and forth.
   */
  void drawTitleScreen(Graphics g) {
    g.setClip(0, 0, 360, 360);
    g.setColor(0x0);
    g.fillRect(0, 0, 360, 360);
    g.drawImage(mapImage, 0, 0, javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT);
    int width = optionImage.getWidth();
    // The option image holds 7 rows of equal height, and animRow selects the one shown.
    int rowHeight = optionImage.getHeight() / 7;
    int centerX = (360 - width) >> 1;
    int textY = 310;
    int leftArrowX = centerX - 12;
    int rightArrowX = centerX + width + 12;
    // The arrows move outward by 0..4 pixels while animFrame % 10 is 0..4, and inward for 5..9.
    // For example, at animFrame 3 the left arrow sits 15 pixels left of the row.
    if (animFrame % 10 < 5) {
      leftArrowX -= animFrame % 5;
      rightArrowX += animFrame % 5;
    } else {
      leftArrowX += animFrame % 5;
      rightArrowX -= animFrame % 5;
    }

    g.setClip(0, 0, 360, 360);
    GameUtil.drawRegion(
        g,
        optionImage,
        width - width >> 1,
        animRow * rowHeight,
        width,
        rowHeight,
        0,
        ((360 - width) >> 1) + 5,
        textY - 2);
    // Each arrow is centred on the row: a 30-pixel row and a 10-pixel arrow put the arrow 10
    // pixels below the row top.
    GameUtil.drawRegion(g, arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), 2, leftArrowX,
        textY
            - 2
            + ((rowHeight - arrowImage.getHeight()) >> 1));
    GameUtil.drawRegion(g, arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), 0, rightArrowX,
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
  private void drawMenuList(Graphics g) {
    // draw background
    g.setColor(0x0);
    g.fillRect(0, 0, 360, 360);
    int x = 28;
    int y = 30;
    int bottomMargin = 63;
    drawBackground(g, 0, 0, 360, 360);

    // scroll list
    int scrollSpeed = 3;
    if (actionDone == false && isLocked == false) {
      // The clip below spans y 30 to 327 and row i starts at 30 + i*28. So length*28 + energy >=
      // 297 means the last row still ends past the clip. Example: 12 rows (336 px) scroll from 0
      // to -42 in 14 frames.
      if (battleLabels.length * 28 + energy >= 297) {
        energy -= scrollSpeed;
      } else {
        actionDone = true;
      }
    }
    if (actionDone) {
      if (idleTime == 1) {
        // Up (idleTime 1) scrolls back until the first row is at the top; down (idleTime 2)
        // scrolls until the last row fits.
        if (energy < 0) energy += scrollSpeed;
      }
      if (idleTime == 2) {
        if (battleLabels.length * 28 + energy >= 297) energy -= scrollSpeed;
      }
    }

    // draw list
    g.setColor(0x0);
    g.setClip(0, y, 360, 360 - bottomMargin);
    for (int i = 0; i < battleLabels.length; i++) {
      g.drawString(
          battleLabels[i],
          x,
          i * 28 + 30 + energy,
          javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT);
    }

    // draw scroll arrows
    if (actionDone) {
      // The top arrow shows while text is scrolled off the top, and the bottom one while text
      // remains below.
      if (energy < 0)
        GameUtil.drawRegion(
            g,
            arrowDownImage,
            0,
            0,
            arrowDownImage.getWidth(),
            arrowDownImage.getHeight(),
            1,
            (360 - arrowDownImage.getWidth()) / 2,
            10);
      if (battleLabels.length * 28 + energy >= 297)
        GameUtil.drawImage(g, arrowDownImage,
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
    if (!actionDone && !isLocked) {
      // Example: 5 rows (140 px) scroll from 0 to -72 in 24 frames, then start over at 0 in the
      // same frame.
      if ((energy + (battleLabels.length * 28)) >= 70) {
        energy -= scrollSpeed;
      } else {
        actionDone = true;
      }
    }
    if (actionDone) {
      actionDone = false;
      energy = 0;
    }
    if (actionDone) {
      if (idleTime == 1) {
        if (energy < 0) energy += scrollSpeed;
      }
      if (idleTime == 2) {
        if ((energy + (battleLabels.length * 28)) >= 297) energy -= scrollSpeed;
      }
    }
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
    for (int i = 0; i < battleLabels.length; i++) {
      g.drawString(battleLabels[i], 70 - 10, i * 28 + 100 + energy,
              javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT);
    }
  }

  /**
   * Draws the back button image at the bottom right of the screen; it sits higher while autoSave
   * is set, except in state 126.
   */
  static void drawFooter(Graphics g) {
    int y = 17;
    // y is the distance from the bottom edge. The image sits at y 343 normally and at y 270 when
    // raised.
    if (autoSave && gameState != 126) y = 90;
    g.setClip(0, 360 - y, 360, backImage2.getHeight());
    g.drawImage(
        backImage2, 360 - backImage2.getWidth() - 2 * 5, 360 - y,
        javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT);
  }

  /**
   * Input of the text screens: key 10 leaves the screen, and once the automatic scrolling has
   * ended the up/down keys choose the scroll direction.
   */
  private void handleInput() {
    if (GameState2.isKeyPressed(10, true)) {
      GameUtil.resetKeys();
      // Key 10 goes to state 1 when save data exists, otherwise to state 7 after refreshMenu.
      if (hasSaveData == true) {
        gameState = 1;
      } else {
        gameState = 7;
        refreshMenu();
      }
    }
    if (actionDone == true) {
      // idleTime 1 scrolls toward the top of the list and idleTime 2 toward the bottom.
      if (isUpHeld()) idleTime = 1;
      else if (isDownHeld()) idleTime = 2;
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
    int charIndex = 0;
    int breakPos = 0;
    Vector lines = new Vector(2 * 10 / 1 * 10);
    boolean sawTag = false;
    boolean started = false;
    for (int i = 0; i < text.length(); i++) {
        char c = text.charAt(i);
      if (c == '{') {
        sawTag = true;
      }

      if (sawTag == false) {
        // Only the very first character of the text goes unmeasured. Braces and the text between
        // them never add width.
        if (!started) {
          started = true;
        } else {
          currentWidth += smallFont.charWidth(text.charAt(i));
        }
      }

      if (text.charAt(i) == '}') {
        sawTag = false;
      }

      if ((currentWidth >= maxWidth) || (text.charAt(i) == '\n')) {
        charIndex = i;
        // The breaking character starts the next line. A leading '\n' is dropped from every line
        // but the last here, and from the last by the check below. Example: "ab\ncd" gives "ab"
        // and "cd"; empty text gives an empty array.
        lines.addElement(new String(text.substring(breakPos, charIndex)));
        breakPos = i;
        currentWidth = 0;
      }
    }

    if (charIndex < text.length()) {
      if (text.charAt(charIndex) == '\n') charIndex++;
      lines.addElement(new String(text.substring(charIndex, text.length())));
    }

    String[] result = new String[lines.size()];
    for (int i = 0; i < lines.size(); i++) {
      result[i] = (String) lines.elementAt(i);
      if (i != lines.size() - 1) if (result[i].charAt(0) == '\n') result[i] =
          result[i].substring(2 * 1 / 2, result[i].length());
    }
    return result;
  }

  /**
   * Resets the session state and then either sets up a new game (stats, items, flags and the
   * start script) or loads the given save slot.
   */
  void startNewGame(boolean loadSaved, int slotIndex) {
    autoRun = false;
    isBossBattle = false;
    gameState = 2;
    animFrame = 0;
    game.loadSaved = loadSaved;
    equipments.removeAllElements();
    drawables.removeAllElements();
    cameraY2 = 0;
    cameraX2 = 0;
    int keyCount = 0;
    // Items 33..47 whose value 4 is 0 are gathered, so availableKeys must hold up to 15 entries.
    // With none found, equipIds keeps its previous array.
    for (int i = 33; i <= 47; i++) {
      if (getItemValue(i, 4) == 0) {
        availableKeys[keyCount] = (byte) i;
        keyCount++;
      }
    }
    if (keyCount > 0)
    {
        equipIds = new int[keyCount];
        for (int i = 0; i < keyCount; i++) {
        equipIds[i] = availableKeys[i];
      }
      }
    game.reset();

    if(!loadSaved)
    {
        player = new Sprite(0);
        player.state = 0;
        InventoryEntry entry = new InventoryEntry();
        entry.id = 0;
        // The same entry object goes into both lists.
        equipments.addElement(entry);
        drawables.addElement(entry);
        enemyAlarmSet = false;
        autoCycle = false;
        atkBoost = 1;
        for (int k = 0; k < 4; k++) {
            // Columns 6 and 7 start equal to columns 0 and 1.
            statValues[k][6] =
                    statValues[k][0] = getTileValue(k, 2);
            statValues[k][7] =
                    statValues[k][1] = getTileValue(k, 3);
            statValues[k][2] = getTileValue(k, 4);
            statValues[k][3] = getTileValue(k, 5);
            statValues[k][4] = getTileValue(k, 6);
            statValues[k][9] = getTileValue(k, 7);
            statValues[k][10] = getTileValue(k, 8);
            statValues[k][8] = 1;
            statValues[k][5] = 0;
        }
        for (int k = 0; k < counters.length; k++) {
            counters[k][0] = 0L;
            counters[k][1] = 1L;
        }
        for (int k = 0; k < 4; k++) {
            for (int d = 0; d < EntityType.slotCount; d++) {
                // Slots and flags are indexed up to EntityType.slotCount, so flags needs that many
                // columns in each of its 4 rows.
                gameSession.slots[k][d] = -1;
            }
            gameSession.selectedSlot[k] = -1;
        }
        for (int k = 0; k < 4; k++) {
            for (int l = 0; l < 4; l++) {
                cellStates[k][l] = -1;
            }
        }
        for (int k = 0; k < 4; k++) {
            for (int l = 0; l < EntityType.slotCount; l++) {
                flags[k][l] = false;
            }
        }
        for (int k = 0; k < GameCanvas.flagValues.length; k++) {
            GameCanvas.flagValues[k] = 0;
        }
        for (int k = 0; k < GameCanvas.counterValues.length; k++) {
            GameCanvas.counterValues[k] = 0;
        }
        gold = 100;
        itemCounts = null;
        colOffsets = null;
        // The item arrays are rebuilt at columnCount length, dropping the previous game's counts.
        itemCounts = new int[columnCount];
        colOffsets = new int[columnCount];
        gameSession.addItem(0, (byte) 0, false);
        gameSession.addItem(0, (byte) 3, false);
        gameSession.addItem(3, (byte) 10, false);
        gameSession.addItem(3, (byte) 12, false);
        game.runScript("/start.s");
    }
    else
    {
        loadSlot(slotIndex);
    }
    // game.reset runs before either path and game.start after both, so a loaded slot starts the
    // same way as a new game.
    game.start();
    GameState.putValue("key", 1);
  }
}
