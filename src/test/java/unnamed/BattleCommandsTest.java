/*
 * Drives a battle on the second stage through its skill and item commands. The leader picks the
 * first skill from the skill list, which costs spirit and hurts the wolf. The second member then
 * uses an item. The fight is then won, and the second member levels from 51 to 52.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BattleCommandsTest {
    /**
     * Polls every 50 ms, for about 5 s at most, until the battle waits for a command (game state
     * 15, mode 0); on timeout it returns quietly, so the next assert fails instead.
     */
    static void waitForCommand() throws Exception {
        for (int i = 0; i < 100 && !(GameCanvas.gameState == 15 && Battle.mode == 0); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void skillCostsSpiritAndHurtsItemIsUsedUp() throws Exception {
        GameCanvas canvas = GameDriver.newGame();
        GameDriver.toSecondStage();
        // Level 51 is set so that this one win takes the second member to exactly 52.
        GameCanvas.statValues[1][8] = 51;
        GameDriver.putLeader(172, 128);
        GameDriver.hold(GameDriver.RIGHT, 300);
        waitForCommand();
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.OK);
        assertEquals("the skill list", 2, Battle.mode);
        int life = canvas.battle.enemyLife;
        GameDriver.press(GameDriver.OK);
        // The leader has 60 spirit here, so it must fall by exactly the first skill's cost.
        assertEquals("spirit paid", 60 - Battle.skillData[0][1], GameCanvas.statValues[0][1]);
        assertTrue("the wolf is hurt", canvas.battle.enemyLife < life);
        waitForCommand();
        assertEquals("the second member's turn", 1, canvas.battle.turn);
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.OK);
        assertEquals("the item list", 6, Battle.mode);
        GameDriver.press(GameDriver.OK);
        assertEquals(1, GameCanvas.itemCounts[31]);
        GameDriver.fight(30000);
        GameDriver.finishScene(5000);
        assertEquals("levels past 51", 52, GameCanvas.statValues[1][8]);
    }
}
