/*
 * Runs menu commands from the map. Sound (state 33) and help (state 4) each return to the menu
 * with RS, and OK on the first command goes back to the map. Back to the title first reaches state
 * 39, where RS stays on the map and OK reaches the title.
 */
package unnamed;

import org.junit.Test;

public class MenuCommandsTest {
    @Test
    public void commandsOpenSoundAndHelpAndGoBackToTheTitle() throws Exception {
        GameDriver.newGame();
        GameDriver.menuCommand(3);
        GameDriver.waitFor(33, 2000);
        GameDriver.press(GameDriver.RS);
        GameDriver.waitFor(7, 2000);
        // After RS the command list starts again at its first entry, so four steps down reach
        // help.
        for (int i = 0; i < 4; i++) {
            GameDriver.press(GameDriver.DOWN);
        }
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(4, 2000);
        GameDriver.press(GameDriver.RS);
        GameDriver.waitFor(7, 2000);
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(18, 2000);
        GameDriver.menuCommand(5);
        GameDriver.waitFor(39, 2000);
        GameDriver.press(GameDriver.RS);
        GameDriver.waitFor(18, 2000);
        GameDriver.menuCommand(5);
        GameDriver.waitFor(39, 2000);
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(1, 2000);
    }
}
