/*
 * View callbacks for the progress screen: visibility, percent and status text, a message with
 * header and button, and the title.
 */
package app.login.progress;

import app.data.state.BaseView;

public interface ProgressView extends BaseView {

    void setProgressVisible(boolean isVisible);

    void showProgress(int percent, String text, String percentText, boolean isDownloading);

    void showMessage(String header, String desc, String buttonText);

    String getStatusText();

    void showTitle(String title);
}
