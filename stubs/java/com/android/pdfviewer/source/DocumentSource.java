/*
 * Stand-in for the renamed PDF viewer library's document source (com.android.pdfviewer.source),
 * written from its callers: where the PDF viewer stand-in reads the document's bytes from.
 */
package com.android.pdfviewer.source;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public interface DocumentSource {
    InputStream open(Context context) throws IOException;
}
