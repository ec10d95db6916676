/*
 * Stand-in for the renamed PDF viewer library's URI source (com.android.pdfviewer.source.UriSource),
 * written from its callers: reads a content:// or file:// document.
 */
package com.android.pdfviewer.source;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UriSource implements DocumentSource {
    private final Uri uri;

    public UriSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    public InputStream open(Context context) throws IOException {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        return in;
    }
}
