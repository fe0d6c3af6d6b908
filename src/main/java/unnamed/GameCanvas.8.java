package unnamed;
import com.nokia.mid.ui.FullCanvas;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {
	public Image backImage;
	static byte currentState;
	public static byte gameState = -1;
	int actionTimer = 0;
	long frameStartTime = 0L;
	public static int blockSize = 40;
	public static int frameCount = 0;
	int[] slotOffsets = { 16, 14, 5, 1, -3, -2, 2 };
	int[] dirOffsets = { 18, 15, -2, 0 };
	int[] levelThresholds = { 35, 88, 140 };
	int frameCount2;
	public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static FadeEffect fadeEffect;
	byte cursor = 1;
	static byte menuIndex2;
	static byte battleMode;
	static byte subState;
	static byte soundIndex;
	static int packedColor = -1996496004;
	static int sharedValue;
	int energy;
	int angle;
	int accumulator;
	int animFrame2;
	int cursorX2;
	boolean blockedLeft;
	boolean hitNpc;
	boolean blockedRight;
	boolean actionDone;
	int idleTime;
	String hintText;
	int coins;
	String[] battleLabels;
	private boolean hasSaveData;
	static final String[] soundLabels = { "\u97f3\u6548\uff1a" };
	static final String[] onOffLabels = { "\u5173", "\u5f00" };
	int cameraX;
	Image mapImage2;
	static int[][] enemyStats;
	static short[][] itemData;
	Image arrowImage;
	TileMap boardMap;
	static int dialogState = 0;
	static Actor player;
	static Vector entities = new Vector();
	static Vector actors = new Vector();
	static int cameraX2;
	static int cameraY2;
	String alternateName;
	String lastItemName;
	boolean blocked;
	static Random random = new Random();
	static String[] itemNames;
	static int[][] statValues = new int[4][11];
	int gold;
	byte currentLevel;
	static byte[][] cellStates = new byte[4][4];
	static int[] itemCounts;
	ListMenu itemMenu;
	ListMenu skillMenu;
	ListMenu infoMenu;
	Game game;
	Overlay gameSession;
	ItemMenu shop;
	public static Hashtable imageCache = new Hashtable();
	boolean autoCycle;
	static Vector equipments = new Vector();
	static String[] charNames = { "\u8096\u514b", "\u72c4\u4ec1\u6770",
			"\u88f4\u4e1c\u6765", "\u4e0a\u5b98\u9759\u513f" };
	static int hudOffsetY = 30;
	static ListMenu emptyMenuA;
	static ListMenu emptyMenuB;
	static TextBox textRenderer;
	static int commandIndex = 0;
	static boolean inMenu = false;
	static boolean inSubMenu = false;
	static boolean buttonHover = false;
	static boolean isAutoSave = true;
	int lastX;
	int lastY;
	public static String[] itemDescs;
	public static String[] missionDescs;
	public static String[] activeTaskDescriptions;
	public static String[] secondMissionNames;
	public static String[] itemDescriptions2;
	public static String[] altTaskTitles;
	public static int[] flagValues;
	public static int[] counterValues;
	public static boolean autoRun = false;
	public static int backgroundIndex = 0;
	public static TextBox hintLabel;
	boolean confirmed;

	/**
	 * Tests one step in the actor's current direction and has side effects. When the player walks
	 * into a kind 1 entity, its script runs only while blockedRight is false, and blockedRight is
	 * then set. This stops the script from firing again on every frame the two overlap. Kinds 2
	 * and 3 record their label in alternateName.
	 */
	boolean canMove(Actor actor) {
		if (actor == player && blockedRight) {
			return false;
		}
		blocked = false;
		int newX = actor.posX;
		int newY = actor.posY;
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
		int entityWidth = actor.entityType.width;
		int entityHeight = actor.entityType.height;
		// The map edge check runs before the autoRun shortcut, so autoRun skips tile and entity
		// checks but never lets the player leave the board.
		if (newX <= 0
				|| newY - entityHeight <= 0
				|| newX + entityWidth >= boardMap.pixelWidth
				|| newY + entityHeight >= boardMap.pixelHeight) {
			return false;
		} else {
			if (actor == player && autoRun) {
				return true;
			}
			int startCol = newX / boardMap.tileWidth;
			int startRow = newY / boardMap.tileHeight;
			int endCol = (newX + actor.entityType.width)
					/ boardMap.tileWidth;
			int endRow = (newY + actor.entityType.height)
					/ boardMap.tileHeight;
			// Every tile touched by the moved box is checked, including the one under its far
			// edge.
			for (int i = startCol; i <= endCol; i++) {
				for (int j = startRow; j <= endRow; j++) {
					if (!boardMap.isWalkable(i, j)) {
						if (actor == player) {
							blockedLeft = false;
							hitNpc = false;
						}
						return false;
					}
				}
			}
			for (int i = 0; i < entities.size(); i++) {
				Actor other = (Actor) entities.elementAt(i);
				// Kinds 4, 5, 7, 9 and 11 never block. A kind 0 entity blocks only when it is the
				// player.
				if (!other.equals(actor)
						&& ((((other.kind == 0) && other.equals(player)) || other.kind != 0))
						&& other.kind != 4 && other.kind != 5
						&& other.kind != 9 && other.kind != 11
						&& other.kind != 7) {
					// While autoCycle is set, kind 1 entities neither block nor are blocked.
					if (other.kind == 1 && autoCycle)
						continue;
					if (actor.kind == 1 && autoCycle)
						continue;
					if (other.overlaps(newX, newY, actor.entityType.width,
							actor.entityType.height)) {
						if (actor.equals(player)) {
							if (other.kind == 1 && !blockedRight
									&& Game.state == 5 && (!autoCycle)) {
								blockedRight = true;
								other.triggered = true;

								lastItemName = other.label;
								game.runScript(other.script);
							}
							if (other.kind == 2 || other.kind == 3) {
								blockedLeft = true;
								alternateName = other.label;
							}
							return false;
						}
						if (actor.kind == 1 || actor.kind == 3
								|| actor.kind == 6 || actor.kind == 2) {
							if (other.equals(player)) {
								if (actor.kind == 1 && !blockedRight
										&& Game.state == 5 && (!autoCycle)) {
									blockedRight = true;
									actor.triggered = true;

									lastItemName = actor.label;
									game.runScript(actor.script);
								} else {
									hitNpc = true;
									alternateName = actor.label;
								}
							}
							return false;
						}
					}
				}
			}
			if (actor == player) {
				blockedLeft = false;
			} else {
				if (alternateName == actor.label) {
					hitNpc = false;
					blockedLeft = false;
				}
			}
			return true;
		}

	}

	void updateSoundLabel() {
		// soundIndex indexes onOffLabels, so it must be 0 or 1.
		String onOff = new StringBuffer().append("").append(
				onOffLabels[soundIndex]).toString();
		soundLabels[0] = "\u58f0\u97f3\uff1a";
		if (infoMenu != null) {
			infoMenu.items[0] = new StringBuffer().append(
					soundLabels[0]).append(onOff).toString();
		}
	}

	/**
	 * Changes direction with a chance of about one in chance. chance must not be 0. The loop keeps
	 * drawing until it gets a direction from 0 to 3 that differs from the current one.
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
	 * Row-major tile index. With tiles 16 wide and 10 columns, point (40, 20) falls in column 2,
	 * row 1, giving index 12.
	 */
	int tileIndexAt(int x, int y) {
		return (y / boardMap.tileHeight) * boardMap.columns
				+ (x / boardMap.tileWidth);
	}

	/**
	 * The hitbox is taken from the first part of the current frame, offset by the actor's
	 * position.
	 */
	void updateHitbox(Actor actor) {
		short partId = actor.entityType.frames[actor.frameIndex].partIds[0];
		actor.hitW = actor.entityType.parts[partId].hitbox.width;
		actor.hitH = actor.entityType.parts[partId].hitbox.height;
		actor.hitX = actor.posX
				+ actor.entityType.parts[partId].hitbox.offsetX;
		actor.hitY = actor.posY
				+ actor.entityType.parts[partId].hitbox.offsetY;
	}

	/**
	 * The view is 360 by 360 pixels. The camera fields hold the negated view origin, and abs turns
	 * them back into map coordinates. This also refreshes the actor's hitbox.
	 */
	boolean isOnScreen(Actor actor) {
		updateHitbox(actor);
		return actor.hitX + actor.hitW > Math.abs(cameraX2)
				&& actor.hitY + (actor.hitH) > Math.abs(cameraY2)
				&& actor.hitX < Math.abs(cameraX2) + 360
				&& actor.hitY < Math.abs(cameraY2) + 360;
	}

	/**
	 * Centres a 360 pixel view on the player, then clamps it to the map. With an 800 pixel wide
	 * map and the player centred at 750, viewX is 570, clamped to 440. On a map narrower than 360
	 * the lower clamp wins and the view stays at 0.
	 */
	void centerView() {
		int viewX = player.posX + player.entityType.width / 2
				- 180;
		int viewY = player.posY + player.entityType.height / 2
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
		cameraX2 = -viewX;
		cameraY2 = -viewY;
	}

	void movePlayer(int steps) {
		player.move(steps);
		centerView();
	}

	/**
	 * Type 0 is a full reset that also resets the fade and resources and loads the arrow image.
	 * Type 1 clears menus, the map and entities only. Other values change nothing. shop must be
	 * non-null for types 0 and 1.
	 */
	void resetState(int resetType) {
		if (resetType == 0 || resetType == 1) {
			itemMenu = null;
			skillMenu = null;
			shop.itemMenu = null;
			shop.itemMenuExtra = null;
			shop.itemMenuAlt = null;
			mapImage2 = null;
			hintText = null;
			boardMap = null;
			DrawUtil.resetClip();
			if (resetType == 0) {
				if (fadeEffect != null) {
					fadeEffect.reset();
				}
				resetResources();
			}
			resetWorld();
			clearEntities();
			Game.queue.removeAllElements();
			game.stage = 0;
			dialogState = 0;
			game.message = " ";
			imageCache.clear();
		}
		if (resetType == 0
				&& arrowImage == null)
			arrowImage = loadImage("arrow_l", 1, null);
	}

	// Adds (multiplier times) the stat bonuses of an item to a character.
	static void applyItemStats(int charIndex, int itemId, int multiplier) {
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
		return itemData[itemId][column];
	}

	static int getEnemyStat(int enemyId, int column) {
		return enemyStats[enemyId][column];
	}

	/**
	 * Returns ids of items whose column 2 is above 3 and that are held at least once. When there
	 * are none it returns null, not an empty array, and callers test for null.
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
	 * Draws a non-negative value using a strip of ten equal-width digit glyphs, 0 to 9 from left
	 * to right, and returns the total width drawn. Negative values are drawn as 0. For example,
	 * 305 gives three digits and a divisor of 100. The first pass draws 3. The divisor then drops
	 * to 10 and 305/10%10 gives 0, then to 1 and 305%10 gives 5. The return value is 3*digitWidth.
	 */
	public static int drawNumber(Graphics g, Image digits, long value, int destX, int destY,
			int reserved) {
		if (value < 0)
			value = 0;

		int digitStartOffset = 0;
		final int digitWidth = (digits.getWidth()) / 10;

		final int _h = digits.getHeight();

		int numDigits = 1;
		long[] destArray = new long[2];
		destArray[0] = value;
		destArray[1] = 1;

		while (destArray[0] > 9) {
			numDigits++;
			destArray[0] = destArray[0] / 10;
			destArray[1] *= 10;
		}

		for (int i = 0; i < numDigits; i++) {
			if (i == 0)
				{
					drawClippedImage(g, digits, digitStartOffset + destX,
							destY, (((int) destArray[0])) * digitWidth, 0,
							digitWidth, _h);
				}

			else {
				destArray[1] /= 10;
				drawClippedImage(g, digits, digitStartOffset + (digitWidth * i)
						+ destX, destY,
						(int) (value / destArray[1] % 10 * digitWidth), 0,
						digitWidth, _h);
			}
		}

		return digitWidth * (numDigits);
	}

	void handleInput2() {
		if (!inMenu) {
			if (isLeftHeld()) {
				// The four top-level pages wrap around, 0 to 3.
				menuIndex2 = menuIndex2 == 0 ? (byte) 3 : --menuIndex2;
				refreshMenu();
			} else if (isRightHeld()) {
				menuIndex2 = (menuIndex2 == 3 ? (byte) 0 : ++menuIndex2);
				refreshMenu();
			} else if (isAnyActionHeld()) {
				inMenu = true;
				refreshMenu();
			} else if (isSelectHeld()) {
				resetWorld();
				gameState = 18;
				for (int i = 0; i < actors.size(); i++) {
					Actor actor = (Actor) actors.elementAt(i);
					actor.pausedAt = (System.currentTimeMillis() - actor.pausedAt);
				}
			}
			switch (menuIndex2) {
			case 0:
				if (GameState.consumeKey(11, true)) {
					currentLevel++;
					if (currentLevel == (equipments.size())) {
						currentLevel = 0;
					}
				}
				break;
			}

		} else {
			// Select backs out one level at a time: from the confirm step, then the button, then
			// the submenu, then the menu itself.
			if (isSelectHeld()) {
				commandIndex = 0;
				if (inSubMenu) {
					if (buttonHover) {
						if (menuIndex2 == 0 && battleMode == 1 && confirmed) {
							confirmed = false;
						} else {
							buttonHover = false;
						}
					} else {
						lastX = 0;
						lastY = 0;
						subState = 0;
						inSubMenu = false;
					}
				} else {
					battleMode = 0;
					inMenu = false;
				}
			}
			switch (menuIndex2) {
			case 0:

				if (!inSubMenu) {
					if (isUpHeld()) {
						// battleMode cycles 0 to 2. Mode 0 cannot open a submenu.
						battleMode = (battleMode < 1 ? (byte) 2
								: --battleMode);
						refreshMenu();
					}
					if (isDownHeld()) {
						battleMode = (battleMode > 1 ? (byte) 0
								: ++battleMode);
						refreshMenu();
					}
					if (isAnyActionHeld())
						if (battleMode != 0)
							inSubMenu = true;
				} else {
					switch (battleMode) {
					case 2:

						// An owner kind of 6 maps to character 0.
						int charIndex = ((Item) equipments.elementAt(currentLevel)).kind == 6 ? 0
								: (((Item) equipments.elementAt(currentLevel)).kind);

						if (isUpHeld()) {
							// lastX runs from 0 to maxLevels and wraps at both ends. lastY tracks
							// its row in a grid three cells wide. With maxLevels 7, moving up from
							// 0 sets lastX to 7 and lastY to 2, and moving down from 2 to 3 raises
							// lastY to 1.
							if (lastX == 0) {
								lastY = gameSession.maxLevels[charIndex] / 3;
							} else {
								if (lastX % 3 == 0) {
									if (lastY >= 0) {
										lastY--;
									}
								}
							}
							lastX--;
							lastX = lastX < 0 ? ((int) gameSession.maxLevels[charIndex])
									: lastX;

							refreshMenu();

						} else if (isDownHeld()) {
							if (lastX == gameSession.maxLevels[charIndex]) {
								lastY = 0;
							} else {
								if ((lastX + 1) % 3 == 0) {
									lastY++;
								}
							}
							lastX++;
							lastX = lastX > gameSession.maxLevels[charIndex] ? 0
									: lastX;
							refreshMenu();

						}

						break;
					case 1:
						if (!buttonHover) {
							if (isUpHeld()) {
								System.out.println("UP");
								// subState cycles 0 to 3 and picks the skill slot in cellStates. A
								// value of -1 in a slot means there is nothing to upgrade.
								subState = (subState < 1 ? (byte) 3
										: --subState);
								refreshMenu();
							}
							if (isDownHeld()) {
								subState = (subState > 2 ? (byte) 0
										: ++subState);
								refreshMenu();
							}
							if (isAnyActionHeld())
								buttonHover = true;
						} else {
							if (!confirmed) {
								if (isAnyActionHeld())
									confirmed = true;
							} else {
								int owner = ((Item) equipments.elementAt(currentLevel)).kind == 6 ? 0
										: (((Item) equipments.elementAt(currentLevel)).kind);

								if (cellStates[owner][subState] != -1) {
									if (isFireHeld()) {
										confirmed = false;
										if (getItemValue(
												cellStates[owner][subState], 5) != 0) {
										}
										if (statValues[owner][8] >= getItemValue(
												cellStates[owner][subState] + 1, 6)) {
										}
										if (gold > getItemValue(
												cellStates[owner][subState], 5)) {
										}
										gold = (gold - (getItemValue(
												cellStates[owner][subState], 5)));
										game.upgradeSkill(
												owner,
												subState,
												cellStates[owner][subState] + 1,
												false);

									} else if (isSelectHeld()) {
										confirmed = false;

									}
								} else {
									if (isAnyActionHeld()) {
										System.out.println("sadsa");
										confirmed = false;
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
				// flagValues or counterValues.
				if (isLeftHeld()) {
					isAutoSave = true;
					refreshMenu();
				} else if (isRightHeld()) {
					isAutoSave = false;
					refreshMenu();

				}
				emptyMenuA.handleNavigation();

				break;
			case 2:
				if (!inSubMenu) {
					emptyMenuA.handleNavigation();

					if (isAnyActionHeld()) {
						inSubMenu = true;
						String[] tem = new String[equipments.size()];
						for (int i = 0; i < (equipments.size()); i++) {
							tem[i] = charNames[((Item) equipments.elementAt(i)).kind];
						}
						emptyMenuB.init(null, tem, 5, 5, 1, 1, 5, 50);
					}
				} else {
					emptyMenuB.handleNavigation();

					if (isAnyActionHeld()) {
						int charIndex = ((Item) equipments.elementAt(currentLevel)).kind;
						byte[] availableItemList = getUsableItems();
						if (availableItemList == null) {
							game
									.showMessage(
											"穷人，包里没有道具可以吃了。",
											0, true, false);
						} else {
							// The menu cursor indexes the list that getUsableItems returns.
							// refreshMenu builds the rows from the same list, so both must keep
							// the same order.
							byte itemId = (availableItemList[emptyMenuA.cursor]);
							applyHit(charIndex, itemId);
							inSubMenu = false;
							refreshMenu();
							game.showMessage(charNames[charIndex] + "使用了"
									+ (itemNames[itemId]), 0, true, false);
						}
					}

				}
				break;
			case 3:
				if (isUpHeld()) {
					// commandIndex wraps from 0 to 5.
					commandIndex = (commandIndex == 0 ? 5 : --commandIndex);
				} else if (isDownHeld()) {
					commandIndex = (commandIndex == 5 ? 0 : ++commandIndex);
				} else if (isAnyActionHeld()) {
					switch (commandIndex) {

					case 0:
						resetWorld();
						gameState = 18;
						for (int i = 0; i < actors.size(); i++) {
							Actor actor = (Actor) actors.elementAt(i);
							actor.pausedAt = (System.currentTimeMillis() - actor.pausedAt);
						}
						break;
					case 2:
						loadWorld();
						for (int i = 0; i < actors.size(); i++) {
							Actor actor = (Actor) actors.elementAt(i);
							actor.pausedAt = (System.currentTimeMillis() - actor.pausedAt);
						}

						break;
					case 1:
						openLoadMenu();
						break;
					case 3:
						openOptions();
						break;
					case 4:
						battleLabels = wrapText(introTexts[0],
								240);
						energy = 0;
						actionDone = false;
						idleTime = 0;
						gameState = 4;
						hasSaveData = false;
						break;
					case 5:

						gameState = 39;
						break;
					}
				}

			}
		}
	}

	public static void pickRandomBackground() {
		// The remainder is taken before abs, so the result is always in 0 to length-1, even for
		// Integer.MIN_VALUE.
		backgroundIndex = Math.abs(random.nextInt() % tipMessages.length);
		hintLabel = null;
		hintLabel = new TextBox(tipMessages[backgroundIndex],
				320, 150, 24, 1, smallFont);
	}

	void refreshMenu() {
		byte[] item;
		switch (menuIndex2) {
		case 0:

			break;
		case 1:
			altTaskTitles = null;

			if (isAutoSave) {

				int count = 0;
				int len = flagValues.length;

				for (int i = 0; i < len; i++) {
					if (flagValues[i] != 0) {
						count++;
					}
				}

				if (count == 0) {
					String[] empty = new String[1];
					empty[0] = "没有任务";
					emptyMenuA.init(null, empty, 22, 5, 7, 1, 80, 0);
					break;
				}

				String[] list = new String[count];
				int index = 0;

				for (int i = 0; i < len; i++) {
					if (flagValues[i] == 1) {
						list[index] = itemDescs[i];
						index++;
					}
					if (flagValues[i] == 2) {
						list[index] = itemDescs[i];
						index++;
					}
					
				}

				// Descriptions are gathered in the same order as the menu rows, so a row index
				// picks its description.
				activeTaskDescriptions = null;
				activeTaskDescriptions = new String[count];

				int p = 0;

				for (int i = 0; i < len; i++) {
					if (flagValues[i] != 0) {
						activeTaskDescriptions[p] = missionDescs[i];
						p++;
					}
				}

				emptyMenuA.init(null, list, 22, 5, 7, 1, 80, 0);
				// The flag list opens on its last entry. The counter list below opens on its
				// first.
				emptyMenuA.cursor = count - 1;
				emptyMenuA.clampCursor();
			}

			else {

				int count = 0;
				int len = counterValues.length;

				for (int i = 0; i < len; i++) {
					if (counterValues[i] != 0) {
						count++;
					}
				}

				if (count == 0) {
					String[] emptyList = new String[1];
					emptyList[0] = "没有任务";
					emptyMenuA.init(null, emptyList, 22, 5, 7, 1, 80, 0);
					break;
				}

				String[] list = new String[count];
				int index = 0;

				for (int i = 0; i < len; i++) {
					if (counterValues[i] == 1) {
						list[index] = secondMissionNames[i];
						index++;
					}
					if (counterValues[i] == 2) {
						list[index] = secondMissionNames[i];
						index++;
					}
					
				}

				altTaskTitles = null;
				altTaskTitles = new String[count];

				int p = 0;

				for (int i = 0; i < len; i++) {
					if (counterValues[i] != 0) {
						altTaskTitles[p] = itemDescriptions2[i];
						p++;
					}
				}

				// show at most seven rows
				emptyMenuA.init(null, list, 22, 5,
						(list.length > 7 ? 7 : list.length), 1, 80, 0);

				emptyMenuA.cursor = 0;
				emptyMenuA.clampCursor();
			}

			break;

		case 2:
			item = getUsableItems();
			if (item != null) {
				String[] names = new String[item.length];
				for (int i = 0; i < names.length; i++)
					names[i] = itemNames[item[i]];
				emptyMenuA.init(null, names, 15,
						hudOffsetY + 102, 4, 1, 78, 2);
			} else {
				String[] names = { "没有道具" };
				emptyMenuA.init(null, names, 15,
						hudOffsetY + 102, 4, 1, 78, 2);
			}
			textRenderer.configure("   ",
					70, 50, 24, 1, smallFont);
			break;
		case 3:
			commandIndex = 0;
			break;
		}
	}
}
