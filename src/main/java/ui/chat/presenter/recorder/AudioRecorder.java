/*
 * Records mono PCM audio from a device input on a background thread, appends the raw samples to a
 * cache file, and reports events to registered Handlers as Message codes: 1 for block level in dB,
 * 2 for progress, 3 for end, 4 for an error, 5 and 6 when silence starts and ends, and 7 when the
 * thread falls behind real time. The constructor picks the sample rate and derives the chunk and
 * block sizes. setSegmentMode sets the read buffer size under monitor, and the running thread
 * reads it on each loop. Each startRecording opens the file and an AudioRecord, then starts a
 * thread that first stops and joins the one before it. samplesWritten and carryover live on the
 * instance, so each new recording truncates the file to the counted samples and continues after
 * them.
 */
package ui.chat.presenter.recorder;

import java.io.File;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Process;

import app.audio.capture.AudioBuffer;
import app.audio.capture.AudioCacheFile;
import app.audio.capture.RecordingStorage;
import app.audio.stream.AudioSink;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioRecorder {

    /**
     * Handlers that receive every event message; notifyListeners iterates it while holding its
     * lock, so code that adds or removes handlers should hold the same lock.
     */
    public final ArrayList<Handler> listeners = new ArrayList<>();
    public Context context;

    /**
     * Stop flag of the current recording thread; startRecording swaps in a new flag, and the next
     * thread sets the old one to end its predecessor.
     */
    public AtomicBoolean stopped = new AtomicBoolean();

    /**
     * Samples per level-metering block; since the audio is mono, this equals chunkSamples.
     */
    public int blockSize;
    public int sampleRate;
    /**
     * Samples in one durationMs chunk, e.g. 20 ms at 48000 Hz gives 960.
     */
    public int chunkSamples;
    /**
     * Requested read buffer size in samples, set only by setSegmentMode under monitor; the
     * recording thread reallocates its buffer when this changes.
     */
    public int sequence;
    public int durationMs;

    public app.audio.capture.AudioRecorder ringerMuter;
    public RecordingStorage storage;
    public AudioCacheFile.Format format;
    public boolean active = false;
    public int limit = 10;

    /**
     * Guards sequence between setSegmentMode and the recording thread's buffer check.
     */
    public final Object monitor = new Object();

    public Uri fileUri = null;
    /**
     * Samples left after the last full block of the previous read, put in front of the next read
     * so that level blocks span read boundaries.
     */
    public AudioBuffer carryover = null;
    /**
     * Running total of samples written across all recordings of this instance; the file is
     * truncated to this count before each new recording.
     */
    public long samplesWritten;

    /**
     * Current writer into the cache file; the thread that finishes clears it only if no newer
     * recording has replaced it.
     */
    public AudioSink sink;


    /**
     * Requires a positive durationMs: with zero, blockSize is zero, and the block arithmetic in
     * the recording loop divides by it.
     */
    public AudioRecorder(Context context, int encoding, int durationMs, Uri fileUri) {
        this.context = context;
        this.durationMs = durationMs;
        this.fileUri = fileUri;

        this.storage = new RecordingStorage(context);

        ringerMuter = new app.audio.capture.AudioRecorder(context);

        int sampleRate = -1;
        // sampleRates is searched with binarySearch, so it must be sorted in ascending order;
        // 48000 is the highest rate tried.
        int rateIndex = Arrays.binarySearch(
                app.audio.capture.AudioRecorder.sampleRates,
                48000);
        if (rateIndex < 0) {
            // Not found: start from the next lower rate
            rateIndex = -rateIndex - 2;
        }
        // Walks down from that rate and keeps the first one for which getMinBufferSize reports a
        // positive size for mono 16-bit input.
        for (int i = rateIndex; i >= 0; i--) {
            int rate = app.audio.capture.AudioRecorder.sampleRates[i];
            if (AudioRecord.getMinBufferSize(
                    rate,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT) > 0) {
                sampleRate = rate;
                break;
            }
        }

        // If none of the sample rates are supported, fall back to 16000 Hz.
        if (sampleRate == -1) {
            sampleRate = 16000;
        }

        this.sampleRate = sampleRate;
        // For example, 20 ms at 44100 Hz gives (int)(882000 / 1000.0) = 882 samples.
        this.chunkSamples = (int)(this.durationMs * this.sampleRate / 1000.0F);
        this.blockSize = this.chunkSamples * 1; // Mono
        this.format = new AudioCacheFile.Format(encoding, this.sampleRate, 1);
    }

    public void startRecording(final int source) {
        // Silence the ringer while recording, if enabled
        final app.audio.capture.AudioRecorder input = this.ringerMuter;
        // The inline path runs only when the ringer helper is enabled, posting the mute to the
        // main thread fails, and no ringer mode is saved yet, so the mode is never saved twice.
        if (input.muteRingerEnabled && !input.postToMainThread(() -> input.muteRinger())
                && input.savedRingerMode == -1) {
            AudioManager audioManager = (AudioManager) input.context.getSystemService(Context.AUDIO_SERVICE);
            // A phone that is already silent stores -1, which leaves nothing to restore later.
            if ((input.savedRingerMode = audioManager.getRingerMode()) == AudioManager.RINGER_MODE_SILENT) {
                input.savedRingerMode = -1;
            } else {
                // The ring volume is set to its current value, so the level is unchanged and the
                // volume UI is shown before the ringer goes silent.
                audioManager.setStreamVolume(AudioManager.STREAM_RING,
                        audioManager.getStreamVolume(AudioManager.STREAM_RING), AudioManager.FLAG_SHOW_UI);
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            }
        }
        // Sources are tried in order: the caller's source first, then MIC, then DEFAULT.
        final int[] sources = {
                source, MediaRecorder.AudioSource.MIC, MediaRecorder.AudioSource.DEFAULT
        };

        final AudioCacheFile cache = new AudioCacheFile(this.storage.getRawRecordingFile(), this.format);

        // Open the stream for writing
        try {
            // Opens the file in append mode, so the samples from earlier recordings stay in place
            // until the thread truncates the file.
            cache.output = new BufferedOutputStream(new FileOutputStream(cache.file, true));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        this.sink = new AudioSink() {
            @Override
            public void write(AudioBuffer buffer, int offset, int length) {
                cache.write(buffer, offset, length);
            }

            @Override
            public void close() {
                cache.close();
            }
        };

        // Open AudioRecord, trying each source in turn
        int encoding = this.format.encoding;
        // This size is checked against the configured encoding; the constructor's rate check used
        // 16-bit only.
        int minBufferSize = AudioRecord.getMinBufferSize(this.sampleRate, AudioFormat.CHANNEL_IN_MONO, encoding);
        if (minBufferSize <= 0) {
            throw new RuntimeException("Unable to initialize AudioRecord: Bad audio values");
        }
        AudioRecord record = null;
        for (int attempt = 0; attempt < sources.length; attempt++) {
            int audioSource = sources[attempt];
            try {
                // The value -100 makes the helper's createRecord build the AudioRecord instead of
                // the plain constructor.
                if (audioSource == -100) {
                    record = app.audio.capture.AudioRecorder.createRecord(input.context, encoding, this.sampleRate, null);
                } else {
                    record = new AudioRecord(audioSource, this.sampleRate, AudioFormat.CHANNEL_IN_MONO,
                            encoding, minBufferSize);
                }
                // An instance that fails to initialize is released and the next source is tried;
                // after release its state is no longer STATE_INITIALIZED, so the check after the
                // loop rejects it.
                if (record.getState() == AudioRecord.STATE_INITIALIZED) {
                    break;
                }
                record.release();
            } catch (IllegalArgumentException e) {
                // Try the next source
            }
        }
        // Fails when every source either threw IllegalArgumentException or did not initialize; the
        // cache stream opened above is closed before the exception is thrown.
        if (record == null || record.getState() != AudioRecord.STATE_INITIALIZED) {
            cache.close();
            throw new RuntimeException("Unable to initialize AudioRecord");
        }

        // The previous thread and its flag are captured before the fields are replaced, so the new
        // thread can stop exactly that thread.
        final Thread previous = this.recordingThread;
        final AtomicBoolean oldStopped = this.stopped;
        this.stopped = new AtomicBoolean(false);


        // Create and run the thread; it stops any previous recording thread
        // and waits for it to finish before recording.
        final AudioRecord audioRecord = record;
        final AtomicBoolean stopFlag = this.stopped;
        final AudioSink recordSink = this.sink;
        this.recordingThread = new Thread("RecordingThread") {

            @Override
            public void run() {
                // The predecessor is stopped and joined before this thread touches the file, so
                // two threads never write or truncate it at the same time.
                if (previous != null) {
                    oldStopped.set(true);
                    previous.interrupt();
                    try {
                        previous.join();
                    } catch (InterruptedException e) {
                        // If this thread is interrupted while waiting, it gives up its own record
                        // and sink and returns before taking the wake lock.
                        audioRecord.release();
                        recordSink.close();
                        return;
                    }
                }

                final PowerManager pm =
                        (PowerManager)AudioRecorder.this.context.getSystemService(Context.POWER_SERVICE);
                final PowerManager.WakeLock wakeLock =
                        pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.example.chat:recordinglock");

                // A partial wake lock keeps the CPU running while the screen is off; the finally
                // block always releases it.
                wakeLock.acquire();
                Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);

                try {
                    // Cut the file back to the samples recorded so far
                    long samplesToKeep = AudioRecorder.this.samplesWritten;
                    try {
                        FileOutputStream out = new FileOutputStream(cache.file, true);
                        // Cuts off any bytes beyond the counted samples, e.g. 48000 samples of
                        // 16-bit audio keep 96000 bytes.
                        out.getChannel().truncate(
                                samplesToKeep * AudioCacheFile.bytesPerSample(cache.format.encoding));
                        out.close();
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }

                    // The sample position of the last block that was not silent
                    long startSampleCount = AudioRecorder.this.samplesWritten;

                    // The start time
                    final long startTime = System.currentTimeMillis();

                    // The number of samples processed during the current recording period
                    long sampleCount = 0;

                    // The time of the previous read
                    long lastWriteTime = System.currentTimeMillis();

                    audioRecord.startRecording();

                    // The number of samples to wait before sending a progress update (one second)
                    int flushSampleRate =
                            AudioRecorder.this.sampleRate * 1000 / 1000;

                    // An audio buffer to hold raw sample data
                    AudioBuffer audioData = null;

                    // Set once the first buffer has been written
                    boolean started = false;

                    // Set while no sound has been heard for more than 2 seconds
                    boolean possibleSilence = false;

                    int intervalCount = 0;

                    // Record until stopped
                    while (!stopFlag.get()) {

                        // Create a new audio data buffer when the requested size changes
                        synchronized (AudioRecorder.this.monitor) {
                            // Checked under monitor each pass, so a setSegmentMode call takes
                            // effect at the next read.
                            if (audioData == null ||
                                    audioData.size != AudioRecorder.this.sequence) {

                                audioData = new AudioBuffer(
                                        AudioRecorder.this.format.encoding, AudioRecorder.this.sequence);
                            }
                        }

                        // Read one buffer of audio input
                        int bytesRead;
                        // AudioRecord.read returns a count of samples (shorts or floats) or a
                        // negative error code; the encodings that are not read here yield -1.
                        switch(audioData.encoding) {
                            case AudioFormat.ENCODING_PCM_8BIT:
                                bytesRead = -1;
                                break;

                            case AudioFormat.ENCODING_PCM_16BIT:
                                bytesRead = audioRecord.read(
                                        audioData.shortSamples,
                                        0, audioData.shortSamples.length);
                                break;

                            case AudioFormat.ENCODING_PCM_FLOAT:
                                // The final 0 is AudioRecord.READ_BLOCKING, so the read waits
                                // until the buffer is full.
                                bytesRead = audioRecord.read(
                                        audioData.floatSamples,
                                        0, audioData.floatSamples.length,
                                        0);
                                break;

                            case AudioFormat.ENCODING_PCM_24BIT_PACKED:
                            case AudioFormat.ENCODING_PCM_32BIT:
                                bytesRead = -1;
                                break;

                            default:
                                throw new RuntimeException("Unknown format");
                        }

                        // Stop on a read error or an unsupported encoding
                        if (bytesRead < 0) {
                            break;
                        }

                        // The number of samples that the elapsed time accounts for
                        long writeTime = System.currentTimeMillis();
                        // Samples that the wall-clock time since the previous read would cover,
                        // e.g. 20 ms at 48000 Hz is 960.
                        long overshootCount = (writeTime - lastWriteTime) * AudioRecorder.this.sampleRate / 1000;

                        app.audio.capture.AudioRecorder.channelCount();

                        // The number of samples read
                        int sampleCountExpected = bytesRead / 1;

                        // Until the first write, skip reads that return faster than real time
                        if (started || overshootCount >= sampleCountExpected) {
                            // The file receives only the newly read samples, before the carryover
                            // is merged for metering.
                            recordSink.write(audioData, 0, bytesRead);

                            // If a carryover buffer exists, put it in front of the read data
                            AudioBuffer trueData;
                            if (AudioRecorder.this.carryover != null) {
                                // A new combined buffer
                                AudioBuffer updatedData = new AudioBuffer(
                                        AudioRecorder.this.format.encoding,
                                        AudioRecorder.this.carryover.readIndex + bytesRead);

                                // Append the carryover buffer, then the read data
                                AudioRecorder.this.carryover.endRead();
                                updatedData.appendFrom(AudioRecorder.this.carryover);
                                updatedData.appendRange(audioData, 0, bytesRead);

                                // Create a new buffer sized to the exact data, then transfer the data
                                trueData = new AudioBuffer(AudioRecorder.this.format.encoding, updatedData.readIndex);
                                // bytesRead now includes the carryover, but sampleCountExpected
                                // above still counts only the new samples, so samplesWritten is
                                // not inflated.
                                bytesRead = trueData.size;
                                updatedData.endRead();
                                updatedData.readTo(trueData, 0, trueData.size);
                            } else {
                                trueData = audioData;
                            }

                            // Process all full blocks
                            int fullBlocksLength = bytesRead / AudioRecorder.this.blockSize * AudioRecorder.this.blockSize;
                            for (int dataIndex = 0; dataIndex < fullBlocksLength; dataIndex += AudioRecorder.this.blockSize) {
                                double linearLevel = AudioCacheFile.computeLevel(
                                        trueData, dataIndex, AudioRecorder.this.blockSize);

                                // Remember where sound was last heard
                                if (linearLevel != 0.0) {
                                    // Records the sample position at the end of this block,
                                    // counted from samplesWritten before this read is added.
                                    startSampleCount = AudioRecorder.this.samplesWritten
                                            + (AudioRecorder.this.blockSize + dataIndex) / 1;
                                }

                                // Notify all listeners of the level in dB
                                double level = Math.log10(linearLevel) * 20;
                                // A level of zero gives log10(0) = -Infinity, which is sent as it
                                // is.
                                AudioRecorder.this.notifyListeners(1, level);
                            }

                            // In the example above, the 80 leftover samples become the carryover.
                            int dataResidual = bytesRead - fullBlocksLength;
                            if (dataResidual > 0) {
                                // Keep the data of the incomplete block for the next read
                                AudioRecorder.this.carryover = new AudioBuffer(
                                        AudioRecorder.this.format.encoding, dataResidual);
                                AudioRecorder.this.carryover.appendRange(
                                        trueData, fullBlocksLength, dataResidual);
                            } else {
                                AudioRecorder.this.carryover = null;
                            }

                            // Periodically notify the listeners of the recording progress
                            AudioRecorder.this.samplesWritten += sampleCountExpected;
                            intervalCount += sampleCountExpected;
                            // At 48000 Hz with 960-sample reads, the 51st kept read reaches 48960,
                            // sends message 2, and keeps the extra 960 for the next interval.
                            if (intervalCount > flushSampleRate) {
                                AudioRecorder.this.notifyListeners(
                                        2,
                                        AudioRecorder.this.samplesWritten);
                                intervalCount -= flushSampleRate;
                            }
                            sampleCount += sampleCountExpected;

                            // Check for silence longer than two seconds
                            if (AudioRecorder.this.samplesWritten - startSampleCount >
                                    AudioRecorder.this.sampleRate * 2L) {

                                // Messages 5 and 6 go out only on a change of state, not on every
                                // read.
                                if (!possibleSilence) {
                                    AudioRecorder.this.notifyListeners(5, null);
                                    possibleSilence = true;
                                }
                            } else {
                                if (possibleSilence) {
                                    AudioRecorder.this.notifyListeners(6, null);
                                    possibleSilence = false;
                                }
                            }

                            // Check whether writing falls behind real time
                            long overtime =
                                    ((writeTime - startTime) * AudioRecorder.this.sampleRate / 1000);
                            // Compares the samples the wall clock expects since startTime with the
                            // samples written; after message 7, sampleCount is reset to the
                            // expected count, so the next report needs another two seconds of lag.
                            if (overtime - sampleCount > AudioRecorder.this.sampleRate * 2L) { // More than two seconds of variance
                                AudioRecorder.this.notifyListeners(7, null);
                                sampleCount = overtime;
                            }

                            started = true;
                        }
                        // Updated even for dropped reads, so each read's elapsed time is measured
                        // from the read before it.
                        lastWriteTime = writeTime;
                    }
                } catch (RuntimeException e) {
                    // Any RuntimeException in the loop, such as an unknown encoding or a failed
                    // truncate, is sent as message 4; the finally block still runs.
                    AudioRecorder.this.notifyListeners(4, e);
                } finally {
                    wakeLock.release();
                    // Message 3 is sent on every exit from the loop, whether after a stop, a read
                    // error or an exception.
                    AudioRecorder.this.notifyListeners(3, null);
                    if (audioRecord != null) {
                        audioRecord.release();
                    }
                    try {
                        if (recordSink != null) {
                            recordSink.close();
                            // Clears the shared field only if a newer startRecording has not
                            // already installed its own sink.
                            if (AudioRecorder.this.sink == recordSink) {
                                AudioRecorder.this.sink = null;
                            }
                        }
                    } catch (RuntimeException e) {
                        AudioRecorder.this.notifyListeners(4, e);
                    }
                }
            }
        };

        // Begin recording
        this.recordingThread.start();
    }


    /**
     * Sends the message code what with object as obj to each handler's queue, so handlers run on
     * their own threads, not on the recording thread.
     */
    public void notifyListeners(int what, Object object) {
        synchronized (this.listeners) {
            for(Handler handler : this.listeners) {
                handler.obtainMessage(what, object).sendToTarget();
            }
        }
    }


    /**
     * true sets a buffer of as many whole chunks as fit in one second, e.g. durationMs 60 at 48000
     * Hz gives 1000/60 = 16 chunks, 960 ms, 46080 samples; false sets one chunk.
     */
    public void setSegmentMode(boolean mode) {
        synchronized (this.monitor) {
            // In segment mode the buffer holds as many whole chunks as fit in one second
            int chunkSamples = mode
                    ? (int)(1000L / this.durationMs * this.durationMs * this.sampleRate / 1000.0)
                    : this.chunkSamples;
            app.audio.capture.AudioRecorder.channelCount();
            this.sequence = chunkSamples * 1;
        }
    }

    /**
     * The most recently started thread; the next startRecording stops and joins it.
     */
    public Thread recordingThread;

    /**
     * The chat screen's encoding step (12 and 13: the recording was encoded to fileUri); 0 while
     * only raw audio exists.
     */
    public int state;

    // The names the chat screen uses for the members above.
    public ArrayList<Handler> getHandlers() {
        // getHandlers, getStopRequested and getRingerController return the same objects as
        // listeners, stopped and ringerMuter.
        return listeners;
    }

    public AtomicBoolean getStopRequested() {
        return stopped;
    }

    public app.audio.capture.AudioRecorder getRingerController() {
        return ringerMuter;
    }

    /**
     * getFileSource, getTempFile and getRecordConfig all return the same storage instance.
     */
    public RecordingStorage getFileSource() {
        return storage;
    }

    public RecordingStorage getTempFile() {
        return storage;
    }

    public RecordingStorage getRecordConfig() {
        return storage;
    }

    /**
     * getTargetUri and getRecordingFileUri both return the fileUri given to the constructor.
     */
    public Uri getTargetUri() {
        return fileUri;
    }

    public Uri getRecordingFileUri() {
        return fileUri;
    }

    public File getAudioFile() {
        // Converts fileUri to a File through RecordingStorage.uriToFile.
        return RecordingStorage.uriToFile(fileUri);
    }
}
