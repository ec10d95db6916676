/*
 * Builds mono AudioRecord instances and switches the phone ringer to silent and back. On Android Q
 * and later the record captures media playback through a MediaProjection made from the caller's
 * projection Intent, using reflection for the playback-capture classes; on older versions it uses
 * the default audio source. silence and restore share savedRingerMode, where -1 means nothing is
 * saved. Both first pass through postponeIfTooSoon, which keeps ringer changes at least one second
 * apart by reposting the call on the handler. The short-named methods only forward to these.
 */
package app.audio.capture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;

import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;

public class AudioRecorder {
    /**
     * Candidate rates in Hz, ascending from 8 kHz to 192 kHz.
     */
    public static int[] sampleRates = {8000, 11025, 16000, 22050, 32000, 44100, 48000, 96000, 144000, 192000};
    /**
     * Wall-clock millis of the last ringer change that went through; starting at 0 lets the first
     * change run at once.
     */
    public long lastRingerChange;
    /**
     * The single deferred change waiting on the handler; a newer deferral cancels and replaces it.
     */
    public Runnable pendingRingerChange;
    public boolean active = false;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the recorder must
     * be built on a thread that has one, and deferred changes run there.
     */
    public Handler handler = new Handler();
    /**
     * Ringer mode to put back in restore, or -1 when silence saved nothing.
     */
    public int savedRingerMode = -1;
    public Context context;
    /** Whether the voice recorder silences the ringer while it records. */
    public boolean muteRingerEnabled = true;

    public AudioRecorder(Context context) {
        new HashSet<>();
        new HashSet<>();
        this.context = context;
    }

    /**
     * Always 16-bit PCM; the context is not read.
     */
    public static int getAudioFormat(Context context) {
        return AudioFormat.ENCODING_PCM_16BIT;
    }

    public static AudioRecord createAudioRecord(Context context, int encoding, int sampleRate, Intent projectionData) {
        // getMinBufferSize reports an unsupported rate or encoding as a negative error code, so
        // any value of zero or less is rejected before a builder is made.
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, encoding);
        if (minBufferSize <= 0) {
            throw new RuntimeException("Unable to initialize AudioRecord: Bad audio values");
        }
        try {
            AudioFormat format = new AudioFormat.Builder().setEncoding(encoding).setSampleRate(sampleRate).setChannelMask(AudioFormat.CHANNEL_IN_MONO).build();
            AudioRecord.Builder builder = new AudioRecord.Builder().setAudioFormat(format)
                    .setBufferSizeInBytes(minBufferSize);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Capture media playback; the playback capture API is reached by reflection
                MediaProjection mediaProjection = ((MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE))
                        .getMediaProjection(Activity.RESULT_OK, projectionData);
                Class projectionClass = mediaProjection.getClass();
                Class<?> configBuilderClass = Class.forName("android.media.AudioPlaybackCaptureConfiguration$Builder");
                // Takes the constructor whose parameter type is the projection's runtime class and
                // passes the projection to it.
                Object configBuilder = configBuilderClass.getConstructor(projectionClass).newInstance(mediaProjection);
                // Only playback tagged as media usage is captured.
                configBuilderClass.getDeclaredMethod("addMatchingUsage", int.class).invoke(configBuilder, AudioAttributes.USAGE_MEDIA);
                Object captureConfig = configBuilderClass.getDeclaredMethod("build").invoke(configBuilder);
                Class configClass = Class.forName("android.media.AudioPlaybackCaptureConfiguration");
                // On this path no audio source is set; the playback-capture config takes its
                // place.
                builder.getClass().getDeclaredMethod("setAudioPlaybackCaptureConfig", configClass).invoke(builder, captureConfig);
            } else {
                builder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
            }
            return builder.build();
        } catch (NoSuchMethodException | ClassNotFoundException | InvocationTargetException | IllegalAccessException | InstantiationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Always 1, matching the CHANNEL_IN_MONO mask used in createAudioRecord.
     */
    public static int getChannelCount() {
        return 1;
    }

    /** The voice recorder's name for createAudioRecord. */
    public static AudioRecord createRecord(Context context, int encoding, int sampleRate, Intent projectionData) {
        return createAudioRecord(context, encoding, sampleRate, projectionData);
    }

    /** The voice recorder's name for getChannelCount. */
    public static int channelCount() {
        return getChannelCount();
    }

    /** The voice recorder's name for silence. */
    public void muteRinger() {
        silence();
    }

    /** The voice recorder's name for postponeIfTooSoon: true when the change was put off. */
    public boolean postToMainThread(Runnable change) {
        return postponeIfTooSoon(change);
    }

    public void silence() {
        if (postponeIfTooSoon(this::silence)) {
            return;
        }
        // A mode is already saved, so returning here stops a second call from overwriting the
        // original mode with silent.
        if (savedRingerMode != -1) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // If the ringer is already silent, nothing is saved, so a later restore does nothing.
        if ((savedRingerMode = audioManager.getRingerMode()) == AudioManager.RINGER_MODE_SILENT) {
            savedRingerMode = -1;
            return;
        }
        // Sets the ring volume to its current value, so the level stays the same and FLAG_SHOW_UI
        // only shows the volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_RING, audioManager.getStreamVolume(AudioManager.STREAM_RING), AudioManager.FLAG_SHOW_UI);
        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    // Reschedules the change if the previous one was less than a second ago.
    public boolean postponeIfTooSoon(Runnable change) {
        // Example: with the last change at 10,000 and a call at 10,400, the limit 11,000 is later,
        // so the change is reposted after 600 ms and true returned; a call at 11,200 records
        // 11,200 and returns false.
        long nextAllowed = lastRingerChange + 1000L;
        long currentTimeMillis = System.currentTimeMillis();
        if (nextAllowed > currentTimeMillis) {
            // If silence is deferred and restore is deferred within the same second, only restore
            // stays queued.
            handler.removeCallbacks(pendingRingerChange);
            pendingRingerChange = change;
            handler.postDelayed(change, nextAllowed - currentTimeMillis);
            return true;
        }
        // The timestamp moves only when the change goes ahead; a false result tells the caller to
        // make the change now.
        lastRingerChange = currentTimeMillis;
        return false;
    }

    public void restore() {
        if (postponeIfTooSoon(this::restore)) {
            return;
        }
        if (savedRingerMode == -1) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The saved mode is put back only if the ringer is still silent, so a mode set meanwhile
        // by the user is kept.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            audioManager.setRingerMode(savedRingerMode);
            audioManager.setStreamVolume(AudioManager.STREAM_RING, audioManager.getStreamVolume(AudioManager.STREAM_RING), AudioManager.FLAG_SHOW_UI);
        }
        // Cleared in both cases, so the next silence saves afresh.
        savedRingerMode = -1;
    }
}
