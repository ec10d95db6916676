/*
 * Runnable for a failed encode. It deletes the output file behind a file-scheme target URI, then
 * sends the encoder's file, the info JSON and the encoder's error to the manager's handlers under
 * ERROR.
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
 *
 * delete the output file if failed and report the error
 * */
public class RecordingFailureTask implements Runnable {
    public final UriAudioSink target;
    public final EncodeSession encoder;
    public final AudioCacheFile.InfoProvider callback;
    public final RecordingManager manager;

    public RecordingFailureTask(RecordingManager manager, UriAudioSink target, EncodeSession encoder, AudioCacheFile.InfoProvider callback) {
        this.manager = manager;
        this.target = target;
        this.encoder = encoder;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            {
                Context context = manager.recorder.context;
                Uri targetUri = target.uri;

                String scheme = targetUri.getScheme();
                // Any other scheme throws StorageException before the ERROR message is built, so
                // handlers receive nothing for that failure.
                if (scheme.equals(ContentResolver.SCHEME_FILE)) {
                    File f = RecordingStorage.uriToFile(targetUri);
                    RecordingStorage.deleteFile(f);
                } else {
                    throw new RecordingStorage.StorageException();
                }
            }

            Intent intent = new Intent()
                    .putExtra("in", encoder.file)
                    .putExtra("info", callback.getInfo().toString())
                    .putExtra("e", encoder.error);

            manager.notifyHandlers(RecordingManager.ERROR, intent);

        } catch (JSONException e) {
            // A JSON failure while building the message is rethrown unchecked, and by then the
            // target file has already been deleted.
            throw new RuntimeException(e);
        }
    }
}
