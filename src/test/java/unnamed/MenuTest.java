/*
 * Works the status and task pages of the map menu. It switches members with the 0 key. It tries to
 * upgrade the leader's equipment, first below the level, then without enough silver, then with
 * both enough. It reads a skill's description and the main task, then finds the side task page
 * empty.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuTest {
    @Test
    public void statusPageSwitchesMemberUpgradesEquipmentAndListsSkillsThenTaskPage() throws Exception {
        GameCanvas canvas = GameDriver.newGame();
        GameDriver.press(GameDriver.LS);
        GameDriver.waitFor(7, 2000);
        // The 0 key switches between the two members, wrapping from 1 back to 0.
        GameDriver.press('0');
        assertEquals("0 switches member", 1, canvas.memberIndex);
        GameDriver.press('0');
        assertEquals(0, canvas.memberIndex);
        int gold = canvas.gold;
        int attack = GameCanvas.statValues[0][2];
        GameDriver.press(GameDriver.OK);
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.OK);
        GameDriver.press(GameDriver.OK);
        GameDriver.press(GameDriver.OK);
        // The upgrade asks to confirm, and LS confirms it.
        assertTrue("asks to confirm", canvas.upgradeConfirmOpen);
        GameDriver.press(GameDriver.LS);
        assertEquals("level 1 is below the next grade's 6", 0, GameCanvas.equippedItems[0][0]);
        // Level 6 meets the next grade's need, but 10 silver is below its 100 cost, so nothing
        // changes.
        GameCanvas.statValues[0][8] = 6;
        canvas.gold = 10;
        GameDriver.press(GameDriver.OK);
        GameDriver.press(GameDriver.LS);
        assertEquals("too little silver", 0, GameCanvas.equippedItems[0][0]);
        assertEquals(10, canvas.gold);
        canvas.gold = gold;
        GameDriver.press(GameDriver.OK);
        GameDriver.press(GameDriver.LS);
        // With both level and silver enough, the first slot moves to grade 1 for 100 silver and
        // attack rises by 10.
        assertEquals("the next grade", 1, GameCanvas.equippedItems[0][0]);
        assertEquals("costs silver", gold - 100, canvas.gold);
        assertEquals("attack rises", attack + 10, GameCanvas.statValues[0][2]);
        GameDriver.press(GameDriver.RS);
        GameDriver.press(GameDriver.RS);
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.OK);
        GameDriver.press(GameDriver.DOWN);
        // After DOWN the cursor rests on the second learnt skill, so its description is shown.
        byte skill = canvas.battle.learntSkills[0][1];
        assertEquals(SkillInfoTable.descriptions[skill], GameCanvas.textRenderer.text);
        GameDriver.press(GameDriver.RS);
        GameDriver.press(GameDriver.RS);
        GameDriver.press(GameDriver.RIGHT);
        GameDriver.press(GameDriver.OK);
        assertEquals(GameCanvas.missionNames[0], GameCanvas.gameMenuList.items[0]);
        assertEquals(GameCanvas.missionDescriptions[0], GameCanvas.textRenderer.text);
        // RIGHT moves from the main task page to the side task page.
        GameDriver.press(GameDriver.RIGHT);
        assertEquals("no side task", "没有任务", GameCanvas.gameMenuList.items[0]);
        GameDriver.press(GameDriver.RS);
        GameDriver.press(GameDriver.RS);
        GameDriver.waitFor(18, 2000);
    }
}
