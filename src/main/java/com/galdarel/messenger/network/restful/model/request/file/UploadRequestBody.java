package com.galdarel.messenger.network.restful.model.request.file;

import androidx.annotation.NonNull;

import j.b0;
import j.i0;

import java.io.IOException;

import k.b_2;
import k.f_2;
import k.h_2;
import k.k_2;
import k.z;

public class UploadRequestBody extends i0 {
    public interface Listener {
        void onRequestProgress(long bytes, long total);
    }

    public final i0 delegate;
    public final Listener listener;

    // Reports the running count of written bytes to the listener
    public final class CountingSink extends k_2 {
        public long bytesWritten = 0;

        public CountingSink(z delegate) {
            super(delegate);
        }

        @Override
        public void write(@NonNull f_2 source, long byteCount) throws IOException {
            super.write(source, byteCount);
            bytesWritten += byteCount;

            // The total is read again on every write, and it is -1 if the wrapped length throws.
            listener.onRequestProgress(bytesWritten, contentLength());
        }
    }

    public UploadRequestBody(i0 requestBody, Listener listener) {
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
    public b0 contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(@NonNull h_2 sink) throws IOException {
        // Each call makes a new CountingSink, so a repeated write starts counting from zero again.
        h_2 bufferedSink = b_2.a(new CountingSink(sink));
        delegate.writeTo(bufferedSink);
        // Flushing sends bytes held in the buffer down to the counting sink so they get counted.
        bufferedSink.flush();
    }
}
