/*
 * Uses the healing item from the map menu three times, with the menu's OK path choosing member and
 * item. The first use raises life from 50, and the second is capped at the maximum and uses up the
 * last item. The third use finds none left and shows the empty message.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ItemUseTest {
    @Test
    public void itemRaisesLifeUpToTheMaximumAndItsCountFallsThenNoItemsLeft() throws Exception {
        GameCanvas canvas = GameDriver.newGame();
        GameCanvas.statValues[0][0] = 50;
        GameDriver.press(GameDriver.LS);
        GameDriver.waitFor(7, 2000);
        GameDriver.press(GameDriver.RIGHT);
        GameDriver.press(GameDriver.RIGHT);
        GameDriver.press(GameDriver.OK);
        GameDriver.press(GameDriver.OK);
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(11, 2000);
        assertEquals("肖克使用了药品1", GameCanvas.messageLines[0]);
        // The item adds 30 percent of the 200 maximum, which is 60, so life goes from 50 to 110.
        assertEquals("30 in 100 of 200 more", 110, GameCanvas.statValues[0][0]);
        assertEquals(1, GameCanvas.itemCounts[31]);
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(7, 2000);
        // At 190, another 60 would pass the maximum, so life must stop at 200.
        GameCanvas.statValues[0][0] = 190;
        GameDriver.press(GameDriver.OK);
        GameDriver.press(GameDriver.OK);
        GameDriver.press(GameDriver.OK);
        assertEquals("no more than the maximum", 200, GameCanvas.statValues[0][0]);
        assertEquals(0, GameCanvas.itemCounts[31]);
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(7, 2000);
        GameDriver.press(GameDriver.OK);
        GameDriver.press(GameDriver.OK);
        GameDriver.press(GameDriver.OK);
        assertEquals("穷人，包里没有道具可以吃了。", GameCanvas.messageLines[0]);
    }
}
