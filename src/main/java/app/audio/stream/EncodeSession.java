/*
 * Holds the state of one encoding run driven by EncodeThread: the cache-file reader over the
 * source, the sink, effects, a pause flag, progress counters and any error.
 */
package app.audio.stream;

import android.content.Context;
import android.os.Handler;

import app.audio.capture.AudioCacheFile;
import app.audio.effect.AudioEffect;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class EncodeSession {
    public static final String TAG = "c";
    public AudioCacheFile reader;
    public Handler handler = new Handler();
    public File file;
    public Throwable error;
    /**
     * EncodeThread waits on this object while it is true, so resuming needs a notify on it.
     */
    public final AtomicBoolean paused = new AtomicBoolean(false);
    public AudioSink sink;
    public Thread thread;
    public ArrayList<AudioEffect> effects = new ArrayList<>();
    public long encodedFrames;
    public long totalFrames;

    public boolean looping;

    public EncodeSession(Context context, File file, AudioCacheFile.Config config, AudioSink sink, boolean looping) {
        this.file = file;
        this.reader = new AudioCacheFile(file, config);
        this.sink = sink;
        this.looping = looping;
    }

    public long getEncodedFrames() {
        // Locks the thread object, the same lock EncodeThread takes when adding to encodedFrames,
        // so thread must be set before either getter runs.
        synchronized (this.thread) {
            return this.encodedFrames;
        }
    }

    public long getTotalFrames() {
        synchronized (this.thread) {
            return this.totalFrames;
        }
    }

}
