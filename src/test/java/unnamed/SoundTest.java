/*
 * Opens the fourth title row (three rights from row 0) with OK. It then checks that right turns
 * sound on and down turns it off, each change updating the label, the music field and the saved
 * byte.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SoundTest {
    /**
     * Opening with false throws if the store was never written, so a missing save fails the test
     * instead of reading a default.
     */
    static int savedSound() throws Exception {
        RecordStore store = RecordStore.openRecordStore("GameSet_huanjing01", false);
        byte[] record = store.getRecord(1);
        store.closeRecordStore();
        return record[0];
    }

    static void waitForLabel(GameCanvas canvas, String label) throws Exception {
        // Polls at most 60 times, 50 ms apart, about three seconds; on timeout the final assert
        // reports the last label seen.
        for (int i = 0; i < 60 && !label.equals(canvas.soundMenu.items[0]); i++) {
            Thread.sleep(50);
        }
        assertEquals(label, canvas.soundMenu.items[0]);
    }

    @Test
    public void arrowsSwitchSoundAndMusicAndTheChoiceIsSaved() throws Exception {
        GameCanvas canvas = GameDriver.toTitle(GameDriver.RS);
        for (int i = 0; i < 3; i++) {
            GameDriver.press(GameDriver.RIGHT);
        }
        GameDriver.press(GameDriver.OK);
        GameDriver.waitFor(33, 2000);
        assertEquals("声音：关", canvas.soundMenu.items[0]);
        GameDriver.press(GameDriver.RIGHT);
        waitForLabel(canvas, "声音：开");
        assertNotNull("music plays", GameCanvas.music);
        assertEquals(1, savedSound());
        GameDriver.press(GameDriver.DOWN);
        waitForLabel(canvas, "声音：关");
        assertNull("music stops", GameCanvas.music);
        assertEquals(0, savedSound());
        GameDriver.press(GameDriver.RS);
        GameDriver.waitFor(1, 2000);
    }
}
