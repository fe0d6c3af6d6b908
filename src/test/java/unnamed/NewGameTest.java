/*
 * Starts a new game from the title and checks the loading screen (state 2) shows a tip. The load
 * counter must reach its total by the opening dialog (state 10). The leader must be among the
 * entities in the first place, with the speaker's name shown. The opening scene must end with free
 * walking.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NewGameTest {
    @Test
    public void loadingScreenThenTheFirstStageWithTheLeaderAndItsName() throws Exception {
        GameCanvas canvas = GameDriver.toTitle(GameDriver.RS);
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(2, 2000);
        assertNotNull("a tip", GameCanvas.hintLabel);
        GameDriver.waitFor(10, 5000);
        assertTrue("the bar filled", Game.loadedCount == Game.loadTotal);
        assertEquals("肖克", canvas.speakerName);
        assertTrue(GameCanvas.entities.contains(GameCanvas.player));
        assertEquals("长安城", canvas.placeName);
        GameDriver.finishScene(15000);
        assertEquals("the player walks freely", 5, Game.state);
    }
}
