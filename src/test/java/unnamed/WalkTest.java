/*
 * Walks the leader into walls and an NPC from set positions, checking where it stops, that the
 * camera offset clamps at the map edges and that it tracks the leader vertically.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WalkTest {
    @Test
    public void arrowsWalkWallsAndNpcsStopTheViewFollowsAndClamps() throws Exception {
        GameDriver.newGame();
        GameDriver.putLeader(128, 128);
        Actor leader = GameCanvas.player;
        GameDriver.hold(GameDriver.LEFT, 1500);
        assertEquals("the wall of column 0 stops it", 40, leader.posX);
        assertEquals("the view stays at the map's left edge", 0, GameCanvas.cameraOffsetX);
        GameDriver.hold(GameDriver.RIGHT, 3000);
        assertEquals("the old man at column 6 stops it", 224, leader.posX);
        GameDriver.putLeader(600, 532);
        // The key '6' moves right like the arrow.
        GameDriver.hold('6', 3000);
        assertEquals("the wall of the last column stops it", 732, leader.posX);
        assertEquals("the view stops at the map's right edge", -440, GameCanvas.cameraOffsetX);
        GameDriver.hold(GameDriver.UP, 2000);
        assertTrue(leader.posY < 420);
        // The vertical offset is 180 minus posY minus 12; at posY 400 that would be -232.
        assertEquals("the view follows", 180 - leader.posY - 12, GameCanvas.cameraOffsetY);
    }
}
