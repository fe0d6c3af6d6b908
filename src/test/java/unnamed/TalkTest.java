/*
 * Walks the leader right into the NPC 老王, presses OK and follows the dialog: the NPC turns, its
 * lines type out, and OK first completes the page and then advances it. Finishing the scene sets
 * side mission 0 to 1.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TalkTest {
    @Test
    public void okBesideAnNpcTurnsItAndRunsItsDialog() throws Exception {
        GameCanvas canvas = GameDriver.newGame();
        GameDriver.putLeader(128, 128);
        GameDriver.hold(GameDriver.RIGHT, 1500);
        Actor oldMan = canvas.game.findActor("老王");
        assertEquals("faces down before", 1, oldMan.direction);
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(10, 2000);
        assertEquals("turns to the leader", 2, oldMan.direction);
        assertEquals("老王", canvas.speakerName);
        assertTrue(GameCanvas.dialogLines[0].startsWith("年轻人"));
        assertTrue("typed out", canvas.typedCharCount > 0 || canvas.typingStage > 0);
        // While a page is still typing, OK completes it; the following OK moves on to the leader's
        // reply.
        GameDriver.press(GameDriver.OK);
        assertTrue("OK shows the whole page", canvas.pageFullyShown);
        GameDriver.press(GameDriver.OK);
        assertEquals("the leader answers", "肖克", canvas.speakerName);
        GameDriver.finishScene(5000);
        assertEquals("the side task is started", 1, GameCanvas.sideMissionStates[0]);
    }
}
