package app.audio;

import android.content.Context;

import ui.chat.presenter.audio.RecordingConfig;

/**
 * Mutable defaults: 16000 Hz, 16 bits per sample, two channels.
 */
public class AudioConfig {
    public int sampleRate = 16000;
    public int bitsPerSample = 16;
    public int channelCount = 2;

    /** The recording format, set up once for the process before a recorder is made. */
    public static AudioConfig prepare(Context context) {
        return RecordingConfig.getInstance(context).format;
    }
}
