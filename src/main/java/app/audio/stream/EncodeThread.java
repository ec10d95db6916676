/*
 * Runs one EncodeSession on its own thread. It reads the session's cache file into a buffer
 * created with size 1000, writes each block to the sink, adds to the frame count and posts
 * progress, completion or error callbacks through the session's handler, so they run on that
 * handler's thread. The reader and sink are closed and cleared from the session when reading ends,
 * when the thread is interrupted while paused, or when a runtime exception occurs.
 */
package app.audio.stream;

import app.audio.capture.AudioBuffer;
import app.audio.capture.AudioCacheFile;
import app.audio.effect.AudioEffect;

import java.io.FileInputStream;
import java.io.IOException;

public class EncodeThread extends Thread {
    public final EncodeSession session;
    public final Runnable progressCallback;
    public final Runnable completeCallback;
    public final Runnable errorCallback;

    public EncodeThread(EncodeSession encodeSession, String str, Runnable runnable, Runnable runnable2, Runnable runnable3) {
        super(str);
        this.session = encodeSession;
        this.progressCallback = runnable;
        this.completeCallback = runnable2;
        this.errorCallback = runnable3;
    }

    @Override
    public void run() {
        EncodeSession encodeSession = this.session;
        encodeSession.encodedFrames = 0L;
        try {
            // Counts samples as file length over the per-sample size: 32,000 bytes at 2 bytes each
            // gives 16,000.
            long bytesPerSample = encodeSession.reader.file.length() / AudioCacheFile.bytesPerSample(encodeSession.reader.config.format);
            this.session.totalFrames = bytesPerSample;

            AudioBuffer buffer = new AudioBuffer(this.session.reader.config.format, 1000);
            AudioCacheFile reader = this.session.reader;
            try {
                // Both reader fields are set here, before the loop, because step reads through
                // them.
                reader.sampleReader = new AudioCacheFile.SampleReader(reader.config.format, buffer.size, reader.byteOrder);
                reader.inputStream = new FileInputStream(reader.file);
            } catch (IOException e) {
                // Becomes unchecked so the outer catch records it and posts the error callback.
                throw new RuntimeException(e);
            }
            while (true) {
                try {
                    synchronized (this.session.paused) {
                        if (this.session.paused.get()) {
                            // Blocks until another thread notifies paused.
                            this.session.paused.wait();
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt during the pause closes the sink and reader and ends the thread
                    // with no callback.
                    closeResources();
                    return;
                }
                // A result of zero or less means the source is exhausted.
                int value = this.session.reader.step(buffer);
                if (value <= 0) {
                    if (this.session.sink != null) {
                        this.session.sink.close();
                        this.session.sink = null;
                    }
                    if (this.session.reader != null) {
                        this.session.reader.close();
                        this.session.reader = null;
                    }
                    // Completion is posted only after the sink and reader are closed.
                    this.session.handler.post(this.completeCallback);
                    return;
                }
                // The effects are only checked for null here; a null entry throws, which takes the
                // error path.
                for (AudioEffect effect : this.session.effects) {
                    if (effect == null) {
                        throw new NullPointerException();
                    }
                }
                if (value > 0) {
                    this.session.sink.write(buffer, 0, value);
                }
                // One progress callback is posted per block written.
                this.session.handler.post(progressCallback);
                synchronized (session.thread) {
                    this.session.encodedFrames += value;
                }
            }
        } catch (RuntimeException e2) {
            String TAG = EncodeSession.TAG;
            // Any runtime failure is kept in the session, and errors during cleanup are swallowed
            // so the error callback still gets posted.
            this.session.error = e2;
            try {
                closeResources();
            } catch (RuntimeException e3) {
            }
            this.session.handler.post(this.errorCallback);
        }
    }

    private void closeResources() {
        try {
            if (this.session.sink != null) {
                this.session.sink.close();
                this.session.sink = null;
            }
        } finally {
            if (this.session.reader != null) {
                this.session.reader.close();
                this.session.reader = null;
            }
        }
    }
}
