/*
 * Plays one MIDI resource at a time through the Mobile Media API and tracks play state from player
 * events. load closes the previous player before creating the next, so only the most recently
 * returned player stays open. play and stop act on that player and swallow any exception.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class MidiPlayer implements PlayerListener {
    private Player player;
    /**
     * Set and cleared only by playerUpdate events, not by play or stop, so it can lag behind a
     * call to start.
     */
    public boolean playing = false;
    private boolean looping = false;
    private static MidiPlayer current;

    private MidiPlayer(final String s) {
        try {
            this.player = Manager.createPlayer(this.getClass().getResourceAsStream(s), "audio/midi");
            this.player.addPlayerListener(this);
        }
        catch (Exception e) {
            // If the player cannot be created, player stays null; later play calls then fail
            // inside their own catch blocks and do nothing.
            return;
        }
    }

    public static MidiPlayer load(final String s) {
        if (MidiPlayer.current != null) {
            MidiPlayer.current.close();
        }
        MidiPlayer.current = new MidiPlayer(s);
        return MidiPlayer.current;
    }

    @Override
    public final void playerUpdate(final Player player, final String state, final Object data) {
        try {
            if (state == PlayerListener.STARTED) {
                this.playing = true;
            }
            else if (state == PlayerListener.END_OF_MEDIA) {
                // At the end of the media the player is stopped, and a looping player is started
                // again.
                this.playing = false;
                this.player.stop();
                if (this.looping) {
                    this.player.start();
                }
            }
            else if (state == PlayerListener.STOPPED || state == PlayerListener.ERROR || state == PlayerListener.DEVICE_UNAVAILABLE || state == PlayerListener.CLOSED) {
                this.playing = false;
                this.player.stop();
            }
        }
        catch (Exception ex) {
        }
    }

    public final void stop() {
        if (this.playing) {
            try {
                this.player.stop();
            }
            catch (Exception e) {
                return;
            }
        }
    }

    /**
     * If the player is already playing with loop false, it is rewound to 0 and restarted. If it is
     * already playing with loop true, only the looping flag changes and playback carries on.
     */
    public final void play(final boolean loop) {
        this.looping = loop;
        try {
            if (!this.playing) {
                this.player.start();
            }
            else if (!loop) {
                this.player.setMediaTime(0L);
                this.player.start();
            }
        }
        catch (Exception ex) {
        }
    }

    private void close() {
        try {
            this.player.close();
        }
        catch (Exception ex) {
        }
    }
}
