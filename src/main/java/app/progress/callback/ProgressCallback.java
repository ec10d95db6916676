/*
 * Callback interface for a progress operation, receiving a start notice, each ProgressInfo change
 * and a cancel notice.
 */
package app.progress.callback;

public interface ProgressCallback {
    void onStart2();

    void onChange(ProgressInfo progressInfo);

    void onCancel();
}
