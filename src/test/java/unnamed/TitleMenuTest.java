/*
 * Chooses sound off with the right soft key, then moves the title cursor over its seven rows,
 * checking wrap in both directions and that the key '6' acts as right.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.dobetter.client.GameMidlet;
import org.junit.Test;

public class TitleMenuTest {
    @Test
    public void leftAndRightMoveOverTheSevenRowsAndWrap() throws Exception {
        GameDriver.start();
        GameDriver.waitFor(38, 10000);
        GameDriver.press(GameDriver.RS);
        GameDriver.waitFor(1, 10000);
        assertEquals("sound off", 0, GameCanvas.soundSetting);
        GameDriver.press(GameDriver.RIGHT);
        GameDriver.press(GameDriver.RIGHT);
        assertEquals(2, GameMidlet.canvas.menuCursor);
        // From row 2, three lefts go to 1, then 0, then wrap to 6.
        GameDriver.press(GameDriver.LEFT);
        GameDriver.press(GameDriver.LEFT);
        GameDriver.press(GameDriver.LEFT);
        assertEquals("left from the first row wraps to the last", 6, GameMidlet.canvas.menuCursor);
        GameDriver.press('6');
        assertEquals("6 is right, back to the first row", 0, GameMidlet.canvas.menuCursor);
    }
}
