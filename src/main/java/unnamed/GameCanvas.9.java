package unnamed;
import com.nokia.mid.ui.FullCanvas;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable
{
	public Image backImage;
	boolean paused = false;
	long frameStartTime = 0L;
	int[] stepOffsets = { 16, 14, 5, 1, -3, -2, 2 };
	public static final Font smallFont = Font.getFont(0, 0, 8);
	static byte menuIndex2;
	static byte battleMode;
	static byte subState;
	static int checksum = -1996496004;
	static int counter;
	int energy;
	int angle;
	int animTick1;
	int animTick2;
	byte pressState;
	int cameraX;
	int cameraY;
	static Image cornerImage;
	TileMap boardMap;
	static Actor player;
	static String[] itemNames;
	/**
	 * Packed 0xRRGGBB colours: 0xFF9126 marks grade 4, 0x00FF00 grade 1, 0xFFFF00 grade 3 and the
	 * upgrade requirements, 0xFF0000 the upgrade status lines.
	 */
	static int colorForRank = 16748838;
	static int BattleValue = 65280;
	static int enemyDefeat = 16776960;
	static int enemyScore = 16711680;
	/**
	 * Rows are indexed by the slot-derived value 0-3 from paintScreen, columns by stat number.
	 */
	static int statValues[][] = new int[4][11];
	static long counters[][] = new long[4][2];
	int gold;
	byte selectedIndex;
	/**
	 * Row is the slot-derived value, column is subState 0-3; each cell holds an item id, or a
	 * negative value for none.
	 */
	static byte[][] cellStates = new byte[4][4];
	Overlay gameSession;
	ItemMenu shop;
	static Vector equipments = new Vector();
	static Image bannerImage = null;
	static Image attrIcons;
	static Image coinIcon;
	static Image keyIcon;
	static Image arrowIcon;
	static Image plusSign;
	static Image moneyNumImage;
	static Image bowIcon;
	static Image staffIcon;
	static Image helmetIcon;
	static Image bootIcon;
	static Image armItem1Image;
	static Image armItem2Image;
	static Image actionButton;
	static Image confirmButtons;	//确定取消
	static Image changeRoleImage;
	static Image digitImages[];
	static int frameRate = 60;
	static int hudOffsetY = 30;
	static int panelWidth = 240;
	static int panelHeight = 300;
	static ListMenu emptyMenuA;
	static Label textRenderer;
	static boolean inSubMenu = false;
	static boolean buttonHover = false;
	int selectedEntry;
	int pageIndex;
	boolean confirmed;

	/**
	 * Probes the map at points on both sides of the player along its facing axis;
	 * returns the side whose probe points all hit, or -1.
	 */
	int getAttachSide() {
		int d = 32;
		if ( player.direction == 0 || player.direction == 1 )
		{
		    // For directions 0 and 1 the probes run along x: two points left (-32, -16) and two
		    // right (+16, +32) of the centre, each checked on the centre row and on a row 16 px up
		    // for direction 0 or down for direction 1.
		    boolean topLeft1 = boardMap.hitTest( player.posX + player.sprite.width / 2 - d, player.posY + player.sprite.height / 2 - ( player.direction == 0 ? d / 2 : -d / 2 ) );
		    boolean topRight1 = boardMap.hitTest( player.posX + player.sprite.width / 2 - d / 2, player.posY + player.sprite.height / 2 - ( player.direction == 0 ? d / 2 : -d / 2 ) );
		    boolean btmLeft1 = boardMap.hitTest( player.posX + player.sprite.width / 2 + d, player.posY + player.sprite.height / 2 - ( player.direction == 0 ? d / 2 : -d / 2 ) );
		    boolean btmRight1 = boardMap.hitTest( player.posX + player.sprite.width / 2 + d / 2, player.posY + player.sprite.height / 2 - ( player.direction == 0 ? d / 2 : -d / 2 ) );
		    boolean topLeft2 = boardMap.hitTest( player.posX + player.sprite.width / 2 - d, player.posY + player.sprite.height / 2 );
		    boolean topRight2 = boardMap.hitTest( player.posX + player.sprite.width / 2 - d / 2, player.posY + player.sprite.height / 2 );
		    boolean btmLeft2 = boardMap.hitTest( player.posX + player.sprite.width / 2 + d, player.posY + player.sprite.height / 2 );
		    boolean btmRight2 = boardMap.hitTest( player.posX + player.sprite.width / 2 + d / 2, player.posY + player.sprite.height / 2 );
		    // The left side is tested first, so when both sides hit the result is 2.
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
		    // For directions 2 and 3 the probes run along y at -32, -16, +16, +32, on the centre
		    // column and on a column 16 px right for direction 3 or left for direction 2. The top
		    // side wins a tie with 0.
		    boolean topLeft1 = boardMap.hitTest( player.posX + player.sprite.width / 2 + ( player.direction == 3 ? d / 2 : -d / 2 ), player.posY + player.sprite.height / 2 - d );
		    boolean topRight1 = boardMap.hitTest( player.posX + player.sprite.width / 2 + ( player.direction == 3 ? d / 2 : -d / 2 ), player.posY + player.sprite.height / 2 - d / 2 );
		    boolean btmLeft1 = boardMap.hitTest( player.posX + player.sprite.width / 2 + ( player.direction == 3 ? d / 2 : -d / 2 ), player.posY + player.sprite.height / 2 + d );
		    boolean btmRight1 = boardMap.hitTest( player.posX + player.sprite.width / 2 + ( player.direction == 3 ? d / 2 : -d / 2 ), player.posY + player.sprite.height / 2 + d / 2 );
		    boolean topLeft2 = boardMap.hitTest( player.posX + player.sprite.width / 2, player.posY + player.sprite.height / 2 - d );
		    boolean topRight2 = boardMap.hitTest( player.posX + player.sprite.width / 2, player.posY + player.sprite.height / 2 - d / 2 );
		    boolean btmLeft2 = boardMap.hitTest( player.posX + player.sprite.width / 2, player.posY + player.sprite.height / 2 + d );
		    boolean btmRight2 = boardMap.hitTest( player.posX + player.sprite.width / 2, player.posY + player.sprite.height / 2 + d / 2 );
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
		// Any other direction has no attach side.
		return -1;
	}

	public void resetScreen()
	{
	    initScene();
	    // Set after initScene so refreshMenu runs with page 5, which paintScreen draws with the
	    // shared header only.
	    menuIndex2 = 5;
	    refreshMenu();
	}

	static void drawTiledFrame( Graphics graphics, Image image, int x, int y, int width, int height, boolean hasShadow )
	{
	    // The image holds two tiles side by side: the left half is the corner tile, the right half
	    // the edge tile.
	    int tileWidth = image.getWidth() / 2;
	    int tileHeight = image.getHeight();
	    // A frame no wider or taller than one tile draws nothing at all.
	    if ( width > tileWidth && height > tileHeight )
	    {
	        // Edges run from tile 1 to width / tileWidth - 1; for width 100 and tile 16 that is x
	        // + 16 up to x + 80, and the corners drawn afterwards cover the ends.
	        for ( int i = 1; i < width / tileWidth; i++ )
	        {
	            Util.drawList( graphics, image, tileWidth, 0, tileWidth, tileHeight, 0, x + tileWidth * i, y );
	            Util.drawList( graphics, image, tileWidth, 0, tileWidth, tileHeight, 3, x + tileWidth * i, y + height - tileHeight );
	        }

	        for ( int i = 1; i < height / tileHeight; i++ )
	        {
	            Util.drawList( graphics, image, tileWidth, 0, tileWidth, tileHeight, 6, x, y + tileHeight * i );
	            Util.drawList( graphics, image, tileWidth, 0, tileWidth, tileHeight, 5, x + width - tileWidth, y + tileHeight * i );
	        }

	        Util.drawList( graphics, image, 0, 0, tileWidth, tileHeight, 0, x, y );
	        Util.drawList( graphics, image, 0, 0, tileWidth, tileHeight, 2, x + width - tileWidth, y );
	        Util.drawList( graphics, image, 0, 0, tileWidth, tileHeight, 1, x, y + height - tileHeight );
	        Util.drawList( graphics, image, 0, 0, tileWidth, tileHeight, 3, x + width - tileWidth, y + height - tileHeight );
	        // The shadow corners go over the bottom corners, so they must follow the frame.
	        if ( hasShadow )
	        {
	            Util.drawList( graphics, cornerImage, 0, 0, cornerImage.getWidth(), cornerImage.getHeight(), 0, x, y + height - cornerImage.getHeight() );
	            Util.drawList( graphics, cornerImage, 0, 0, cornerImage.getWidth(), cornerImage.getHeight(), 2, x + width - cornerImage.getWidth(), y + height - cornerImage.getHeight() );
	        }
	    }
	}

	public static void drawPanelBackground( Graphics graphics, int x, int y, int width, int height )
	{
	    Util.drawImage( graphics, bannerImage, x, y, 0 );
	}

	/**
	 * 画框
	 */
	public static void drawBox( Graphics graphics, int x, int y, int width, int height, boolean fill_color )
	{
	    // The clip extends one pixel past each side because drawRect covers width + 1 by height +
	    // 1 pixels. Callers inherit this clip and must reset it before drawing elsewhere.
	    graphics.setClip( x - 1, y - 1, width + 2, height + 2 );
	    if ( fill_color )
	    {
	        graphics.setColor( 140, 80, 49 );
	        // Inset so the fill stays inside the outline, spanning x + 2 to x + width - 2.
	        graphics.fillRect( x + 2, y + 2, width - 3, height - 3 );
	    }
	    // With fill_color the outline takes the fill colour 140,80,49; without it, the caller's
	    // current colour.
	    graphics.drawRect( x, y, width, height );
	}


	void paintScreen(Graphics graphics) {
	    drawPanelBackground( graphics, 20, 20, panelWidth, panelHeight );
	    paintTabs( graphics, 75, 60 );

	    Util.drawImage( graphics, bowIcon
	    		, 180, 310, 0 );

		drawNumber(graphics, moneyNumImage, gold, frameRate + 160, 312, 6 );
	    graphics.setColor( 0xff0000 );
	    graphics.setClip( 0, 0, 360, 360 );
	    // Slot 6 shares row 0 with slot 0; any other slot must be 0-3 to index the four-row tables
	    // statValues, counters and cellStates.
	    int tmp = ( (Item)equipments.elementAt(selectedIndex) ).slot == 6 ? 0 : ( (Item)equipments.elementAt(selectedIndex) ).slot;
	    // menuIndex2 picks the page; values outside 0-3 draw only the shared header above.
	    switch ( menuIndex2 )
	    {
	      case 0:
	        Util.drawImage(graphics, changeRoleImage, 60, 310, 0);

	        Util.drawImage( graphics, digitImages[tmp], 47, 20 + bannerImage.getHeight() - digitImages[tmp].getHeight() - 39
	        		, 0 );

	        drawNumber( graphics, keyIcon, statValues[tmp][8], 53, 289, 4 );

	        graphics.setClip( 0, 0, 360, 360 );

	        // Tab frames are 29 px wide; the tab matching battleMode comes from helmetIcon, the
	        // others from staffIcon.
	        for ( int i = 0; i < 3; i++ )
	        {
	            if ( i == battleMode )
	            {
	                Util.drawList( graphics, helmetIcon, 29 * i, 0, 29, helmetIcon.getHeight(), 0, 50, hudOffsetY + 70 + i * 30 );
	            }
	            else
	            {
	                Util.drawList( graphics, staffIcon, 29 * i, 0, 29, staffIcon.getHeight(), 0, 50, hudOffsetY + 70 + i * 30 );
	            }
	        }

	        switch ( battleMode )
	        {
	          case 0:		//属性
	            int x = 110;

	            drawBox( graphics, x, 90, 180, 125, true 	);

	            for ( int i = 0; i < 5; i++ )
	            {
	                Util.drawList( graphics, attrIcons, 31 * i, 0, 31, attrIcons.getHeight(), 0, x + 5, 90 + 5 + i * 23 );
	            }

	            // Values follow the five icon rows above, 23 px apart, so stats 2, 3, 9, 10 and 4
	            // pair with icons 0 to 4.
	            drawNumber( graphics, coinIcon, statValues[tmp][2], x + 70, 90 + 8, 4 );
	            drawNumber( graphics, coinIcon, statValues[tmp][3], x + 70, 90 + 8 + 23, 4 );
	            drawNumber( graphics, coinIcon, statValues[tmp][9], x + 70, 90 + 8 + 23 * 2, 4 );
	            drawNumber( graphics, coinIcon, statValues[tmp][10], x + 70, 90 + 8 + 23 * 3, 4 );
	            drawNumber( graphics, coinIcon, statValues[tmp][4], x + 70, 90 + 8 + 23 * 4, 4 );

	            for ( int i = 0; i < 3; i++ )
	            {
	                Util.drawList( graphics, bootIcon, 23 * i, 0, 23, bootIcon.getHeight(), 0, x + 57, 90 + 140 + i * 20 );
	            }

	            // The value returned by drawNumber is used as the drawn width; the plus sign goes
	            // 3 px after it and the bonus 7 px after the sign.
	            int xx = drawNumber( graphics, arrowIcon, statValues[tmp][0], x + 90, 90 + 5 + 137, 4 ) + 3;

	            Util.drawImage( graphics, plusSign, x + 90 + xx, 90 + 5 + 137, 0 );

	            drawNumber( graphics, arrowIcon, statValues[tmp][6], x + 90 + xx + 7, 90 + 5 + 137, 4 );

	            xx = drawNumber( graphics, arrowIcon, statValues[tmp][1], x + 90, 90 + 5 + 137 + 20, 4 ) + 3;

	            Util.drawImage( graphics, plusSign, x + 90 + xx, 90 + 5 + 137 + 20, 0 );

	            drawNumber( graphics, arrowIcon, statValues[tmp][7], x + 90 + xx + 7, 90 + 5 + 137 + 20, 4 );

	            xx = drawNumber( graphics, arrowIcon, counters[tmp][0], x + 90, 90 + 5 + 137 + 20 * 2, 4 ) + 3;

	            Util.drawImage( graphics, plusSign, x + 90 + xx, 90 + 5 + 137 + 20 * 2, 0 );

	            drawNumber( graphics, arrowIcon, counters[tmp][1], x + 90 + xx + 7, 90 + 5 + 137 + 20 * 2, 4 );

	            return;
	          case 2:
	            paintItemList(graphics);
	            return;
	          case 1:
	            paintSkillDetail( graphics );
	        }
	        return;
	      case 1:
	        paintTaskPanel( graphics );
	        break;
	      case 2:
	        paintItemList2(graphics);
	        break;
	      case 3:
	        paintMenuButtons( graphics );
	    }
	}

	public void paintItemList(Graphics graphics) {
		int startX = 110;
		int startY = 90;
		int tmp = ((Item) equipments.elementAt(selectedIndex)).slot == 6 ? 0 : ((Item) equipments.elementAt(selectedIndex)).slot;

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
		// Thumb offset is selectedEntry * 87 / listSizes[tmp], evaluated left to right in ints;
		// entry 4 of 10 lands 34 px below startY - 3. A list size of 0 throws ArithmeticException.
		int yy = startY - 3 + selectedEntry * 3 * 29 / gameSession.listSizes[tmp];
		graphics.drawRect(300, yy - 5, 9, 5);
		graphics.setColor(15381119);
		graphics.fillRect(300, yy - 5, 9, 5);

		drawBox(graphics, startX, startY + 87 + 5, 200, 117, true);
		graphics.setClip(0, 0, 360, 360);
		// Each page shows up to three entries starting at index pageIndex * 3.
		for (int i = 0; i < 3 && i + pageIndex * 3 <= gameSession.listSizes[tmp]; i++) {
			byte entry = gameSession.listEntries[tmp][i + pageIndex * 3];
			Util.drawOutlinedText(graphics, TextData.titles[entry], startX + 5, startY + 3 + i * 29, 9195569, 15381119);
		}
		if (inSubMenu) {
			graphics.setColor(15592619);
			for (int i = 0; i < 3 && i + pageIndex * 3 <= gameSession.listSizes[tmp]; i++) {
				byte entry = gameSession.listEntries[tmp][i + pageIndex * 3];
				if (selectedEntry == i + pageIndex * 3) {
					graphics.setClip(startX, startY + i * 29, 200, 29);
					graphics.setColor(10053171);
					graphics.fillRect(startX, startY + i * 29, 180, 28);
					Util.drawOutlinedText(graphics, TextData.titles[entry], startX + 5, startY + 3 + 29 * i, 15381119, 10053171);
					// The description is reloaded only when the selected entry is on this page;
					// otherwise the previous text stays.
					textRenderer.setText(TextData.descriptions[entry], 190, 110, 29, 1, smallFont, false);
				}
			}
			graphics.setColor(255, 236, 151);
			textRenderer.layout(textRenderer.text, 190, 110, 29, 1, smallFont);
			textRenderer.update();
			textRenderer.rewind();
			// Assigned after layout, update and rewind so the 180 px split is what paint uses.
			textRenderer.lines = splitLines(textRenderer.text, 180);
			textRenderer.paint(graphics, startX + 5, startY + 10 + 87, 15592619, 0, false);
		} else {
			// Leaving the sub menu deactivates emptyMenuA.
			emptyMenuA.active = false;
		}
	}

	/**
	 * Maps an item id to its grade (0-4).
	 */
	private int getItemGrade(int itemId) {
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
			// Ids not listed, including negatives, fall to grade 0, the same as the lowest grade.
			default:
				break;
		}
		return grade;
	}

	private void paintSkillDetail(Graphics graphics) {
		int x = 110;
		int y = 85;
		int tmp = ((Item) equipments.elementAt(selectedIndex)).slot == 6 ? 0 : ((Item) equipments.elementAt(selectedIndex)).slot;
		// The four slot tabs are quarters of their strip; the one matching subState comes from
		// armItem1Image.
		for (int i = 0; i < 4; i++) {
			if (i == subState) {
				Util.drawList(graphics, armItem1Image, (armItem1Image.getWidth() >> 2) * i, 0, armItem1Image.getWidth() >> 2, armItem1Image.getHeight(), 0, 80,
						hudOffsetY + 100 + i * (5 + armItem1Image.getHeight()));
			} else {
				Util.drawList(graphics, armItem2Image, (armItem2Image.getWidth() >> 2) * i, 0, armItem2Image.getWidth() >> 2, armItem2Image.getHeight(), 0, 80,
						hudOffsetY + 100 + i * (5 + armItem2Image.getHeight()));
			}
		}
		drawBox(graphics, 110, 85, 190, 196, true);
		if (buttonHover) {
			Util.drawList(graphics, actionButton, actionButton.getWidth() >> 1, 0, actionButton.getWidth() >> 1, actionButton.getHeight(), 0, 188,
					268 + actionButton.getHeight());
		} else {
			Util.drawList(graphics, actionButton, 0, 0, actionButton.getWidth() >> 1, actionButton.getHeight(), 0, 188, 268 + actionButton.getHeight());
		}
		// A negative cell value marks an empty slot. New byte arrays start at 0, so an untouched
		// slot holds item 0 rather than counting as empty.
		if (cellStates[tmp][subState] >= 0) {
			graphics.setClip(110, 85, 200, 188);
			// Grade picks the name colour; -1 is white because setColor keeps only the low 24
			// bits.
			if (getItemGrade(cellStates[tmp][subState]) == 0) {
				graphics.setColor(-1);
			} else if (getItemGrade(cellStates[tmp][subState]) == 1) {
				graphics.setColor(BattleValue);
			} else if (getItemGrade(cellStates[tmp][subState]) == 2) {
				graphics.setColor(6724095);
			} else if (getItemGrade(cellStates[tmp][subState]) == 3) {
				graphics.setColor(enemyDefeat);
			} else if (getItemGrade(cellStates[tmp][subState]) == 4) {
				graphics.setColor(colorForRank);
			}
			graphics.drawString(itemNames[cellStates[tmp][subState]], x + 5, 90, 20);
			graphics.setColor(15381119);
			// Grades 0-4 are shown as 1-5.
			graphics.drawString(new StringBuffer().append("\u7b49\u7ea7 ").append(getItemGrade(cellStates[tmp][subState]) + 1).toString(),
					x + 5, y + 5 + 24 + 3, 20);
			// Each slot shows its own stat columns: slot 0 uses 9 and 12, slot 1 uses 7 and 10,
			// slot 2 uses 11 and 13, slot 3 only 8.
			switch (subState) {
				case 0:
					graphics.drawString(new StringBuffer().append("\u653b\u51fb +").append(getItemStat(cellStates[tmp][subState], 9)).toString(),
							x + 5, y + 5 + 54, 20);
					graphics.drawString(new StringBuffer().append("\u6cd5\u653b +").append(getItemStat(cellStates[tmp][subState], 12))
							.toString(), x + 5, y + 5 + 81, 20);
					break;
				case 1:
					graphics.drawString(new StringBuffer().append("\u751f\u547d +").append(getItemStat(cellStates[tmp][subState], 7)).toString(),
							x + 5, y + 5 + 54, 20);
					graphics.drawString(new StringBuffer().append("\u9632\u5fa1 +").append(getItemStat(cellStates[tmp][subState], 10))
							.toString(), x + 5, y + 5 + 81, 20);
					break;
				case 2:
					graphics.drawString(new StringBuffer().append("\u654f\u6377 +").append(getItemStat(cellStates[tmp][subState], 11))
							.toString(), x + 5, y + 5 + 54, 20);
					graphics.drawString(new StringBuffer().append("\u9b54\u9632 +").append(getItemStat(cellStates[tmp][subState], 13))
							.toString(), x + 5, y + 5 + 81, 20);
					break;
				case 3:
					graphics.drawString(new StringBuffer().append("\u6cd5\u529b +").append(getItemStat(cellStates[tmp][subState], 8)).toString(),
							x + 5, y + 5 + 54, 20);
					graphics.setColor(enemyScore);
					break;
				default:
					break;
			}
			graphics.setColor(enemyScore);
			// A stat-5 value of 0 marks an item that cannot be upgraded further. The level
			// requirement below is read from id + 1, so each upgrade must be the next id.
			if (getItemStat(cellStates[tmp][subState], 5) == 0) {
				graphics.drawString("\u5df2\u7ecf\u4e3a\u6700\u9ad8\u7ea7", x + 5, hudOffsetY + 150, 20);
			} else {
				graphics.drawString("\u5347\u7ea7\u6761\u4ef6", x + 5, y + 5 + 108, 20);
				graphics.setColor(enemyDefeat);
				graphics.drawString(new StringBuffer().append("\u7b49\u7ea7 ").append(getItemStat(cellStates[tmp][subState] + 1, 6)).toString(),
						x + 5, y + 5 + 135, 20);
				graphics.drawString(new StringBuffer().append("\u94f6\u5b50 ").append(getItemStat(cellStates[tmp][subState], 5)).toString(),
						x + 5, y + 5 + 162, 20);
			}
			if (confirmed) {
				drawDialogBox(graphics, 30, hudOffsetY + 100, 300, 80);
				graphics.setClip(30, hudOffsetY + 100, 300, 80);
				// Shift binds looser than subtraction, so this is (360 - width) >> 1, centring on
				// a 360 px screen; a 100 px string starts at x = 130.
				Util.drawOutlinedText(graphics, "\u786e\u5b9a\u5347\u7ea7\uff1f",
						360 - smallFont.stringWidth("\u786e\u5b9a\u5347\u7ea7\uff1f") >> 1, hudOffsetY + 120, 9195569, 16764057);
				Util.drawList(graphics, confirmButtons, 0, 0, confirmButtons.getWidth() >> 1, confirmButtons.getHeight(), 0, 110, 178);
				// The second button's left edge is 250 minus half the strip width.
				Util.drawList(graphics, confirmButtons, confirmButtons.getWidth() >> 1, 0, confirmButtons.getWidth() >> 1, confirmButtons.getHeight(), 0,
						190 - (confirmButtons.getWidth() >> 1) + 60, 178);
			}
		} else {
			graphics.setClip(110, 90, 200, 188);
			graphics.setColor(15381119);
			graphics.drawString("\u6ca1\u6709\u88c5\u5907", 120, 115, 20);
			// With no item the confirm dialog shows only a message, without buttons.
			if (confirmed) {
				drawDialogBox(graphics, 30, hudOffsetY + 100, 300, 80);
				graphics.setClip(30, hudOffsetY + 100, 300, 80);
				Util.drawOutlinedText(graphics, "\u76ee\u524d\u6ca1\u6709\u88c5\u5907",
						360 - smallFont.stringWidth("\u76ee\u524d\u6ca1\u6709\u88c5\u5907") >> 1, hudOffsetY + 120, 9195569, 16764057);
			}
		}
	}
}
