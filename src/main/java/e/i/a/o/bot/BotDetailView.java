/*
 * Callbacks through which BotDetailPresenter shows a conversation, opens downloaded files, reports
 * errors, hides progress and toggles submission.
 */
package e.i.a.o.bot;

import com.galdarel.messenger.data.db.table.Conversation;

import app.data.state.BaseView;

public interface BotDetailView extends BaseView {
    void showConversation(Conversation conversation);

    void openFile(String path, String fileName);

    void openBotFile(String path);

    void showMessage(int titleRes, int messageRes);

    void showDownloadError();

    void setSubmitEnabled(boolean isEnabled);

    void hideProgress();
}
