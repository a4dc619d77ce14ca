/*
 * Plays short MIDI effects through one shared Player. A static block reads each listed sound file
 * into memory at class load, each into a 26-byte array, and play builds a fresh Player from those
 * bytes every time. playingId remembers the sound started last so a repeated request is skipped.
 * When a sound is active, stopPlayer sets playingId to a value no sound index matches, so the next
 * play goes through.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundPlayer {

    public static final String[] SOUND_FILES = { "/snd/open.mid",
        "/snd/bet.mid", "/snd/popup.mid", "/snd/turnalert.mid",
        "/snd/win.mid" };
    /**
     * The exact byte count read from each file; readFully throws if a file is shorter.
     */
    static int[] SOUND_SIZES = { 26, 26, 26, 26, 26 };
    public static SoundPlayer INSTANCE;
    public static Player player;
    public static int currentIndex;
    private static int playingId;
    static byte[][] trackData;

    static {
        SoundPlayer.player = null;
        SoundPlayer.INSTANCE = new SoundPlayer();
        SoundPlayer.currentIndex = -1;
        // -2 matches no index, so the first play is never skipped.
        SoundPlayer.playingId = -2;
        SoundPlayer.trackData = new byte[SoundPlayer.SOUND_FILES.length][];
        loadAll();
    }

    public static final void loadAll() {
        for (int i = 0; i < SoundPlayer.SOUND_FILES.length; ++i) {
            try {
                final String s = SoundPlayer.SOUND_FILES[i];
                final InputStream resourceAsStream = SoundPlayer.INSTANCE
                        .getClass().getResourceAsStream(s);
                (SoundPlayer.trackData)[i] = new byte[SoundPlayer.SOUND_SIZES[i]];
                new DataInputStream(resourceAsStream).readFully((SoundPlayer.trackData)[i]);
                resourceAsStream.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static final void createPlayer(final int n) {
        try {
            if (SoundPlayer.player != null) {
                SoundPlayer.player.close();
            }
            SoundPlayer.player = null;
            // The old player is closed and dropped before the new one is built, so its resources
            // are released first.
            System.gc();
            final ByteArrayInputStream byteArrayInputStream;
            SoundPlayer.player = Manager.createPlayer(
                    byteArrayInputStream = new ByteArrayInputStream(
                            (SoundPlayer.trackData)[n]), "audio/midi");
            // If creation throws, player stays null, and the call to prefetch in play then fails
            // inside play's catch.
            byteArrayInputStream.close();
        } catch (Exception ex) {
        }
    }

    public static final void playOnce(final int n) {
        play(n, 1);
    }

    // Ignores a request for the sound that was started last
    public static final void play(final int n, final int loopCount) {
        // A negative id means no sound and is ignored.
        if (n < 0) {
            return;
        }
        // A request for the id started last is skipped, even after that sound has finished, until
        // stopPlayer resets playingId.
        if (SoundPlayer.playingId == n) {
            return;
        }
        SoundPlayer.playingId = n;
        try {
            // currentIndex of 0 or more means a player is active and must be stopped and released
            // before another one is made.
            if (SoundPlayer.currentIndex >= 0) {
                SoundPlayer.player.stop();
                SoundPlayer.player.deallocate();
                SoundPlayer.currentIndex = -1;
            }
            SoundPlayer.currentIndex = n;
            createPlayer(n);
            SoundPlayer.player.prefetch();
            // A loop count of 1 plays once, which is what playOnce passes.
            SoundPlayer.player.setLoopCount(loopCount);
            SoundPlayer.player.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static final void stop() {
        stopPlayer();
    }

    public static final void stopPlayer() {
        try {
            if (SoundPlayer.currentIndex >= 0) {
                SoundPlayer.player.stop();
                SoundPlayer.player.deallocate();
                SoundPlayer.currentIndex = -1;
                // -3 matches no index, so the next play of any sound, including the same one, goes
                // through.
                SoundPlayer.playingId = -3;
            }
        } catch (Exception ex) {
        }
    }
}
