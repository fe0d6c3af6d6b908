package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The battle and skill system, drawn over the map in state 15 while GameCanvas.inBattle is up.
 * skillData holds the rows of /skill.tbd (column 1 the spirit it costs, 2 its power in percent
 * of magic attack, 3 kind 1 for a healing skill); each hero's learnt skills are
 * learntSkills[hero][0.. lastSkillIndex[hero]].
 * <p>
 * The party (GameCanvas.party) acts member by member by command, then the enemy, a row of
 * /enemy.tbd (column 1 its level, 2 life, 4 attack, 5 defence, 7 magic attack, 8 magic defence),
 * attacks one of them. mode is 0 while a command is chosen, 2 in the skill list and 6 in the item
 * list.
 */
public class Battle {
    /**
     * Most skills the tables may hold.
     */
    static final int MAX_SKILLS = 64;
    static final String[] COMMANDS = {"攻击", "技能", "道具", "逃跑"};
    public static int mode;
    public static int skillCount;
    public static short[][] skillData;

    /**
     * A message shown over the battle; restoreState closes it.
     */
    public static class Popup {
        public boolean closed;

        public void close() {
            closed = true;
        }
    }

    GameCanvas canvas;
    public byte[][] skillLevels = new byte[4][MAX_SKILLS];
    public byte[] activeSkill = new byte[4];
    public byte[][] slots = new byte[4][MAX_SKILLS];
    public byte[] selectedSlot = new byte[4];
    public byte[][] learntSkills = new byte[4][MAX_SKILLS];
    public byte[] lastSkillIndex = {-1, -1, -1, -1};
    public ListMenu choiceList;
    public Popup popup;
    public boolean bossBattle;
    /**
     * The enemy's row of the tables, its life left, and the map actor it stands for.
     */
    int enemy;
    int enemyLife;
    Actor monster;
    Image enemyImage;
    /**
     * The party member whose turn it is: an index of GameCanvas.party.
     */
    int turn;
    /**
     * What the list of mode 2 or 6 offers: skill or item ids.
     */
    byte[] choices;
    Vector messages = new Vector();
    /**
     * 1 won, 2 fled, 3 lost: the battle ends once its messages are read.
     */
    int result;

