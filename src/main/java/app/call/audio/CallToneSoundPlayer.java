/*
 * Holds the MediaPlayer for call-progress tones, which CallSoundManager creates and releases,
 * along with the tone kinds it can play.
 */
package app.call.audio;

import android.content.Context;
import android.media.MediaPlayer;

import androidx.annotation.NonNull;

public class CallToneSoundPlayer {

    public final Context context;
    public MediaPlayer mediaPlayer;

    public enum ToneType {
        OUTGOING,
        RINGING,
        BUSY,
    }

    public CallToneSoundPlayer(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Starts the player in the field, not the argument; it serves as the prepared callback.
     */
    public void play(MediaPlayer mediaPlayer) {
        this.mediaPlayer.start();
    }

}
