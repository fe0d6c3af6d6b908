/*
 * Saves next to the old man and loads saves twice. The first save fills the empty slot, and saving
 * again asks before overwriting. Gold and a member's level are then changed and the leader moved.
 * Loading from the title must bring back position, gold, party, levels, equipment, task, variable,
 * items, skills, stage, place and the parcel. A later save made after picking up the parcel is
 * loaded from the menu, which must restore gold and keep the parcel gone.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SaveLoadTest {
    @Test
    public void savedGameComesBackFromTheTitleAndFromTheMenu() throws Exception {
        GameCanvas canvas = GameDriver.newGame();
        Actor oldMan = canvas.game.findActor("老王");
        // Starting 40 px above him and walking down stops the leader against the old man, so the
        // saved position touches him.
        GameDriver.putLeader(oldMan.posX, oldMan.posY - 40);
        GameDriver.hold(GameDriver.DOWN, 1000);
        assertTrue("touching the old man from above", canvas.touchingNpc);
        int x = GameCanvas.player.posX;
        int y = GameCanvas.player.posY;
        int gold = canvas.gold;
        GameDriver.menuCommand(2);
        GameDriver.waitFor(6, 2000);
        // In a new game the first slot is empty, so OK saves at once without a question.
        assertEquals("存档一： 没有存档", GameCanvas.saveSlots[0]);
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(11, 2000);
        assertEquals("游戏已保存", GameCanvas.messageLines[0]);
        GameDriver.waitFor(18, 3000);
        GameDriver.menuCommand(2);
        GameDriver.waitFor(6, 2000);
        assertEquals("the slot shows its label", "存档一：  长安城", GameCanvas.saveSlots[0]);
        GameDriver.press(GameDriver.OK);
        assertTrue("asks before overwriting", canvas.overwriteConfirmShown);
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(18, 3000);

        // These changes come after the save, so the load has something to undo.
        canvas.gold = 1;
        GameCanvas.statValues[1][8] = 9;
        // Walking up moves the leader off the saved point.
        GameDriver.hold(GameDriver.UP, 500);
        GameDriver.menuCommand(5);
        GameDriver.waitFor(39, 2000);
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(1, 2000);
        // The entry one step right on the title opens the slot list (state 5); two OKs choose the
        // first slot, and the load goes through the loading screen (state 2) to the map.
        GameDriver.press(GameDriver.RIGHT);
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(5, 2000);
        GameDriver.press(GameDriver.OK);
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(2, 2000);
        GameDriver.waitFor(18, 5000);
        GameDriver.finishScene(3000);
        assertEquals(gold, canvas.gold);
        assertEquals(x, GameCanvas.player.posX);
        assertEquals(y, GameCanvas.player.posY);
        assertEquals("the party", 2, GameCanvas.party.size());
        assertEquals(1, GameCanvas.statValues[1][8]);
        assertEquals("equipment", 0, GameCanvas.equippedItems[0][0]);
        assertEquals("task", 1, GameCanvas.missionStates[0]);
        assertEquals("variable", 1, Game.getValue("asked"));
        assertEquals("items", 2, GameCanvas.itemCounts[31]);
        assertEquals("skills", 3, canvas.battle.learntSkills[0][1]);
        assertEquals("1", Game.stageName);
        assertEquals("长安城", canvas.placeName);
        assertNotNull("saved before the pickup: the parcel is there", canvas.game.findActor("包裹"));
        // Holding UP must move the leader above the saved y, showing he walks after a load.
        GameDriver.hold(GameDriver.UP, 500);
        assertTrue("the leader walks after the load", GameCanvas.player.posY < y);

        // Touching the parcel picks it up, and the save that follows overwrites the slot with that
        // state.
        GameDriver.putLeader(600, 488);
        GameDriver.hold(GameDriver.RIGHT, 500);
        GameDriver.finishScene(5000);
        GameDriver.menuCommand(2);
        GameDriver.waitFor(6, 2000);
        GameDriver.press(GameDriver.OK);
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(18, 3000);
        canvas.gold = 1;
        // Command 1 loads from the menu; gold set to 1 must come back to the saved value.
        GameDriver.menuCommand(1);
        GameDriver.waitFor(5, 2000);
        GameDriver.press(GameDriver.OK);
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(18, 5000);
        GameDriver.finishScene(3000);
        assertEquals("loaded from the menu", gold, canvas.gold);
        assertNull("saved after the pickup: the parcel is gone", canvas.game.findActor("包裹"));
    }
}
