/*
 * Wraps an OkHttp RequestBody to report upload progress: writeTo sends the delegate's bytes
 * through a buffered CountingSink, which forwards each chunk and then gives the listener the
 * running total and the delegate's length.
 */
package com.galdarel.messenger.network.restful.model.request.file;

import androidx.annotation.NonNull;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class UploadRequestBody extends RequestBody {
    public interface Listener {
        void onRequestProgress(long bytes, long total);
    }

    public final RequestBody delegate;
    public final Listener listener;

    // Reports the running count of written bytes to the listener
    public final class CountingSink extends ForwardingSink {
        public long bytesWritten = 0;

        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(@NonNull Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            bytesWritten += byteCount;

            // contentLength is read again for every chunk, and is -1 when the delegate throws, so
            // listeners must handle an unknown total.
            listener.onRequestProgress(bytesWritten, contentLength());
        }
    }

    public UploadRequestBody(RequestBody requestBody, Listener listener) {
        this.delegate = requestBody;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        try {
            return delegate.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(@NonNull BufferedSink sink) throws IOException {
        // Each call builds a new CountingSink, so a retried write counts from zero again.
        BufferedSink bufferedSink = Okio.buffer(new CountingSink(sink));
        delegate.writeTo(bufferedSink);
        // Flushing pushes the last buffered bytes through CountingSink, which triggers the final
        // progress report.
        bufferedSink.flush();
    }
}
