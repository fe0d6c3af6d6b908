/*
 * Checks that the gate leads to the second stage, with its name, place, a 400 px wide map and the
 * first task finished. It also checks that walking down from the given point ends the road in the
 * credits, which RS leaves for the map.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CreditsTest {
    @Test
    public void gateChangesStageAndTheRoadEndsInCredits() throws Exception {
        GameCanvas canvas = GameDriver.newGame();
        GameDriver.toSecondStage();
        assertEquals("2", Game.stageName);
        assertEquals("城外", canvas.placeName);
        assertEquals(400, canvas.boardMap.pixelWidth);
        assertEquals("task finished", 2, GameCanvas.missionStates[0]);
        GameDriver.putLeader(288, 248);
        GameDriver.hold(GameDriver.DOWN, 300);
        GameDriver.waitFor(25, 2000);
        assertEquals("大唐奇案", GameCanvas.creditLines[0]);
        GameDriver.press(GameDriver.RS);
        GameDriver.waitFor(18, 2000);
    }
}
