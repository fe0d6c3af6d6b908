/*
 * Places the leader at 314,284 and holds the up key, expecting it to slide left round the block
 * and carry on upward above y 200.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SlideTest {
    @Test
    public void slidesRoundTheCornerOfAWall() throws Exception {
        GameDriver.newGame();
        Actor leader = GameCanvas.player;
        GameDriver.putLeader(314, 284);
        GameDriver.hold(GameDriver.UP, 1500);
        assertTrue("it went sideways round the block", leader.posX < 314);
        assertTrue("and on upwards past it", leader.posY < 200);
    }
}
