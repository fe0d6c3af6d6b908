package unnamed;

import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class GameCanvas extends FullCanvas implements Runnable {

    public Image backImage;
    static byte currentState;
    public static byte gameState = -1; 
    int actionTimer = 0;
    public static int blockSize = 40;
    public static int frameCount = 0;
    int[] slotOffsets = new int[]{16, 14, 5, 1, -3, -2, 2};
    
    
    int lineHeight = 72;
 
    boolean hasStreak = false;
    int frameCount2;
    
    
    public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
 
    public static FadeEffect fadeEffect;
    static byte menuIndex2;
    static byte battleMode;
    static byte subState;
    static byte fadeStep;
    static int checksum = -1996496004;

    static int counter;
    int energy; 
    int angle;
    int animTick2;
    int accumulator;
    int magic; 
    int frameCount3;
    static boolean autoSave;
    
    String playerName2; 
    String[] menuItems2; 
    static final String[] soundLabels = new String[]{"音效："};
    static String[] saveSlots = new String[2];
    static String[] saveLabels = new String[]{"存档一：", "存档二："};
    boolean hasMoney;
    static boolean configLoaded = false;
    
    byte bonusTier;
    int gapY;
    static String copyrightText;
    
    Image arrowImage;
    static Actor player;
    static Vector entities = new Vector();
    static Vector actors = new Vector();
    static int cameraX2;
    static int cameraY2;
    static int backgroundColor = 0;
    static int[][] statValues = new int[4][11];
    
    byte currentLevel;
    byte dirY;
    static byte[] byteBuffer;
    static int[] itemCounts;
    ListMenu itemMenu;
    ListMenu infoMenu;
    ListMenu confirmMenu;
    ListMenu saveMenu;
    ListMenu loadMenu;
    ListMenu statusMenu;
    ListMenu infoMenu2;
    ListMenu levelMenu;
    Game game;
    Overlay gameSession;
    ItemMenu shop;
    
    
    public static Hashtable imageCache = new Hashtable();

    boolean buttonsVisible;

    static Vector equipments = new Vector();

    static Image bannerImage = null;
    
    static Image armorIcon, menuItem1Image, attrIcons;
    static Image coinIcon, keyIcon, arrowIcon, plusSign;
    static Image moneyNumImage, bowIcon, staffIcon, helmetIcon;
    static Image bootIcon, mission1Image, gemIcon, armItem1Image;
    static Image armItem2Image, actionButton, confirmButtons, changeRoleImage;
    
    static Image[] digitImages;
    static ListMenu emptyMenuA;
    static ListMenu emptyMenuB;
    static Label textRenderer;
    
    
    static boolean inMenu = false;
    static boolean isAutoSave = true;
    public static boolean bought = false; 
    public static boolean debugHitBoxes = false;
    public static String separator = " ";
    
    public static int hitBoxWidth = 30;
    public static int hitBoxHeight = 30; 
    
    public boolean bossDefeated;
    
    public boolean gameWon;
    private Image logoImage;
    private Image gameLogoImage;
    
    String leftLabel, rightLabel;

    /**
     * Returns from a popup or submenu to the state saved in currentState. Every show method copies
     * gameState into currentState before switching, so this must run before currentState is
     * overwritten again.
     */
    void restoreState()     
    {
    	
    	if (gameSession.popup != null) 
    	{
            gameSession.popup.close(); 
             
            gameSession.popup.closed = true;
    	}
    	
    	confirmMenu = null; 
    	
    	magic = 0; 
    	 
    	if (!autoSave)
    	   	game.switchView(3); 
    	    	 
        DrawUtil.releaseMemory();
        
        
        // The shop (112) goes back to the item list when quantityMode is 0. Otherwise it rebuilds
        // the menu through openItemMenu and lands in state 109.
        if (currentState == 112)
        {
        	if (shop.quantityMode == 0) 
        	{
	            gameState = 112; 
	            shop.itemMenuExtra.activate(); 	               
	            if (hasMoney) 
	            {
	            	hasMoney = false;
	            }
        	}
        	else
        	{
	        	shop.itemMenuExtra = null; 
	            gameState = 109; 
	            shop.openItemMenu(); 
        	}     
        	
        }
        else if (currentState == 6)
        { 
        	// Leaving the save menu (6) always returns to state 18 and drops the menu so it is
        	// rebuilt on next open.
        	saveMenu = null; 
        	gameState = 18; 
        	
        } 
        else 
        {
        	System.out.println("b_PreState"+currentState);
            // States 115, 125 and 111 own a menu that must be reactivated, or it stays inactive
            // after the popup closes.
            gameState = currentState; 
            if (currentState==115)  
            	infoMenu2.activate(); 
            if (currentState==125) 
            	levelMenu.activate(); 
            if (currentState == 111) 
            	shop.itemMenuAlt.activate();
        } 
        actionTimer = 0;
        frameCount3 = 0;   
    }
        
    /**
     * Fills saveSlots[slot] with the label shown for that slot. Only the UTF name at the start of
     * record 1 is read.
     */
    public void loadSaveSlot(int slot) {
        RecordStore recordStore = null; 
        ByteArrayInputStream bytesIn = null; 
        DataInputStream dataIn = null; 
        byte[] buffer; 
        try 
        {
           // The second argument creates the store if it is missing, so an unused slot yields zero
           // records rather than an exception.
           recordStore = RecordStore.openRecordStore("datang" + slot,true); 
           if (recordStore.getNumRecords() <= 0)
           { 
            	
            // An empty store shows the slot label followed by the no-save text.
            saveSlots[slot] = saveLabels[slot] +" "+ "没有存档";  
            recordStore.closeRecordStore();  
           } 
           else 
           {
	           buffer = recordStore.getRecord(1);  
	           bytesIn = new ByteArrayInputStream(buffer); 
	           dataIn = new DataInputStream(bytesIn);    
	           playerName2 = dataIn.readUTF();
	           saveSlots[slot] = saveLabels[slot] +"  "+ playerName2; 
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
        {}    
    }
    /**
     * Column 2 of the item selects the effect. Types 4 and 5 add the flat amounts from columns 7
     * and 8 to stat columns 0 and 1.
     */
    void applyHit(int charIndex, int itemIndex) { //具体使用道具逻辑
      if (getItemValue(itemIndex, 2) == 4 || getItemValue(itemIndex, 2) == 5) {           
          statValues[charIndex][0] += getItemValue(itemIndex, 7);   
          statValues[charIndex][1] += getItemValue(itemIndex, 8);
      } 

      // Types 6 and 7 add a percentage of stat columns 6 and 7. For example, column 6 at 200 and
      // item value 30 gives 200 * 30 / 100 = 60.
      if (getItemValue(itemIndex, 2) == 6 || getItemValue(itemIndex, 2) == 7) {           
          statValues[charIndex][0] += (statValues[charIndex][6] * getItemValue(itemIndex, 7) / 100);   
          statValues[charIndex][1] += statValues[charIndex][7] * getItemValue(itemIndex, 8) / 100;
      }        
      // Stat columns 0 and 1 are capped at columns 6 and 7 after either effect.
      if( statValues[charIndex][0] > statValues[charIndex][6])
    	  statValues[charIndex][0] = statValues[charIndex][6];
      if( statValues[charIndex][1] > statValues[charIndex][7])
    	  statValues[charIndex][1] = statValues[charIndex][7];     

      if (!autoSave)
          { 
          	gameState = 7;
          }
      // One unit is used per call. At zero the usable list is rebuilt, and the cursor dirY is
      // pulled back onto the last entry if it now points past the end.
      itemCounts[itemIndex]--;
      if (itemCounts[itemIndex] <= 0)
      { 
      	byteBuffer = getUsableItems();
          if ( (byteBuffer != null) && dirY > byteBuffer.length - 1) {
              dirY = (byte) (byteBuffer.length - 1); 
          }
      }
    }

    /**
     * Drops the menu images that loadImages creates so they can be collected. It also resets
     * battleMode and subState.
     */
    void releaseImages()
    {
        arrowImage = null;
        battleMode = 0;
        subState = 0;        
        bannerImage = null;
        bannerImage = null;
        armorIcon = null;
        menuItem1Image = null;
        attrIcons = null;
        coinIcon = null;
        keyIcon = null;
        arrowIcon = null;
        moneyNumImage = null;
        bowIcon = null;
        mission1Image = null;
        gemIcon = null;
        armItem1Image = null;
        armItem2Image = null;
        actionButton = null; 
        confirmButtons = null;
        plusSign = null;
        staffIcon = null;
        helmetIcon = null;
        bootIcon = null;
        changeRoleImage = null; 
        if ( digitImages != null )
        {
        	for(int i = 0; i < digitImages.length; i++)
        		digitImages[i] = null;
			digitImages = null;
        }
        DrawUtil.releaseMemory();
    }

    /**
     * Loads only the images that are still null, so it can be called again after releaseImages
     * without reloading the ones already held.
     */
    void loadImages() 
    {
        if( arrowImage == null )
        	arrowImage = loadImage("arrow_l", 1, null);
        	
        if( bannerImage == null )
        	bannerImage = loadImage("menubg", 4, null);
        if( armorIcon == null )
        	armorIcon = loadImage("menuitem0", 4, null);
        if( menuItem1Image == null )
        	menuItem1Image = loadImage("menuitem1", 4, null);
        if( attrIcons == null )
        	attrIcons = loadImage("gfffs", 4, null);
        if( coinIcon == null )
        	coinIcon = loadImage("numgongji", 4, null);
        if( keyIcon == null )
        	keyIcon = loadImage("numdengji", 4, null);
        if( arrowIcon == null )
        	arrowIcon = loadImage("numshengming", 4, null);
        if( moneyNumImage == null )
        	moneyNumImage = loadImage("nummoney", 4, null);
        if( bowIcon == null )
        	bowIcon = loadImage("yinzi", 4, null);
        if( mission1Image == null )
        	mission1Image = loadImage("mission1", 4, null);
        if( gemIcon == null )
        	gemIcon = loadImage("mission2", 4, null);
        if( armItem1Image == null )
        	armItem1Image = loadImage("armitem1", 4, null);
        if( armItem2Image == null )
        	armItem2Image = loadImage("armitem2", 4, null);
        if( actionButton == null )
        	actionButton = loadImage("sj", 4, null);
        if( confirmButtons == null )
        	confirmButtons = loadImage("ok", 4, null);
        if( plusSign == null )
        	plusSign = loadImage("spr", 4, null);
        if( staffIcon == null )
        	staffIcon = loadImage("zzj1", 4, null);
        if( changeRoleImage == null )
        	changeRoleImage = GameCanvas.loadImage("changerole", 4, null);
        if ( helmetIcon == null )
            helmetIcon = loadImage("zzj2", 4, null); 
        if ( bootIcon == null )
            bootIcon = loadImage("slj", 4, null);
        if( digitImages == null )
        {
	        digitImages = new Image[4];
	        for ( int i = 0; i < digitImages.length; ++i )
	            digitImages[i] = loadImage("gamemenuhead"+i, 4, null);
        }      
        // The empty menus and the label are recreated on every call. After this the menu starts in
        // state 7 with 18 as the state to return to.
        emptyMenuA = new ListMenu(null, null, 0, 0, 1, 1, 10);
        emptyMenuB = new ListMenu(null, null, 0, 0, 1, 1, 10);
        textRenderer = new Label("                   ", 95, 165, smallFont.getHeight(), 1, smallFont); //用来画字
        
        inMenu = false;
        isAutoSave = true;
        currentState = 18;
        gameState = 7;
        menuIndex2 = 0;
        currentLevel = 0;     
    }

    /**
     * currentState must take gameState before gameState becomes 6, or restoreState cannot find its
     * way back.
     */
    void showSaveMenu()
    {
    	bossDefeated = false;
        for (int i = 0; i < 3; i++) {
            loadSaveSlot(i);
        }
        // Only the first two slot strings are shown.
        String[] slots = new String[]{saveSlots[0], saveSlots[1]};
        saveMenu = new ListMenu(null, slots, 0, 0, 3, 1, 310);
        saveMenu.truncated = true;
        saveMenu.centerVertically();
        saveMenu.centerHorizontally();
        saveMenu.activate();
        saveMenu.fullScreenBackdrop = true;
        currentState = gameState;
        gameState = 6;
    }

    void showSoundMenu()
    {
        infoMenu = new ListMenu(null, soundLabels, 0, 0, 1, 1, 110);
        updateSoundLabel();
        infoMenu.fullScreenBackdrop = true;
        infoMenu.centerVertically();
        infoMenu.centerHorizontally();
        infoMenu.activate();
        currentState = gameState;
        gameState = 33;
    }

    void showButtons()  
    {
        buttonsVisible = true; 
        currentState = gameState; 
        gameState = 33; 
    }

    void showShopMenu() 
    {
    	// Without loaded config the shop does not open. drawSoftKeys also blanks its key in state
    	// 18.
    	if (!configLoaded) 
    		return;
        String[] options = new String[4];
        options[0] = "购买神行";
        
        if (!bought) 
        	options[0] = "购买神行";
        else 
        	options[0] = "神行已获得";
        
        // Only bonusTier 0 to 2 and gapY 0 or 1 fill their entries; other values leave that option
        // null.
        if( bonusTier == 0)
        	options[1] = "双倍经验";
        else if( bonusTier == 1)
        	options[1] = "四倍经验";
        else if( bonusTier == 2)
        	options[1] = "四倍经验已获得";
        
        // Each pass overwrites hasStreak, so after the loop it reflects only the last equipment
        // entry's role, tested against stat column 8 below 50.
        for(int i = 0; i < equipments.size(); i++)
        {
        	if ( statValues[((Item) equipments.elementAt(i)).roleIndex][8] < 50 )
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
      	
      	      	
        statusMenu = new ListMenu(null, options, 130, 40, 4, 1, 100);  // 商城菜单
        statusMenu.drawBackdrop = true;
        statusMenu.centerHorizontally();
        gameState = 114;
    }
    void showSaveSlots() 
    {
    	gameWon = false;
        for (int i = 0; i < 3; i++) {
            loadSaveSlot(i);
        }
        if(currentState==1)
        loadMenu = new ListMenu(null, saveSlots, 0, 0, 3,  1,310);      
        else
        loadMenu = new ListMenu(null, saveSlots, 0, 0, 3,  1,310); 
        
        loadMenu.fullScreenBackdrop = true;
        loadMenu.truncated = true;
        loadMenu.centerVertically();
        loadMenu.centerHorizontally();
        loadMenu.activate();
        currentState = gameState;
        gameState = 5;
        

    }
    void showListMenu() 
    {// 一般选项
    	itemMenu = new ListMenu(null, menuItems2, 0, 100, menuItems2.length, 1, 130);
    	itemMenu.centerHorizontally();
    	itemMenu.centerVertically();
    	itemMenu.activate();
    	itemMenu.drawBackdrop = true;
    	gameState = 101;
    }

    void act(Actor entity) {
        entity.performAction(entity.facing);
    }
    /**
     * Tries the current facing first. If blocked, it turns once and retries, and stays in place if
     * still blocked.
     */
    void actIfReady(Actor entity) {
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
     * Clips to the destination rectangle and shifts the whole image so that source point (sx, sy)
     * lands on (x, y). With sx = 40, the image is drawn at x - 40. Anchor 20 is TOP|LEFT. The clip
     * stays set after return.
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
     * serviceRepaints blocks until the pending paint has finished, so the screen is current when
     * this returns.
     */
    void refreshCanvas() {
        repaint();
        serviceRepaints();
    }
    
    /**
     * Does nothing unless fadeStep is above 0. Any previous track is stopped and released first,
     * so two never play at once.
     */
    void playMusic(int num) {      
        if (fadeStep > 0) {
            if (fadeEffect != null) { 
                fadeEffect.stop();
                fadeEffect = null;
            }     
            String bgmFile = null;
            // A num other than 1 to 3 leaves bgmFile null.
            switch(num){    
            case 1:   
            	bgmFile = copyrightText;
            	break;
            case 2:
            	if (gameSession.bossBattle)
                    bgmFile = "/zhandou.mid";      
                else
                   	bgmFile = "/zhandou.mid";  
            	break;
            case 3:
            	bgmFile = "/logo.mid";
            	break;
            }
                   
            // Track 3 is created with 1 and every other track with -1.
            if(num == 3)
                fadeEffect = new FadeEffect(bgmFile, 1);    
            else
                fadeEffect = new FadeEffect(bgmFile, -1);  
            fadeEffect.play();
          }
    }
    
    
    
    /**
     * variateCut chooses the resource folder. Case 2 adds no ".p" extension. Both names are
     * lowercased, so resource files must use lowercase names.
     */
    public static Image loadImage(String name, int variateCut, String newName) { 
        Image img = null;   
        String filename = null;  
        String newFilename = null;
        if (name != null) 
            name = name.toLowerCase();  

        if (newName != null) { 
            newName = newName.toLowerCase();
        }

        try {
            switch (variateCut) {       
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
            // The palette name only has paths for variateCut 0 to 4.
            if (newName != null) {
                switch (variateCut) { 
                    	case 0:
                        newFilename = "/" + newName + ".pt";
                        break;
                    	case 1:
                        newFilename = "/gameRes/" + newName + ".pt";
                        break;
                    	case 2:
                        newFilename = "/map" + newName + ".pt";
                        break;
                    	case 3:
                        newFilename = "/action/" + newName + ".pt";
                        break;
                    	case 4:      
                        newFilename = "/Ui/" + newName + ".pt";
                        break;
                }
            }

            // A recolored image is cached under the base path joined with the palette path, so
            // each palette gets its own entry.
            String cacheKey = null;
            if (newName == null) { 
                cacheKey = filename;
            } else {          
                cacheKey = filename + newFilename; 
            }

            // A key present with a null value is reloaded and stored again.
            if (imageCache.containsKey(cacheKey)) { 
                img = (Image) imageCache.get(cacheKey);
                if (img == null) {
                    if (newName == null) { 
                        img = DrawUtil.loadImage(filename);
                    } else { 
                        img = DrawUtil.loadImageWithPalette(filename, newFilename); 
                    }
                    imageCache.put(cacheKey, img);
                } 
            } else { 
            	 System.out.println(filename + "  asdf fdfd "); 
                  if (newName == null) {   
                      img = DrawUtil.loadImage(filename);
                  } else {
                      img = DrawUtil.loadImageWithPalette(filename, newFilename);
                  }   
                  // New images are cached only for variateCut 3 (action frames). Every other
                  // folder loads from resources on each call that has no existing entry.
                  if (variateCut == 3) 
                      imageCache.put(cacheKey, img);  
                  }
               
        } catch (Exception e) { 
        	e.printStackTrace();
            img = Image.createImage(2, 2);
        }
        return img;
    }

    /**
     * The cache key joins the path with the variations array's default toString, so a hit needs
     * the same array instance, or null both times.
     */
    static Animation loadAnimation(String name, String[] filenames, String[] variations) {  
        String AnPath = "/action/" + name.toLowerCase() + ".an";
        Animation animation;
        if (imageCache.containsKey(AnPath + variations)) {   
            animation = (Animation) imageCache.get(AnPath + variations); 
            // A cached animation whose frames were dropped gets them reloaded from action images.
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
    		animation = Animation.load(AnPath, filenames, variations);
            imageCache.put(AnPath + variations, animation);
        }    
        return animation;
    }

    /**
     * Releases every entity and then empties both lists and the whole image and animation cache.
     * Anything in imageCache must be reloadable afterward.
     */
    void clearEntities() { 
        for (int i = 0; i < entities.size(); ++i) {
            ((Actor) entities.elementAt(i)).release();
        }
        entities.removeAllElements();
        actors.removeAllElements();
        imageCache.clear(); 
        DrawUtil.releaseMemory();
    }

    void drawConfirmButtons(Graphics g) {
        rightLabel = null;
        leftLabel = null; 
        g.setClip(0, 0, 360, 360); 
        final int yPos = 336; 
        
        // Only states 34 and 35 draw confirm labels, and each label is drawn once with the offset
        // pair that state uses.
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
     * Picks the soft-key labels for the current gameState. States not listed draw nothing.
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
            	if (Overlay.mode==2||Overlay.mode==6||Overlay.mode==18)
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
        // The labels sit at 336 on the 360-pixel screen, raised by 35 when autoSave is set.
        int yPos = 336;
        if (autoSave) {
            yPos = 336 - 35;
        }
        // Each label is drawn twice, with offsets (0, -1) and (-1, 0).
        if (leftLabel != null) { 
            drawOutlinedText(g, leftLabel, 3, yPos - 3, 0, -1, smallFont);
            drawOutlinedText(g, leftLabel, 3, yPos - 3, -1, 0, smallFont);
        }     
        if (rightLabel != null) {
        	// A "返回" label is drawn by drawFooter instead of as text.
        	if( rightLabel.equals("返回") )
        	{
           	 	drawFooter(g);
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
    
    void drawBackground(Graphics g) {
        g.setColor(backgroundColor);   
        g.fillRect(0, 0, 360, 360); 
        
        // gameLogoImage is drawn whenever logoImage is set, so both are set together.
        if( logoImage != null)
        {
        	g.drawImage(logoImage, (360 - logoImage.getWidth())/2, 75, Graphics.TOP|Graphics.LEFT );
        	g.drawImage(gameLogoImage, (360 - gameLogoImage.getWidth())/2, ((360 - logoImage.getHeight())/2) + 100, Graphics.TOP|Graphics.LEFT );
        }
        
    }
    /**
     * Painter's order: actors with a larger posY plus sprite baseline are drawn later and so
     * appear in front. Type 7 is forced to -50 so it is drawn behind the rest.
     */
    void drawEntities(Graphics g) { 
        int[] sortKeys = new int[entities.size()];
        int[] sortOrder = new int[entities.size()]; 
        for (int i = 0; i < sortKeys.length; ++i) { 
            sortKeys[i] = ((Actor)entities.elementAt(i)).posY + ((Actor)entities.elementAt(i)).sprite.baseline;
            if (((Actor)entities.elementAt(i)).type==7)
            sortKeys[i] = -50;      
            sortOrder[i] = i; 
        }
        // selection sort: draw order by ascending key
        int max;
        // Selection sort keeps sortOrder paired with sortKeys. Keys [120, -50, 80] give draw order
        // [1, 2, 0].
        for (int i = 0; i < entities.size() - 1; ++i) {
            int keyMin = sortKeys[i];
            int min = sortOrder[i];
            int ia;
            max = i; 
            for (int j = i + 1; j < entities.size(); ++j) {  

                if (sortKeys[j] < keyMin) {  
                    ia = j;   
                    keyMin = sortKeys[j]; 
                    min = sortOrder[j];
                    max = ia;   
                }
            } 
            
            sortKeys[max] = sortKeys[i]; 
            sortKeys[i] = keyMin;
            sortOrder[max] = sortOrder[i];
            sortOrder[i] = min;
          }
        for (int i = 0; i < sortOrder.length; ++i) {
            Actor actor = (Actor)entities.elementAt(sortOrder[i]);     
            // Actor types 4, 9 and 11 are never drawn here.
            if (!(actor.type == 4 || actor.type==9 || actor.type == 11)) 
            {
            	Object obj = null;  
                if (isOnScreen(actor))   
                {   
                	
                   	actor.draw(g, actor.posX + cameraX2, actor.posY + cameraY2);

                   	if (debugHitBoxes) 
                	{
                		if ( actor.collidable )
                		{
	                		// The hit box is a hitBoxWidth by hitBoxHeight square centered on the
	                		// actor. A player overlap while Game.state is 5 posts separator as the
	                		// message.
	                		g.setClip(0, 0, 240, 320);
	                   		g.setColor(0xff0000);
	                   		g.drawRect(actor.posX + (actor.width / 2) + cameraX2 - hitBoxWidth / 2, actor.posY + (actor.height / 2) + cameraY2 - hitBoxHeight / 2, hitBoxWidth, hitBoxHeight);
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

}
