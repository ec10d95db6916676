/*
 * Process-wide holder for the recording format and for the buffer figures that the AudioPlayer
 * constructor derives from it. getInstance creates it lazily with double-checked locking on a
 * volatile field. The numeric fields stay 0 until that constructor writes them, and the context
 * passed in is not kept.
 */
package ui.chat.presenter.audio;

import android.content.Context;

import app.audio.AudioConfig;

public class RecordingConfig {
    public volatile static RecordingConfig instance;
    public AudioConfig format = new AudioConfig();
    public int bufferCount = 0;
    public int bitDepth = 0;
    public long bytesPerSecond = 0L;
    public int frameSize = 0;
    public int minBufferSize;
    public RecordingConfig(Context appContext) {
        appContext.getApplicationContext();
    }
    public static RecordingConfig getInstance(Context appContext) {
        RecordingConfig recordingConfig = instance;
        if (recordingConfig != null) {
            return recordingConfig;
        }
        synchronized (RecordingConfig.class) {
            if (instance == null) {
                instance = new RecordingConfig(appContext);
            }
            return instance;
        }
    }

}
