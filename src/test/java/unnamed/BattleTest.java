/*
 * Wins a battle against the wolf on the second stage and checks its rewards: silver, the drop, a
 * level that brings two skills, and the second member's 5 percent spirit growth. It then saves and
 * goes back to the map. It checks that the defeated wolf returns once 60 s have passed since its
 * defeat. Last, it starts a new game from the title, which must reset learnt skill levels and the
 * last chosen skill.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BattleTest {
    @Test
    public void wonBattleGivesExperienceLevelSkillsGoldAndDropAndTheMonsterComesBack() throws Exception {
        GameCanvas canvas = GameDriver.newGame();
        GameDriver.toSecondStage();
        Actor wolf = canvas.game.findActor("野狼");
        // Level 4 means this single win lifts the leader to 5, the level the skill checks below
        // expect.
        GameCanvas.statValues[0][8] = 4;
        int gold = canvas.gold;
        int drops = GameCanvas.itemCounts[31];
        int spirit = GameCanvas.statValues[1][7];
        GameDriver.putLeader(172, 128);
        GameDriver.hold(GameDriver.RIGHT, 300);
        GameDriver.waitFor(15, 3000);
        assertTrue(GameCanvas.inBattle);
        GameDriver.fight(30000);
        GameDriver.finishScene(5000);
        assertEquals("silver", gold + 30, canvas.gold);
        assertEquals("the wolf's drop", drops + 1, GameCanvas.itemCounts[31]);
        assertEquals("level up", 5, GameCanvas.statValues[0][8]);
        assertEquals("the skills of level 5", 1, canvas.battle.skillLevels[0][1]);
        assertEquals(1, canvas.battle.skillLevels[0][2]);
        // Integer growth rounds down: a spirit of 40 would become 40 * 105 / 100 = 42.
        assertEquals("the second member's own growth", spirit * 105 / 100, GameCanvas.statValues[1][7]);
        assertEquals("gone from the map", 4, wolf.state);
        assertTrue(GameCanvas.defeatedMonsters.contains(wolf));
        // Command 2 saves; the RS presses then walk back out through states 6 and 7 to the map
        // (state 18).
        GameDriver.menuCommand(2);
        GameDriver.waitFor(6, 2000);
        GameDriver.press(GameDriver.RS);
        GameDriver.waitFor(7, 2000);
        GameDriver.press(GameDriver.RS);
        GameDriver.press(GameDriver.RS);
        GameDriver.waitFor(18, 2000);
        // Moving the defeat time back by 61 s puts it past the 60 s the assert names; the 200 ms
        // sleep gives the running game time to react.
        wolf.defeatTime -= 61000;
        Thread.sleep(200);
        assertEquals("back after 60 s", 1, wolf.state);
        assertFalse(GameCanvas.defeatedMonsters.contains(wolf));

        // Command 5 leads to state 39, where OK goes to the title; OK there starts a new game.
        GameDriver.menuCommand(5);
        GameDriver.waitFor(39, 2000);
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(1, 2000);
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(10, 5000);
        GameDriver.finishScene(15000);
        assertEquals("a new game forgets the last game's skills", 0, canvas.battle.skillLevels[0][1]);
        assertEquals(1, canvas.battle.lastSkillIndex[0]);
    }
}
