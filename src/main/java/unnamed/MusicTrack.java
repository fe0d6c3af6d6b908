package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * One MIDI track. loopCount -1 repeats it for ever. A phone or machine that cannot play it leaves
 * the game silent: no call here throws.
 */
public class MusicTrack {
    String resource;
    int loopCount;
    Player player;

    public MusicTrack(String resource, int loopCount) {
        this.resource = resource;
        this.loopCount = loopCount;
    }

    /**
     * Opens the track if it is not open yet and starts it.
     */
    public void play() {
        try {
            if (player == null) {
                InputStream in = getClass().getResourceAsStream(resource);
                player = Manager.createPlayer(in, "audio/midi");
                player.setLoopCount(loopCount);
                player.realize();
            }
            player.start();
        } catch (Throwable e) {
            System.out.println("no music: " + e);
        }
    }

    public void start() {
        play();
    }

    public void stop() {
        try {
            if (player != null) {
                player.stop();
            }
        } catch (Throwable e) {
            System.out.println("no music: " + e);
        }
    }

    /**
     * Stops the track and winds it back to its start.
     */
    public void reset() {
        stop();
        try {
            if (player != null) {
                player.setMediaTime(0);
            }
        } catch (Throwable e) {
            System.out.println("no music: " + e);
        }
    }

    public void close() {
        if (player != null) {
            player.close();
            player = null;
        }
    }
}
