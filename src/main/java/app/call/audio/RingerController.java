/*
 * Owns the incoming-call ringtone player, the vibrator and the ringtone audio focus, whose fields
 * CallSoundManager.startRinging fills in directly. stop() undoes all three, and startPlayback is
 * the prepared callback that starts the ringtone. shouldVibrate decides on vibration from the
 * loaded player, the hardware and the ringer mode, and hasFocus tracks focus changes for the
 * ringtone request.
 */
package app.call.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.provider.Settings;

public class RingerController implements AudioManager.OnAudioFocusChangeListener {
    public static final String TAG = RingerController.class.getSimpleName();

    /**
     * Waveform timings in milliseconds: no delay, 1000 on, 1000 off.
     */
    public static final long[] VIBRATE_PATTERN = {0, 1000, 1000};
    public final Context context;
    public MediaPlayer mediaPlayer;
    public Vibrator vibrator;
    public AudioManager audioManager;

    public AudioAttributes audioAttributes;
    public boolean hasFocus;
    public AudioFocusRequest focusRequest;

    public RingerController(Context context) {
        this.context = context;
        // audioManager is set once here; CallSoundManager.shouldVibrate checks it for null before
        // use.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void stop() {

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }

        // The request is abandoned but the field is kept, so each later stop() abandons the same
        // request again.
        if (focusRequest != null)
            audioManager.abandonAudioFocusRequest(focusRequest);
    }

    /**
     * Starts the field's player, not the argument; the null check skips playback when the player
     * has already been cleared.
     */
    public void startPlayback(MediaPlayer player) {
        if (mediaPlayer != null)
            mediaPlayer.start();
    }

    // Vibrates when no ringtone could be loaded, otherwise follows the ringer mode
    public final boolean shouldVibrate(Context context, MediaPlayer mediaPlayer, int ringerMode) {
        // The null-player check comes first, so a failed ringtone load means vibration even before
        // hardware support is checked. In RINGER_MODE_NORMAL the system VIBRATE_WHEN_RINGING
        // setting decides, read as 0 when absent; a value of 1 gives true.
        if (mediaPlayer == null)
            return true;

        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator())
            return false;

        switch (ringerMode) {
            case AudioManager.RINGER_MODE_SILENT:
                return false;
            case AudioManager.RINGER_MODE_VIBRATE:
                return true;
            case AudioManager.RINGER_MODE_NORMAL:
                final int vibrateWhenRinging =
                        Settings.System.getInt(context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 0);
                return vibrateWhenRinging != 0;
            default:
                return false;
        }
    }

    @Override
    public void onAudioFocusChange(int i) {
        // Any change other than AUDIOFOCUS_GAIN, transient gains included, clears hasFocus.
        if (i == AudioManager.AUDIOFOCUS_GAIN)
            hasFocus = true;
        else
            hasFocus = false;
    }
}