    public Battle(GameCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * The hero learns the skill, which joins the end of the hero's list.
     */
    public void learnSkill(int owner, byte skill, boolean announce) {
        if (skillLevels[owner][skill] == 0) {
            skillLevels[owner][skill] = 1;
            lastSkillIndex[owner]++;
            learntSkills[owner][lastSkillIndex[owner]] = skill;
        }
        if (announce) {
            say(GameCanvas.heroNames[owner] + "学会了" + SkillInfoTable.names[skill]);
        }
    }

    /**
     * A message: in battle it waits its turn after the others.
     */
    void say(String text) {
        if (GameCanvas.inBattle) {
            messages.addElement(text);
        } else {
            canvas.game.showMessage(text, 0, true, false);
        }
    }

    /**
     * A battle against the enemy row; the monster is the map actor that started it.
     */
    public void start(int enemy, boolean boss, Actor monster) {
        this.enemy = enemy;
        this.monster = monster;
        enemyLife = GameCanvas.getEnemyValue(enemy, 2);
        enemyImage = GameCanvas.loadImage(EnemyTable.imageNames[enemy], 5, null);
        bossBattle = boss;
        result = 0;
        turn = -1;
        messages.removeAllElements();
        GameCanvas.inBattle = true;
        GameCanvas.gameState = 15;
        if (boss) {
            canvas.playMusic(2);
        }
        say(EnemyTable.names[enemy] + "出现了！");
        nextTurn();
    }

    static int hero(int member) {
        return ((PartyMember) GameCanvas.party.elementAt(member)).heroId;
    }

    /**
     * The next living member chooses a command; after the last one the enemy acts.
     */
    void nextTurn() {
        do {
            turn++;
        } while (turn < GameCanvas.party.size() && GameCanvas.statValues[hero(turn)][0] <= 0);
        if (turn >= GameCanvas.party.size()) {
            enemyActs();
            turn = -1;
            if (result == 0) {
                nextTurn();
            }
            return;
        }
        showList(0, null, COMMANDS);
    }

    void showList(int newMode, byte[] ids, String[] items) {
        mode = newMode;
        choices = ids;
        choiceList = new ListMenu(null, items, 20, 150, items.length < 4 ? items.length : 4, 1, 90);
        choiceList.drawBackdrop = true;
    }

    void enemyActs() {
        int alive = 0;
        for (int i = 0; i < GameCanvas.party.size(); i++) {
            if (GameCanvas.statValues[hero(i)][0] > 0) {
                alive++;
            }
        }
        if (alive == 0) {
            result = 3;
            return;
        }
        int target = DrawUtil.random(0, alive);
        for (int i = 0; i < GameCanvas.party.size(); i++) {
            int h = hero(i);
            if (GameCanvas.statValues[h][0] > 0 && target-- == 0) {
                int damage = damage(GameCanvas.getEnemyValue(enemy, 4), GameCanvas.statValues[h][3]);
                GameCanvas.statValues[h][0] = Math.max(0, GameCanvas.statValues[h][0] - damage);
                say(EnemyTable.names[enemy] + "攻击" + GameCanvas.heroNames[h] + "，造成" + damage + "点伤害");
                if (alive == 1 && GameCanvas.statValues[h][0] == 0) {
                    result = 3;
                }
                return;
            }
        }
    }

    static int damage(int attack, int defence) {
        return Math.max(1, attack - defence / 2) + DrawUtil.random(0, 5);
    }

    /**
     * Runs every frame of state 15: shows the messages one by one, then takes the keys of the
     * list that shows, or ends the battle once its result is read.
     */
    public void update() {
        if (!GameCanvas.inBattle || GameCanvas.gameState != 15) {
            return;
        }
        if (!messages.isEmpty()) {
            popup = new Popup();
            canvas.game.showMessage((String) messages.elementAt(0), 700, true, false);
            messages.removeElementAt(0);
            return;
        }
        if (result == 3) {
            String[] items = {"全体复活", "返回"};
            canvas.reviveMenu = new ListMenu(null, items, 0, 120, 2, 1, 130);
            canvas.reviveMenu.centerHorizontally();
            canvas.reviveMenu.drawBackdrop = true;
            GameCanvas.gameState = 116;
            return;
        }
        if (result != 0) {
            close();
            return;
        }
        if ((mode == 2 || mode == 6) && GameCanvas.isRightSoftKeyPressed()) {
            showList(0, null, COMMANDS);
            return;
        }
        if (choiceList != null) {
            choiceList.activate();
            choiceList.handleKeys();
        }
    }

    /**
     * The list's entry chosen: a command, a skill or an item of the member whose turn it is.
     */
    public void onSelect(int index) {
        int h = hero(turn);
        String name = GameCanvas.heroNames[h];
        if (mode == 0) {
            if (index == 0) {
                hit(name + "攻击", damage(GameCanvas.statValues[h][2], GameCanvas.getEnemyValue(enemy, 5)));
            } else if (index == 1) {
                byte[] skills = new byte[lastSkillIndex[h] + 1];
                String[] items = new String[skills.length];
                for (int i = 0; i < skills.length; i++) {
                    skills[i] = learntSkills[h][i];
                    items[i] = SkillInfoTable.names[skills[i]] + " " + skillData[skills[i]][1];
                }
                if (skills.length > 0) {
                    showList(2, skills, items);
                }
                return;
            } else if (index == 2) {
                byte[] items = GameCanvas.getUsableItems();
                if (items != null) {
                    String[] names = new String[items.length];
                    for (int i = 0; i < items.length; i++) {
                        names[i] = GameCanvas.itemNames[items[i]] + "×" + GameCanvas.itemCounts[items[i]];
                    }
                    showList(6, items, names);
                }
                return;
            } else {
                if (bossBattle) {
                    say(GameCanvas.retreatFailTexts[1]);
                } else if (DrawUtil.random(0, 2) == 0) {
                    say("撤退成功！");
                    result = 2;
                    return;
                } else {
                    say(GameCanvas.retreatFailTexts[0]);
                }
            }
        } else if (mode == 2) {
            int skill = choices[index];
            int cost = skillData[skill][1];
            if (GameCanvas.statValues[h][1] < cost) {
                say("灵力不足！");
                return;
            }
            GameCanvas.statValues[h][1] -= cost;
            int power = GameCanvas.statValues[h][9] * skillData[skill][2] / 100;
            if (skillData[skill][3] == 1) {
                GameCanvas.statValues[h][0] = Math.min(GameCanvas.statValues[h][6], GameCanvas.statValues[h][0] + power);
                say(name + "使用" + SkillInfoTable.names[skill] + "，恢复" + power + "点生命");
            } else {
                hit(name + "使用" + SkillInfoTable.names[skill], damage(power, GameCanvas.getEnemyValue(enemy, 8)));
            }
        } else {
            int item = choices[index];
            canvas.useItem(h, item);
            say(name + "使用了" + GameCanvas.itemNames[item]);
        }
        if (result == 0) {
            nextTurn();
        }
    }

    /**
     * The enemy takes the damage; at no life left the battle is won: experience to every member
     * (a level up at the threshold), silver and the enemy's drop, and the monster leaves the map
     * until it comes back.
     */
    void hit(String what, int damage) {
        enemyLife -= damage;
        say(what + "，造成" + damage + "点伤害");
        if (enemyLife > 0) {
            return;
        }
        result = 1;
        int level = GameCanvas.getEnemyValue(enemy, 1);
        int experience = 20 * level;
        int silver = 15 * level;
        canvas.gold += silver;
        say("战斗胜利！获得经验" + experience + "，银子" + silver + "两");
        int drop = EnemyTable.dropIds[enemy];
        if (drop >= 0) {
            GameCanvas.itemCounts[drop]++;
            say("获得" + GameCanvas.itemNames[drop]);
        }
        for (int i = 0; i < GameCanvas.party.size(); i++) {
            int h = hero(i);
            GameCanvas.heroExperience[h][0] += experience;
            if (GameCanvas.heroExperience[h][0] >= GameCanvas.heroExperience[h][1]) {
                canvas.levelUp(h);
                say(GameCanvas.heroNames[h] + "升到了" + GameCanvas.statValues[h][8] + "级！");
            }
        }
        if (monster != null) {
            monster.state = 4;
            monster.defeatTime = System.currentTimeMillis();
            monster.pauseTime = 0;
            GameCanvas.defeatedMonsters.addElement(monster);
        }
    }

    /**
     * Ends the battle: back to the map, and to its music after a boss.
     */
    public void close() {
        GameCanvas.inBattle = false;
        choiceList = null;
        mode = 0;
        messages.removeAllElements();
        if (bossBattle) {
            bossBattle = false;
            canvas.playMusic(1);
        }
        GameCanvas.gameState = 18;
    }

    /**
     * The party stands again: the battle ends as lost, its members alive.
     */
    public void restoreAll() {
        result = 2;
        turn = -1;
    }

    public void paint(Graphics g) {
        g.setClip(0, 0, 360, 360);
        g.setColor(0x202040);
        g.fillRect(0, 0, 360, 360);
        if (enemyImage != null && enemyLife > 0) {
            g.drawImage(enemyImage, 180, 110, Graphics.HCENTER | Graphics.VCENTER);
        }
        int full = GameCanvas.getEnemyValue(enemy, 2);
        DrawUtil.drawText(g, EnemyTable.names[enemy], 130, 20, GameCanvas.colorYellow, 0);
        g.setColor(GameCanvas.colorRed);
        g.fillRect(130, 44, 100 * Math.max(0, enemyLife) / full, 6);
        for (int i = 0; i < GameCanvas.party.size(); i++) {
            int h = hero(i);
            int y = 200 + i * 22;
            int[] s = GameCanvas.statValues[h];
            DrawUtil.drawText(g, GameCanvas.heroNames[h] + "  生命 " + s[0] + "/" + s[6] + "  灵力 " + s[1] + "/" + s[7],
                    150, y, i == turn ? GameCanvas.colorYellow : GameCanvas.colorWhite, 0);
        }
        if (choiceList != null && GameCanvas.gameState == 15) {
            choiceList.paint(g);
        }
    }
}
