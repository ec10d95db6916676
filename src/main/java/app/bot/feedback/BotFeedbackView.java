/*
 * View contract the presenter calls to show progress or an empty state, render the feedback list,
 * update one item's upload progress, and report send success or failure.
 */
package app.bot.feedback;

import com.galdarel.messenger.ui.botfeedback.dto.BotFeedBackDto;

import app.data.state.BaseView;

import java.util.List;

public interface BotFeedbackView extends BaseView {

    void showProgress();

    void hideProgress();

    void showEmptyState();

    void updateItemProgress(int mediaId, int percent, int status);

    void showFeedbackList(List<BotFeedBackDto> items);

    void showSendSuccess();

    void showNetworkError();

    void showSendError();
}
