/*
 * Runnable that reports encoding progress when more than a second has passed since its last
 * report. It reads the encoder's encoded and total frame counts and sends them, with the info
 * JSON, the target URI and the target's file name, to the manager's handlers under PROGRESS. Calls
 * closer together than that do nothing. Only file-scheme targets are accepted; any other scheme
 * throws StorageException out of run.
 */
package ui.chat.presenter.audio;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.audio.capture.AudioCacheFile;
import app.audio.capture.RecordingStorage;
import app.audio.stream.EncodeSession;
import app.audio.stream.UriAudioSink;

import java.io.File;

import org.json.JSONException;

/*
* task to send encoding progress, at most once a second
* */

public class ProgressReporter implements Runnable {
    public long last;
    public final EncodeSession encoder;
    public final AudioCacheFile.InfoProvider callback;
    public final UriAudioSink target;
    public final RecordingManager manager;
    public ProgressReporter(RecordingManager manager, EncodeSession encoder, AudioCacheFile.InfoProvider callback, UriAudioSink target) {
        this.manager = manager;
        this.encoder = encoder;
        this.callback = callback;
        this.target = target;
        last = 0;
    }

    public void run() {
        try {
            long now = System.currentTimeMillis();

            // last starts at 0, so the first call reports. After that, with last = 5000, a call at
            // 5800 is skipped, while one at 6001 reports and moves last to 6001.
            if (last + 1000 < now) {
                last = now;

                long cur = encoder.getEncodedFrames();
                long total = encoder.getTotalFrames();

                Intent intent = new Intent()
                        .putExtra("cur", cur)
                        .putExtra("total", total)
                        .putExtra("info", callback.getInfo().toString())
                        .putExtra("targetUri", target.uri);

                {
                    Context context = manager.recorder.context;
                    Uri targetUri = target.uri;

                    String scheme = targetUri.getScheme();
                    if (scheme.equals(ContentResolver.SCHEME_FILE)) {
                        File f = RecordingStorage.uriToFile(targetUri);
                        // targetFile carries only the file's name, not its path.
                        intent.putExtra("targetFile", f.getName());
                    } else {
                        throw new RecordingStorage.StorageException();
                    }
                }

                manager.notifyHandlers(RecordingManager.PROGRESS, intent);
            }

        } catch (JSONException e) {
            // A failure while building the info JSON is rethrown unchecked, since run cannot
            // declare it.
            throw new RuntimeException(e);
        }
    }
}
