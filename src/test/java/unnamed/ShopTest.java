/*
 * Buys and sells the item in slot 34 at the shopkeeper's shop (state 109) through its amount
 * screen (state 112). Two are bought for 60 silver, and both are sold back for half. Then, with
 * only 10 silver, a purchase is refused and nothing changes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ShopTest {
    /**
     * Talks to the shopkeeper, whose dialog opens the item shop.
     */
    static void openShop() throws Exception {
        // Standing left of the shopkeeper and walking right brings the leader to him; OK talks,
        // and two more OKs end the dialog in the shop.
        GameDriver.putLeader(540, 408);
        GameDriver.hold(GameDriver.RIGHT, 300);
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(10, 2000);
        GameDriver.press(GameDriver.OK);
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(109, 2000);
    }

    @Test
    public void buyAndSellAnItemAndAPurchaseBeyondTheGoldIsRefused() throws Exception {
        GameCanvas canvas = GameDriver.newGame();
        openShop();
        int gold = canvas.gold;
        GameDriver.press('#');
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(112, 2000);
        GameDriver.press(GameDriver.OK);
        GameDriver.press(GameDriver.RIGHT);
        GameDriver.press(GameDriver.RIGHT);
        // Each RIGHT raises the amount by one, so two presses give 2.
        assertEquals(2, GameCanvas.buyCount);
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(11, 2000);
        assertEquals("购买成功！", GameCanvas.messageLines[0]);
        // Two at 30 silver each cost 60.
        assertEquals(gold - 60, canvas.gold);
        assertEquals(2, GameCanvas.itemCounts[34]);
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(112, 2000);
        GameDriver.press(GameDriver.RS);
        GameDriver.waitFor(109, 2000);
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(112, 2000);
        GameDriver.press(GameDriver.OK);
        for (int i = 0; i < 3; i++) {
            GameDriver.press(GameDriver.RIGHT);
        }
        // A third RIGHT is ignored, since the count cannot pass the 2 held.
        assertEquals("no more than held", 2, GameCanvas.buyCount);
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(11, 2000);
        assertEquals("卖出成功！", GameCanvas.messageLines[0]);
        // Selling pays half of 30, which is 15 each, so after buying and selling the net loss is
        // 30.
        assertEquals("half the price", gold - 30, canvas.gold);
        assertEquals(0, GameCanvas.itemCounts[34]);
        GameDriver.finishScene(5000);

        // With 10 silver, a single RIGHT already asks for more than the gold covers, so the
        // refusal message appears and the amount stays 0.
        canvas.gold = 10;
        openShop();
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(112, 2000);
        GameDriver.press(GameDriver.OK);
        GameDriver.press(GameDriver.RIGHT);
        GameDriver.waitFor(11, 2000);
        assertEquals("真遗憾，钱不够", GameCanvas.messageLines[0]);
        assertEquals(0, GameCanvas.buyCount);
        assertEquals(10, canvas.gold);
    }
}
