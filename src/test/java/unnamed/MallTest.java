/*
 * Checks that on the map the right soft key has a blank label and does nothing: the game stays in
 * state 18 and no status menu opens.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MallTest {
    @Test
    public void rightSoftKeyOnTheMapStaysClosed() throws Exception {
        GameCanvas canvas = GameDriver.newGame();
        assertEquals("blank label", "", canvas.rightLabel);
        GameDriver.press(GameDriver.RS);
        assertEquals(18, GameCanvas.gameState);
        assertNull(canvas.statusMenu);
    }
}
