/*
 * Opens a file-scheme URI for reading and writing, creating the file if needed, and writes audio
 * into it through an OpusFileWriter on the file's descriptor. Any other scheme throws
 * RecordingStorage.StorageException. close shuts the writer before the descriptor it writes to and
 * nulls both, so a repeated close does nothing.
 */
package app.audio.stream;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import app.audio.capture.AudioBuffer;
import app.audio.capture.AudioCacheFile;
import app.audio.capture.RecordingStorage;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

public class UriAudioSink implements AudioSink {
    public Uri uri;
    public AudioSink delegate;
    public ParcelFileDescriptor descriptor;

    public UriAudioSink(RecordingStorage recordingStorage, Uri uri, AudioCacheFile.Config config) {
        Context context = recordingStorage.context;

        ParcelFileDescriptor pfd = null;
        this.uri = uri;
        String scheme = uri.getScheme();
        if (scheme.equals(ContentResolver.SCHEME_FILE)) {
            File file = RecordingStorage.uriToFile(uri);
            try {
                // MODE_TRUNCATE is not set, so an existing file is opened without being emptied
                // first.
                int mode = ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE;
                descriptor = pfd = ParcelFileDescriptor.open(file, mode);
            } catch (FileNotFoundException e) {
                // A file that cannot be opened or created becomes an unchecked exception.
                throw new RuntimeException(e);
            }
        } else
            throw new RecordingStorage.StorageException();

        FileDescriptor fd = pfd.getFileDescriptor();

        delegate = new OpusFileWriter(context, config, fd);
    }

    @Override
    public void write(AudioBuffer buf, int pos, int len) {
        // Writes go straight to the Opus writer.
        delegate.write(buf, pos, len);
    }

    @Override
    public void close() {
        // The writer closes first because it still writes to the descriptor.
        if (delegate != null) {
            delegate.close();
            delegate = null;
        }
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            descriptor = null;
        }
    }
}
