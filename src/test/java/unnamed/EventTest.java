/*
 * Checks an event tile and a touched actor. Stepping onto the well's tile shows its text and sets
 * the variable well to 1, and walking on does not start it again. Touching the parcel runs its
 * scene, removes it and finishes the side task. Talking to the old man afterwards leaves that task
 * finished.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class EventTest {
    @Test
    public void eventTileRunsOncePerTileAndTouchedActorOnce() throws Exception {
        GameCanvas canvas = GameDriver.newGame();
        GameDriver.putLeader(408, 328);
        GameDriver.hold(GameDriver.DOWN, 500);
        GameDriver.waitFor(10, 2000);
        assertEquals("一口古井，井水清凉。", GameCanvas.dialogLines[0]);
        GameDriver.press(GameDriver.OK);
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(18, 2000);
        GameDriver.hold(GameDriver.DOWN, 150);
        assertEquals(18, GameCanvas.gameState);
        assertEquals("ran once", 1, Game.getValue("well"));
        GameDriver.putLeader(600, 488);
        GameDriver.hold(GameDriver.RIGHT, 500);
        GameDriver.waitFor(10, 2000);
        GameDriver.finishScene(5000);
        assertNull("the parcel is gone", canvas.game.findActor("包裹"));
        assertEquals("the side task is finished", 2, GameCanvas.sideMissionStates[0]);
        // Holding right for 1.5 s from this point reaches the old man, and OK talks to him.
        GameDriver.putLeader(128, 128);
        GameDriver.hold(GameDriver.RIGHT, 1500);
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(10, 2000);
        GameDriver.finishScene(5000);
        assertEquals("the old man leaves it finished", 2, GameCanvas.sideMissionStates[0]);
    }
}
