/*
 * Walks the title's exit path, one step left of the first entry. Its confirm screen (state 34) is
 * left with RS, back to the title. Choosing it again and pressing LS reaches state 35, whose OK
 * ends the MIDlet and stops the canvas frame loop.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import com.dobetter.client.GameMidlet;
import org.junit.Test;

public class LeaveTest {
    @Test
    public void exitConfirmThenMoreGamesThenTheMidletEnds() throws Exception {
        GameCanvas canvas = GameDriver.toTitle(GameDriver.RS);
        GameDriver.press(GameDriver.LEFT);
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(34, 2000);
        GameDriver.press(GameDriver.RS);
        GameDriver.waitFor(1, 2000);
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(34, 2000);
        GameDriver.press(GameDriver.LS);
        GameDriver.waitFor(35, 2000);
        GameDriver.press(GameDriver.OK);
        assertTrue("the MIDlet ended", GameMidlet.ended);
        assertTrue("the frame loop stopped", canvas.stopped);
    }
}
