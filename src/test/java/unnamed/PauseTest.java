/*
 * Hides the canvas behind a Form on the title with sound on, so the game pauses in state 126 and
 * drops its music. Showing the canvas again, even after a second hide, keeps it paused. RS then
 * resumes the title and its music.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import com.dobetter.client.GameMidlet;
import org.junit.Test;

public class PauseTest {
    @Test
    public void hiddenGamePausesAndRsResumesWithMusic() throws Exception {
        GameCanvas canvas = GameDriver.toTitle(GameDriver.LS);
        Display display = Display.getDisplay(GameMidlet.instance);
        display.setCurrent(new Form("call"));
        GameDriver.waitFor(126, 2000);
        assertNull("music stopped", GameCanvas.music);
        display.setCurrent(canvas);
        // The sleeps give the game time to leave state 126 if showing the canvas were enough to
        // resume.
        Thread.sleep(300);
        assertEquals(126, GameCanvas.gameState);
        display.setCurrent(new Form("second call"));
        Thread.sleep(300);
        display.setCurrent(canvas);
        Thread.sleep(300);
        assertEquals(126, GameCanvas.gameState);
        GameDriver.press(GameDriver.RS);
        GameDriver.waitFor(1, 2000);
        assertNotNull("music resumed", GameCanvas.music);
    }
}
