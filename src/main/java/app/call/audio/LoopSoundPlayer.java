/*
 * Holds the context and the looping-tone MediaPlayer that CallSoundManager creates and releases.
 */
package app.call.audio;

import android.content.Context;
import android.media.MediaPlayer;

import androidx.annotation.NonNull;

public class LoopSoundPlayer {

    public final Context context;
    public MediaPlayer mediaPlayer;

    public LoopSoundPlayer(@NonNull Context context) {
        this.context = context;
    }
}
