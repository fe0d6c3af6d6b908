/*
 * Loses a boss battle with sound on and checks the music and the revive path. The boss fight plays
 * the battle track, and the track survives a pause caused by another screen. A wiped party gets a
 * menu whose first choice revives everyone to full life. Its second choice leads back to the map
 * and the map's music.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import com.dobetter.client.GameMidlet;
import org.junit.Test;

public class DefeatTest {
    @Test
    public void wipedPartyGetsTheReviveMenuAndTheBossPlaysTheBattleTrack() throws Exception {
        // LS turns sound on, so the music resource can be asserted.
        GameCanvas canvas = GameDriver.newGame(GameDriver.LS);
        GameDriver.toSecondStage();
        GameDriver.putLeader(88, 248);
        GameDriver.hold(GameDriver.DOWN, 300);
        GameDriver.waitFor(10, 3000);
        GameDriver.press(GameDriver.OK);
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(15, 3000);
        assertTrue(canvas.battle.bossBattle);
        assertEquals("/zhandou.mid", GameCanvas.music.resource);
        Display display = Display.getDisplay(GameMidlet.instance);
        // Showing another Displayable hides the canvas, and the game pauses in state 126 until RS.
        display.setCurrent(new Form("call"));
        GameDriver.waitFor(126, 2000);
        display.setCurrent(canvas);
        GameDriver.press(GameDriver.RS);
        assertEquals("the battle track resumes", "/zhandou.mid", GameCanvas.music.resource);
        GameDriver.fight(30000);
        GameDriver.waitFor(116, 3000);
        // The fight loop only attacks, and the leader's life ends at 0.
        assertEquals(0, GameCanvas.statValues[0][0]);
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(11, 2000);
        assertEquals("全体复活！", GameCanvas.messageLines[0]);
        // Revival sets life to the value held in stat slot 6.
        assertEquals(GameCanvas.statValues[0][6], GameCanvas.statValues[0][0]);
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(116, 2000);
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.OK);
        GameDriver.finishScene(5000);
        assertEquals("the map's music again", "/daditu.mid", GameCanvas.music.resource);
    }
}
