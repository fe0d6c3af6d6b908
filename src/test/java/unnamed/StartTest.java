/*
 * Starts the game and answers the sound prompt with the left soft key. It then checks that
 * passed() saw 0 and 37, that sound is on and that the title cursor is at row 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void splashSoundPromptLogoThenTitleMenu() throws Exception {
        GameDriver.start();
        GameDriver.waitFor(38, 10000);
        GameDriver.press(GameDriver.LS);
        GameDriver.waitFor(1, 10000);
        assertTrue("splash shown", GameDriver.passed(0));
        assertTrue("logo shown", GameDriver.passed(37));
        assertEquals("sound on", 1, GameCanvas.soundSetting);
        assertEquals("title row", 0, GameMidlet_canvas().menuCursor);
    }

    /**
     * Reads GameMidlet's static canvas field.
     */
    static GameCanvas GameMidlet_canvas() {
        return com.dobetter.client.GameMidlet.canvas;
    }
}
