/*
 * Runnable for a finished encode: it removes the session's traces, tells handlers under STOP, then
 * runs the teardown callback. Looping sessions also lose their encoded file, and every session
 * loses its JSON sidecar and its map entry.
 */
package ui.chat.presenter.audio;

import android.content.Intent;

import app.audio.capture.RecordingStorage;
import app.audio.stream.EncodeSession;
import app.audio.stream.UriAudioSink;

public class StopRecordingTask implements Runnable {
    public final EncodeSession encoder;
    public final RecordingManager manager;
    public final UriAudioSink target;
    public final Runnable onFinished;

    public StopRecordingTask(RecordingManager manager, EncodeSession encoder, UriAudioSink target, Runnable onFinished) {
        this.manager = manager;
        this.encoder = encoder;
        this.target = target;
        this.onFinished = onFinished;
    }

    @Override
    public void run() {
        if (encoder.looping) {
            RecordingStorage.deleteFile(encoder.file);
        }
        RecordingStorage.deleteFile(RecordingManager.jsonFileFor(encoder.file));
        manager.remove(encoder.file);

        // isEndRecording mirrors looping, the same flag that decided whether the encoded file was
        // deleted.
        manager.notifyHandlers(RecordingManager.STOP, new Intent()
                .putExtra("targetUri", target.uri)
                .putExtra("isEndRecording",encoder.looping)
        );

        // Teardown runs last, after STOP has been sent, and only when a callback was supplied.
        if (onFinished != null) {
            onFinished.run();
        }
    }
}
