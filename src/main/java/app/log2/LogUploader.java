/*
 * Presenter contract with one operation: upload logs, using a Context to locate the files.
 */
package app.log2;

import android.content.Context;

import app.data.state.Presenter;

public interface LogUploader<V extends LogUploadView> extends Presenter<V> {

    void uploadLogs(Context context);
}
