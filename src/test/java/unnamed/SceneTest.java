/*
 * Follows the opening scene step by step. The view pans (state 23), and the leader and the old man
 * walk their scripted steps. A message waits for OK and a story screen for RS. The task is
 * accepted, and gold and items are given. A choice (state 101) is answered with its second option.
 * The test then runs a script text directly to check pans that cancel out and a message that opens
 * with a line break.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SceneTest {
    @Test
    public void openingScenePansWaitsForMovesAndShowsMessageStoryRewardsAndChoice() throws Exception {
        GameCanvas canvas = GameDriver.toTitle(GameDriver.RS);
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(10, 5000);
        GameDriver.press(GameDriver.OK);
        GameDriver.press(GameDriver.OK);
        Actor oldMan = canvas.game.findActor("老王");
        int highest = oldMan.posY;
        long end = System.currentTimeMillis() + 8000;
        // Polls every 5 ms for at most 8 s, keeping the old man's smallest y, since he walks up
        // and back before the first message (state 11).
        while (GameCanvas.gameState != 11 && System.currentTimeMillis() < end) {
            highest = Math.min(highest, oldMan.posY);
            Thread.sleep(5);
        }
        // Fails here if the message never came within the loop's 8 s.
        GameDriver.waitFor(11, 100);
        assertTrue("the view panned", GameDriver.passed(23));
        // From 128, the leader walks 24 px down, and the old man walks 12 px up to 116 and back to
        // 128.
        assertEquals("the leader's scripted walk", 128 + 24, GameCanvas.player.posY);
        assertEquals("the old man's scripted walk up", 128 - 12, highest);
        assertEquals("and back to where the stage places him", 128, oldMan.posY);
        assertEquals("长安城，大唐的都城。", GameCanvas.messageLines[0]);
        Thread.sleep(500);
        assertEquals("the message waits for OK", 11, GameCanvas.gameState);
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(24, 2000);
        Thread.sleep(500);
        assertEquals("the story waits for RS", 24, GameCanvas.gameState);
        GameDriver.press(GameDriver.RS);
        GameDriver.waitFor(11, 2000);
        assertEquals("接受任务：" + GameCanvas.missionNames[0], GameCanvas.messageLines[0]);
        assertEquals(1, GameCanvas.missionStates[0]);
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(11, 2000);
        assertEquals(150, canvas.gold);
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(11, 2000);
        assertEquals(2, GameCanvas.itemCounts[31]);
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(101, 2000);
        // DOWN selects the second option, stored as optionIndex 1.
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(10, 2000);
        assertEquals(1, Game.getValue("optionIndex"));
        assertTrue(GameCanvas.dialogLines[0].startsWith("先四处走走"));
        GameDriver.finishScene(5000);
        assertEquals(1, Game.getValue("asked"));
        int x = GameCanvas.cameraOffsetX;
        int y = GameCanvas.cameraOffsetY;
        // The two pans are equal and opposite, so the camera must end where it started. The
        // message text starts with an escaped line break, so its words land on the second line.
        canvas.game.runScriptText("pan -25 -25 10\npan 25 25 10\nmsg \\n一路平安");
        GameDriver.waitFor(11, 3000);
        assertEquals("the view comes back", x, GameCanvas.cameraOffsetX);
        assertEquals(y, GameCanvas.cameraOffsetY);
        assertEquals("a message may open with a line break", "一路平安", GameCanvas.messageLines[1]);
    }
}
