/*
 * Opens the about page, two steps left on the title, and waits up to 10 s for it to scroll up by
 * itself. It then checks that UP moves the text back down and that RS returns to the title.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HelpTest {
    @Test
    public void aboutPageScrollsByItselfThenByKeysAndRsGoesBack() throws Exception {
        GameCanvas canvas = GameDriver.toTitle(GameDriver.RS);
        GameDriver.press(GameDriver.LEFT);
        GameDriver.press(GameDriver.LEFT);
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(3, 2000);
        assertTrue(canvas.introTextLines[2].contains("关于"));
        long end = System.currentTimeMillis() + 10000;
        while (!canvas.autoScrollDone) {
            assertTrue("the page scrolls to its end", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        // textScrollY turns negative as the text rises, so a larger value after UP means it
        // scrolled back.
        int bottom = canvas.textScrollY;
        assertTrue("scrolled up by itself", bottom < 0);
        GameDriver.press(GameDriver.UP);
        Thread.sleep(300);
        assertTrue("up scrolls back", canvas.textScrollY > bottom);
        GameDriver.press(GameDriver.RS);
        GameDriver.waitFor(1, 2000);
    }
}
