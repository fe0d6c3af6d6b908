package unnamed;

import org.junit.Test;

public class MenuCommandsTest {
    static void command(int index) throws Exception {
        for (int i = 0; i < index; i++) {
            GameDriver.press(GameDriver.DOWN);
        }
        GameDriver.press(GameDriver.OK);
    }

    @Test
    public void commandsOpenSoundAndHelpAndGoBackToTheTitle() throws Exception {
        GameDriver.newGame();
        GameDriver.press(GameDriver.LS);
        GameDriver.waitFor(7, 2000);
        GameDriver.press(GameDriver.LEFT);
        GameDriver.press(GameDriver.OK);
        command(3);
        GameDriver.waitFor(33, 2000);
        GameDriver.press(GameDriver.RS);
        GameDriver.waitFor(7, 2000);
        command(4);
        GameDriver.waitFor(4, 2000);
        GameDriver.press(GameDriver.RS);
        GameDriver.waitFor(7, 2000);
        command(0);
        GameDriver.waitFor(18, 2000);
        GameDriver.press(GameDriver.LS);
        GameDriver.waitFor(7, 2000);
        GameDriver.press(GameDriver.LEFT);
        GameDriver.press(GameDriver.OK);
        command(5);
        GameDriver.waitFor(39, 2000);
        GameDriver.press(GameDriver.RS);
        GameDriver.waitFor(18, 2000);
        GameDriver.press(GameDriver.LS);
        GameDriver.waitFor(7, 2000);
        GameDriver.press(GameDriver.LEFT);
        GameDriver.press(GameDriver.OK);
        command(5);
        GameDriver.waitFor(39, 2000);
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(1, 2000);
    }
}
