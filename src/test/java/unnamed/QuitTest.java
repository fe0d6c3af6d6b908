/*
 * Checks that choosing the title entry two steps right ends the MIDlet straight after the key
 * press.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import com.dobetter.client.GameMidlet;
import org.junit.Test;

public class QuitTest {
    @Test
    public void thirdTitleEntryEndsTheMidletAtOnce() throws Exception {
        GameDriver.toTitle(GameDriver.RS);
        GameDriver.press(GameDriver.RIGHT);
        GameDriver.press(GameDriver.RIGHT);
        GameDriver.press(GameDriver.OK);
        assertTrue(GameMidlet.ended);
    }
}
