package unnamed;

import com.dobetter.client.GameMidlet;
import com.nokia.mid.ui.FullCanvas;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class GameCanvas extends FullCanvas implements Runnable {
  public Image titleImage;
  public Image backImage;
  public Animation animation;
  static byte currentState;
  public static byte gameState = -1;
  int actionTimer = 0;
  public static int rowSpacing = 40;
  public static int frameCount = 0;
  int[] slotOffsets = {
    16, 14, 5, 1, -3, -2, 2
  };
  int[] dirOffsets = {
    18, 15, -2, 0
  };
  int lineHeight = 72;
  int[] columnX = {
    35, 88, 140
  };
  boolean toggled = false;
  static byte menuIndex = 0;
  int pressX;
  int frameCount2;
  public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  public static FadeEffect fadeEffect;
  byte facing;
  byte cursor = 1;
  static byte menuIndex2;
  static byte battleMode;
  static byte subState;
  static byte fadeStep;
  static int checksum = -1996496004;
  static int counter;
  int energy;
  int angle;
  int charIndex;
  int lastMenuCursor;
  int menuCursor;
  int accumulator;
  int animFrame2;
  int scrollX;
  boolean hitNpc;
  boolean touchNpc;
  static boolean downPressed;
  boolean isInventoryOpen;
  boolean flagDone;
  boolean actionDone;
  int idleTime;
  static boolean movedUp;
  static boolean movedDown;
  static boolean movedLeft;
  static boolean movedRight;
  String dialogText;
  String hintText;
  String[] battleLabels;
  static String[] introLines;
  private boolean hasSaveData;
  boolean hasMoney;
  int cameraX;
  byte bonusTier;
  int gapY;
  Image heroImage;
  Image enemyImage;
  Image iconImage2;
  Image buttonImage;
  int offsetX;
  static Actor player;
  static Vector actors = new Vector();
  String alternateName;
  static int[][] statValues = new int[4][11];
  int money;
  static int[] itemCounts;
  static int[] sellLimits;
  static byte[] availableKeys;
  static int[] itemCounts2;
  static int atkBoost = 0;
  ListMenu itemMenu;
  ListMenu infoMenu;
  ListMenu saveMenu;
  ListMenu loadMenu;
  ListMenu statusMenu;
  ListMenu infoMenu2;
  ListMenu battleMenu;
  Game game;
  Overlay gameSession;
  ItemMenu shop;
  boolean enemyAlarmSet;
  boolean autoCycle;
  boolean buttonsVisible;
  static boolean isDebug = false;
  public static int hintOffset = -60;
  public static int currentChapter = 0;
  public boolean bossDefeated;
  public boolean gameWon;
  public int pendingSlot;
  public ListMenu leftPanel;
  public ListMenu panelRight;
  public static boolean buying = false;
  public static int buyCount = 0;

  /**
   * Runs once per frame. Without a new key press only the map hint timer advances, and the state
   * switch below is skipped.
   */
  void handleKeyEvents() {
    // No key event this frame: only the scrolling hint on the map advances.
    if (!KeyInput.hasPress()) {
      if (gameState == 18) {
        // Counts idle frames on the map. Any key press in state 18 resets it to 0, so the hint
        // moves only after 50 quiet frames.
        currentChapter++;
        if (currentChapter == 50) {
          // Moves the hint to the negative of its text width. For a 120-pixel-wide hint,
          // hintOffset becomes -120.
          hintOffset = -smallFont.stringWidth(hintText);
        }
      }
      return;
    }
    switch (gameState) {
      case 1:
        if (isLeftHeld()) {
          lastMenuCursor = menuCursor;
          menuCursor--;
          // The main menu cursor wraps over seven entries, 0..6. Left from 0 goes to 6, and right
          // from 6 goes to 0.
          if (menuCursor < 0)
            menuCursor = 6;
        } else if (isRightHeld()) {
          lastMenuCursor = menuCursor;
          menuCursor++;
          if (menuCursor > 6)
            menuCursor = 0;
        }
        if (isAnyActionHeld()) {
          switch (menuCursor) {
            case 0:
              enterScene(false, 0);
              break;
            case 1:
              openSaveSlots();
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
              // angle grows.
              battleLabels = wrapText(introTexts[menuCursor - 4], 360 - angle);
              energy = 0;
              actionDone = false;
              idleTime = 0;
              hasSaveData = true;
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
        handleInput();
        break;

      // While gameWon is set, the load-confirm panel takes the keys instead of the slot list.
      // Select dismisses the panel and gives focus back to the list.
      case 5:
        if (gameWon) {
          panelRight.handleKeys();
          if (isSelectHeld()) {
            gameWon = false;
            loadMenu.activate();
          }
          break;
        }
        loadMenu.handleKeys();

        if (isSelectHeld()) {
          gameState = currentState;
          if (gameState == 7) {
            refreshMenu();
          }
        }
        break;
      // bossDefeated marks the overwrite-confirm panel as open. While it is set, keys go to
      // leftPanel instead of the save list.
      case 6:
        if (bossDefeated) {
          leftPanel.handleKeys();
        } else {
          saveMenu.handleKeys();
        }
        if (isSelectHeld()) {
          gameState = currentState;
          if (gameState == 7) {
            refreshMenu();
          }
        }
        break;
      // Keys during the intro text. The first action press reveals the page. The second shows the
      // next two lines, or leaves the intro after the last page.
      case 7:
        handleInput2();
        break;
      case 10:
        if (isAnyActionHeld()) {
          if (!isInventoryOpen) {
            isInventoryOpen = true;
            // facing is 2 when at least two lines remain on this page and 1 when only one does.
            // With 5 lines and animFrame2 at 4, facing is 1.
            if (introLines.length - animFrame2 >= 2) {
              facing = 2;
            } else {
              facing = 1;
            }
          } else {
            if (animFrame2 < introLines.length - 2) {
              isInventoryOpen = false;
              animFrame2 += 2;
              facing = 0;
              charIndex = 0;
            } else {
              currentState = 10;
              if (Game.scene != 5) {
                game.setScene(3);
              }
              isDebug = false;
              // Drops the intro images before entering the map, then asks for a collection to free
              // their memory.
              heroImage = null;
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
        if (isAnyActionHeld() && accumulator <= 0) {
          restoreState();
        }
        break;
      case 15:
        gameSession.update();
        break;
      case 18:
        currentChapter = 0;
        // Movement, battle and talking are handled only in scene 5. Other scenes just reset the
        // hint timer.
        if (Game.scene != 5) {
          break;
        }

        if (isUpHeld()) {
          player.setDirection(0);
          movedUp = true;
        }
        if (isDownHeld()) {
          player.setDirection(1);
          movedDown = true;
        }
        if (isLeftHeld()) {
          player.setDirection(2);
          movedLeft = true;
        }
        if (isRightHeld()) {
          player.setDirection(3);
          movedRight = true;
        }
        if (isFireHeld()) {
          enterBattle();
          // Stamps each actor with the current time as the game enters state 7.
          for (int i = 0; i < actors.size(); ++i) {
            ((Actor) actors.elementAt(i)).spawnTime = System.currentTimeMillis();
          }
          gameState = 7;
          break;
        }
        if (isSelectHeld()) {
          openMenu();
        }
        // Talking needs an action press while the player touches or faces an NPC, as flagged by
        // touchNpc or hitNpc.
        if (isAnyActionHeld() && (touchNpc || hitNpc)) {
          Actor npc = game.findActor(alternateName);
          if (npc != null) {
            // An NPC in state 8 that is the one addressed turns to direction 0 and moves to state
            // 5 before its script runs.
            if (npc.state == 8 && npc.name == alternateName) {
              npc.setDirection(0);
              npc.state = 5;
            }
            if (npc.script != null) {
              // In scene 5 the NPC turns toward the player before speaking, except type 133, which
              // keeps its direction.
              if (Game.scene == 5 && npc.typeId != 133) {
                npc.setDirection(npc.directionTowards(player.posX, player.posY, player.size));
              }
              game.showMessage(npc.script);
            }
          }
        }
        break;
      case 24:
        if (isSelectHeld() && accumulator <= 0) {
          restoreState();
        }
        break;

      case 25:
        if (isSelectHeld()) {
          restoreState();
        }
        break;

      case 33:
        if (isAnyActionHeld() && buttonsVisible) {
          infoMenu = null;
          if (currentState != 0 && currentState != -1) {
            gameState = currentState;
            if (gameState == 7) {
              refreshMenu();
            }
          } else {
            resetResources();
          }
        }
        if (isSelectHeld() || hitTest(pressX, frameCount2, 334, 335, 16, 14)) {
          infoMenu = null;
          if (currentState != 0 && currentState != -1) {
            gameState = currentState;
            if (gameState == 7) {
              refreshMenu();
            }
          } else {
            resetResources();
          }
        }
        // With fadeStep in 0..1, each press flips it. Going to 1 starts music. Going back to 0
        // closes and drops fadeEffect. The new value is saved at once.
        if (isRightHeld() || isUpHeld()) {
          if (fadeStep < 1) {
            ++fadeStep;
            if (fadeStep != 0) {
              playMusic(1);
            } else {
              fadeEffect.reset();
              fadeEffect.start();
            }
          } else {
            fadeStep = 0;
            fadeEffect.close();
            fadeEffect = null;
          }
          saveGame();
          updateSoundLabel();
        }
        // This direction flips the same 0/1 sound setting, so either key pair toggles it.
        if (isLeftHeld() || isDownHeld()) {
          if (fadeStep > 0) {
            fadeStep--;
            if (fadeStep > 0) {
              fadeEffect.reset();
              fadeEffect.start();
            } else {
              fadeEffect.close();
              fadeEffect = null;
            }
          } else {
            fadeStep = 1;
            playMusic(1);
          }
          saveGame();
          updateSoundLabel();
        }
        break;

      case 34:
        if (isSelectHeld()) {
          gameState = 1;
        }
        if (isAnyActionHeld()) {
          gameState = 35;
        }
        break;
      case 35:
        if (isSelectHeld()) {
          flagDone = true;
        }
        if (isAnyActionHeld()) {
          GameMidlet.instance.shutdown();
          GameMidlet.exit();
        }
        break;
      case 36:
        if (isSelectHeld()) {
          gameState = 1;
        }
        if (isAnyActionHeld()) {
          gameState = 35;
        }
        break;

      case 38:
        // The hitTest lets a press on the 16x14 box at (334, 335) act like select. The box at (26,
        // 335) acts like fire.
        if (isSelectHeld() || hitTest(pressX, frameCount2, 334, 335, 16, 14)) {
          fadeStep = 0;
          if (fadeEffect != null) {
            fadeEffect.close();
          }
          fadeEffect = null;
          saveGame();
          updateSoundLabel();
          gameState = 37;
        }
        if (isFireHeld() || hitTest(pressX, frameCount2, 26, 335, 16, 14)) {
          fadeStep = 1;
          playMusic(3);
          saveGame();
          updateSoundLabel();
          gameState = 37;
        }
        break;

      case 39:
        if (isSelectHeld()) {
          gameState = 18;
          for (int i = 0; i < actors.size(); ++i) {
            Actor a = (Actor) actors.elementAt(i);
            // Each actor's spawnTime becomes the current time minus its stored value. If the
            // stored value was a timestamp, the result is the elapsed milliseconds.
            a.spawnTime = System.currentTimeMillis() -
                          a.spawnTime;
          }
        }
        if (isAnyActionHeld()) {
          resetResources();
          gameState = 1;
        }
        break;
      case 101:
        itemMenu.handleKeys();
        if (isSelectHeld() && (gameState == 112 || gameState == 111 || gameState == 109)) {
          itemMenu = null;
          gameState = 18;
        }
        break;
      case 109:
        shop.itemMenu.handleKeys();
        if (isSelectHeld()) {
          shop.itemMenu = null;
          gameState = 18;
        }
        break;
      case 111:
        shop.itemMenuAlt.handleKeys();
        if (isSelectHeld()) {
          shop.itemMenuAlt = null;
          shop.itemMenuExtra.activate();
          gameState = 112;
        }
        break;
      case 112:
        if (!buying) {
          shop.itemMenuExtra.handleKeys();
        } else {
          if (isLeftHeld()) {
            // The quantity never goes below 0.
            --buyCount;
            if (buyCount < 0) {
              buyCount = 0;
            }
          }
          if (isRightHeld()) {
            ++buyCount;
            // A nonzero quantityMode is selling. The count is capped at the sell limit of the
            // chosen item key.
            if (shop.quantityMode != 0) {
              if (buyCount > sellLimits[availableKeys[
                  shop.selectedIndex]]) {
                buyCount = sellLimits[availableKeys[
                    shop.selectedIndex]];
              }
            } else if (money -
                       itemCounts2[shop.selectedIndex] *
                       buyCount < 0) {
              --buyCount;
              hasMoney = true;
            }
          }
          if (isUpHeld()) {
          }
          if (isDownHeld()) {
          }

          shop.itemMenuExtra.handleKeys();
        }

        // Select first leaves quantity entry. Only a second select closes the item list and
        // returns to the shop menu in state 109.
        if (isSelectHeld()) {
          if (buying) {
            buying = false;
            buyCount = 0;
          } else {
            shop.itemMenuExtra = null;
            shop.itemMenu.activate();
            gameState = 109;
          }
        }
        break;
      case 115:
        if (isAnyActionHeld()) {
          int selected = infoMenu2.getSelectedIndex();
          // cameraX picks the feature page. On every page, entry 1 shows a description that
          // depends on the purchased tier, and entry 2 returns to the status menu in state 114.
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
                  // The switch toggles only after enemyAlarmSet is true. Its label in
                  // statusMenu.items[9] is rewritten to match the new state.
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

        if (isSelectHeld()) {
          infoMenu2 = null;
          statusMenu.activate();
          gameState = 114;
        }
        break;

      case 116:
        if (isAnyActionHeld()) {
          int index = battleMenu.getSelectedIndex();
          switch (index) {
            case 0:
              int n = 0;
              // Copies columns 6 and 7 into columns 0 and 1 for all four party members, which is
              // the party-wide revive shown next.
              for (int j = 0; j < 4; j++) {
                statValues[j][0] = statValues[j][6];
                statValues[j][1] = statValues[j][7];
                System.out.println(j);
                System.out.println(statValues[j][6]);
              }
              gameSession.restoreAll();
              game.showMessage("全体复活！", 0, true, false);
              break;

            case 1:
              gameState = 15;
              gameSession.close();
              battleMenu = null;
              break;
            default:
              break;
          }
        }
        if (battleMenu != null) {
          battleMenu.handleKeys();
        }
        break;

      case 126:
        if (isSelectHeld()) {
          if (menuIndex == 25) {
            actionTimer = 0;
            restoreState();
          }
          gameState = menuIndex;

          // Music resumes only when sound is on, with track 2 or 1 depending on downPressed.
          if (fadeStep != 0) {
            if (downPressed) {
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
   * Only action 0 is handled. menu is matched by identity against each open list to decide what
   * the selection means.
   */
  void onMenuAction(Object menu, int arg0, int arg1) {
    switch (arg0) {
    case 0:
      if ((ListMenu) menu == shop.itemMenu) {
        shop.quantityMode = arg1;
        shop.openItemMenu();
      } else if ((ListMenu) menu == shop.itemMenuExtra) {
        shop.selectedIndex = shop.itemMenuExtra.getSelectedIndex();
        shop.itemMenuAlt = null;
        gameState = 112;
        // The first confirm on an item enters quantity entry. A second confirm commits buyCount
        // units.
        if (!buying) {
          buying = true;
        } else {
          if (shop.quantityMode == 0) {
            // Affordability is checked again at commit time, because money or buyCount may have
            // changed since they were entered.
            if (money - itemCounts2[shop.selectedIndex] * buyCount < 0) {
              game.showMessage("真遗憾，钱不够！", 0, true, false);
              buying = false;
              buyCount = 0;
            } else {
              // Gold and items move one unit per loop pass. A count of 0 changes nothing and shows
              // no message.
              for (int i = 0; i < buyCount; ++i) {
                game.addGold( -itemCounts2[shop.selectedIndex], false);
                game.addItem(availableKeys[shop.selectedIndex], 1, false);
              }
              if (buyCount != 0) {
                game.showMessage("购买成功！", 0, true, false);
              }
              buying = false;
              buyCount = 0;
            }
          } else {
            // Selling pays the unit price and lowers the held count once for each unit sold.
            for (int i = 0; i < buyCount; ++i) {
              game.addGold(itemCounts2[shop.selectedIndex], false);
              --itemCounts[availableKeys[shop.selectedIndex]];
            }
            if (buyCount != 0) {
              game.showMessage("卖出成功！", 0, true, false);
            }
            buying = false;
            buyCount = 0;
          }
        }
      } else if ((ListMenu) menu == loadMenu) {
        // Only slots that hold a save open the confirm panel. The slot is kept in pendingSlot
        // until the player answers.
        if (hasSave(arg1)) {
          pendingSlot = arg1;
          gameWon = true;
          String[] m = {
            "读取", "取消"};
          panelRight = new ListMenu(null, m, 0, 40, m.length, 1, 130);
          panelRight.centerHorizontally();
          panelRight.drawBackdrop = true;
        }
      } else if ((ListMenu) menu == panelRight) {
        if (arg1 == 0) {
          closeMenus();
          loadMenu = null;
          resetMenus();
          // The load list is closed and nulled before entering the scene from the chosen slot.
          enterScene(true, pendingSlot);
        } else {
          gameWon = false;
          loadMenu.activate();
        }
      } else if ((ListMenu) menu == leftPanel) {
        if (arg1 == 0) {
          saveSlot(saveMenu.cursor);
          closeMenus();
        } else {
          bossDefeated = false;
          saveMenu.activate();
        }
      } else if ((ListMenu) menu == saveMenu) {
        try {
          // The store is opened with create set to true, so an empty slot gets an empty store.
          // records is then 0, and the save goes through without asking.
          RecordStore store = RecordStore.openRecordStore("datang" + arg1, true);
          int records = store.getNumRecords();
          store.closeRecordStore();

          if (records > 0) {
            // An occupied slot asks before overwriting, and leftPanel's answer decides it. On any
            // RecordStore error the trace is printed and nothing is saved.
            bossDefeated = true;
            String[] b = new String[] {"确定覆盖存档", "取消覆盖存档"};
            leftPanel = new ListMenu(null, b, 0, 120, b.length, 1, 150 - 20);
            leftPanel.centerHorizontally();
            leftPanel.drawBackdrop = true;
          } else {
            saveSlot(arg1);
            closeMenus();
          }
        }
        catch (RecordStoreFullException ex) {
          ex.printStackTrace();
        } catch (RecordStoreNotFoundException ex2) {
          ex2.printStackTrace();
        } catch (RecordStoreException ex3) {
          ex3.printStackTrace();
        }
      } else if ((ListMenu) menu == itemMenu) {
        int selection = itemMenu.getSelectedIndex();
        itemMenu = null;
        gameState = 18;
        // Stores the chosen option under "optionIndex" before dialogText runs, so the message can
        // read it.
        Game.putInt("optionIndex", selection);
        game.showMessage(dialogText);
      } else if ((ListMenu) menu == gameSession.statusList) {
        gameSession.onSelect(arg1);
      }
      break;
    default:
      break;
    }
  }
}
