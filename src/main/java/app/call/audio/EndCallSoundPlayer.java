/*
 * Holds the one-shot end-of-call player, the kinds of end sound and a callback that runs when the
 * sound finishes.
 */
package app.call.audio;

import android.content.Context;
import android.media.MediaPlayer;

import androidx.annotation.NonNull;

public class EndCallSoundPlayer {

    public final Context context;
    public MediaPlayer player;

    public interface CompletionCallback {
        void onComplete();
    }

    public enum EndCallSoundType {
        NORMAL,
        ENDCALL,
        BUSY,
    }

    public EndCallSoundPlayer(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Runs the callback; the finished MediaPlayer is passed in but not used.
     */
    public static void notifyCompletion(CompletionCallback callback, MediaPlayer mp) {
        callback.onComplete();
    }
}
