package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The battle and skill system, drawn over the map in state 15 while GameCanvas.autoSave is up.
 * skillData holds the rows of /skill.tbd; each hero's learnt skills are listEntries[hero][0..
 * listSizes[hero]].
 */
public class Overlay {
    /**
     * Most skills the tables may hold.
     */
    static final int MAX_SKILLS = 64;
    public static int mode;
    public static int skillCount;
    public static short[][] skillData;

    /**
     * A message shown over the battle.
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
    public byte[][] listEntries = new byte[4][MAX_SKILLS];
    public byte[] listSizes = {-1, -1, -1, -1};
    public ListMenu statusList;
    public Popup popup;
    public boolean bossBattle;

    public Overlay(GameCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * The hero learns the skill, which joins the end of the hero's list.
     */
    public void addItem(int owner, byte skill, boolean announce) {
        if (skillLevels[owner][skill] == 0) {
            skillLevels[owner][skill] = 1;
            listSizes[owner]++;
            listEntries[owner][listSizes[owner]] = skill;
        }
        if (announce) {
            canvas.game.showMessage(GameCanvas.heroNames[owner] + "学会了" + SkillInfoTable.names[skill], 0, true, false);
        }
    }

    // The battle below is written under issue 6.

    public void update() {
    }

    public void paint(Graphics g) {
    }

    public void close() {
    }

    public void restoreAll() {
    }

    public void onSelect(int index) {
    }
}
