/*
 * Starts a worker thread that builds an o.a.a.a.a.a from two pairs of piped streams placed around
 * an AudioCacheFile. Bytes written to pipeOut come out of the worker's input, and bytes the worker
 * writes to its output arrive at pipeIn. The worker's arguments include channel count,
 * srcSampleRate, the byte size per sample for both sides and sampleRate. Exceptions inside the
 * worker are stored in failure, not thrown.
 */
package app.audio.stream;

import app.audio.capture.AudioBuffer;
import app.audio.capture.AudioCacheFile;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.ByteOrder;

public class ResamplerPipe {
    public static final String TAG = "g";
    public static final ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;
    public PipedOutputStream pipeOut;
    public PipedInputStream pipeIn;
    public AudioCacheFile cacheFile;
    public Thread worker;
    public RuntimeException failure;
    public AudioBuffer buffer;

    public ResamplerPipe(int format, int channels, int sampleRate, int srcSampleRate) {
        try {
            buffer = new AudioBuffer(format, 1000);
            pipeOut = new PipedOutputStream();
            // A 102,400-byte pipe buffer; a writer blocks while it is full.
            pipeIn = new PipedInputStream(1024 * 100);
            // The cache file uses little-endian order and the target format, channel count and
            // rate.
            cacheFile = new AudioCacheFile(pipeIn, pipeOut, new AudioCacheFile.Config(format, channels, sampleRate), byteOrder, 1000);

            final PipedInputStream input = new PipedInputStream(pipeOut);
            final PipedOutputStream output = new PipedOutputStream(pipeIn);

            final int bytesPerSample = AudioCacheFile.bytesPerSample(cacheFile.config.format);

            worker = new Thread("SSRC") {
                @Override
                public void run() {
                    try {
                        // The same per-sample byte size is passed for input and output.
                        new o.a.a.a.a.a(input, output, channels, srcSampleRate, bytesPerSample, bytesPerSample, sampleRate, Integer.MAX_VALUE, 0.0, 0, true);
                    } catch (RuntimeException re) {
                        String tag = ResamplerPipe.TAG;
                        // Kept for the owner to check; the worker thread then ends.
                        failure = re;
                    } catch (IOException ie) {
                        String tag = ResamplerPipe.TAG;
                        failure = new RuntimeException(ie);
                    }
                }
            };

            worker.start();
        } catch (IOException e) {
            // Connecting the pipes or building the cache file can throw IOException, which leaves
            // as an unchecked exception.
            throw new RuntimeException(e);
        }
    }
}
