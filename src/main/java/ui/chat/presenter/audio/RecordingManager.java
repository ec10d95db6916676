/*
 * Tracks recordings as a map from raw encoding file to the JSON metadata saved beside it, and
 * starts encode sessions. The constructor makes sure the recordings directory exists and reloads
 * entries from recordings/raw. startRecording wires an EncodeSession to a progress task, a stop
 * task and a failure task, which report to the registered Handlers through notifyHandlers using
 * the PROGRESS, STOP, ERROR and FINALLY codes.
 */
package ui.chat.presenter.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.net.Uri;
import android.os.Handler;

import app.audio.capture.AudioCacheFile;
import app.audio.capture.RecordingStorage;
import app.audio.stream.EncodeSession;
import app.audio.stream.EncodeThread;
import app.audio.stream.UriAudioSink;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.io.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordingManager extends HashMap<File, RecordingManager.RecordingInfo> {

    public static final String TAG = RecordingManager.class.getSimpleName();
    public static String EXTENSION = "json";
    public static final int PROGRESS = 10;
    public static final int ERROR = 14;
    public static final int STOP = 12;
    public static final int FINALLY = 13;

    public RecordingStorage recorder;
    public EncodeSession encoder;
    public final ArrayList<Handler> handlers = new ArrayList<>();

    public RecordingManager(Context context) {
        super();

        recorder = new RecordingStorage(context);

        clear();

        File path = recorder.context.getFilesDir();

        File rootApp = new File(path, "recordings");

        if (!rootApp.exists()) {
            // mkdirs can fail because another caller created the directory in the meantime, so
            // exists is checked again before giving up.
            if (!rootApp.mkdirs() && !rootApp.exists()) {
                throw new RuntimeException("no files permissions");
            }
        }

        File raw = new File(rootApp, "raw");

        // raw itself is never created here; listFiles returns null when it is missing, which
        // leaves the map empty.
        File[] ff = raw.listFiles(new EncodingFileFilter(this));
        if (ff != null) {
            for (File f : ff) {
                File ee = jsonFileFor(f);
                try {
                    // Each matched file is paired with its sidecar from jsonFileFor. A missing
                    // file, bad JSON or a missing required field drops only that entry.
                    String json = FileUtils.readFileToString(ee, Charset.defaultCharset());
                    JSONObject o = new JSONObject(json);
                    RecordingInfo info = new RecordingInfo(o);
                    put(f, info);
                } catch (Exception e) {
                    // entries whose json can't be read are skipped
                }
            }
        }
    }

    public void startRecording(File out, Uri targetUri, AudioCacheFile.InfoProvider ip, boolean loop) {
        UriAudioSink target = new UriAudioSink(recorder, targetUri, ip);
        EncodeSession encoder = new EncodeSession(recorder.context, out, ip, target, loop);
        // Replaces the current encoder reference without stopping an earlier session; that session
        // keeps running and is torn down by its own onFinished.
        this.encoder = encoder;
        final EncodeSession session = encoder;

        Runnable onFinished = new Runnable() {
            @Override
            public void run() {
                // This tears down the captured session, not whichever session is current when
                // it runs.
                EncodeSession encoder = session;
                // The thread is interrupted and joined before the sink and reader are closed, so
                // the encoder has stopped using them. An interrupted join restores the interrupt
                // flag and teardown continues.
                if (encoder != null) {
                    if (encoder.thread != null) {
                        encoder.thread.interrupt();
                        try {
                            encoder.thread.join();
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                        encoder.thread = null;
                    }
                    if (encoder.sink != null) {
                        encoder.sink.close();
                        encoder.sink = null;
                    }
                    if (encoder.reader != null) {
                        encoder.reader.close();
                        encoder.reader = null;
                    }
                    encoder.handler.removeCallbacksAndMessages(null);
                    // Clears the shared field only if no newer session has replaced it in the
                    // meantime.
                    if (RecordingManager.this.encoder == encoder) {
                        RecordingManager.this.encoder = null;
                    }
                }

                // FINALLY carries no object.
                notifyHandlers(FINALLY, null);
            }
        };

        ProgressReporter progressReporter = new ProgressReporter(this, encoder, ip, target);
        StopRecordingTask stopRecordingTask = new StopRecordingTask(this, encoder, target, onFinished);
        RecordingFailureTask recordingFailureTask = new RecordingFailureTask(this, target, encoder, ip);

        encoder.thread = new EncodeThread(encoder, "FileEncoder", progressReporter, stopRecordingTask, recordingFailureTask);
        encoder.thread.setPriority(Thread.MIN_PRIORITY);
        encoder.thread.start();
    }

    public static File jsonFileFor(File targetFile) {
        // Places the sidecar in the target's directory, named with
        // RecordingStorage.getFileBaseName of the target, then a dot and EXTENSION; EXTENSION is
        // mutable, so changing it changes every later lookup.
        return new File(targetFile.getParentFile(), RecordingStorage.getFileBaseName(targetFile) + "." + EXTENSION);
    }

    public static class RecordingInfo {
        public Uri uri;
        public RecordingInfo(JSONObject o) throws JSONException {
            // Only targetUri is kept. channels, hz and bps are still required, because getInt
            // throws JSONException when one is missing, while format falls back to
            // ENCODING_PCM_16BIT.
            uri = Uri.parse(o.getString("targetUri"));
            JSONObject info = o.getJSONObject("info");
            int format = info.optInt("format", AudioFormat.ENCODING_PCM_16BIT);
            int channels = info.getInt("channels");
            int hz = info.getInt("hz");
            int bps = info.getInt("bps");
        }
    }

    public void notifyHandlers(int code, Object obj) {
        // Holds the handlers lock while posting and gives each Handler its own Message, since a
        // Message can be sent to only one target; obj may be null.
        synchronized (handlers) {
            for (Handler h : handlers) {
                h.obtainMessage(code, obj).sendToTarget();
            }
        }
    }
}
