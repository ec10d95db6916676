/*
 * Presenter contract for the bot feedback screen, typed to its view. It covers attaching media,
 * sending and deleting feedback, retrying, tracking per-item upload status and percent, saving a
 * draft reason, and reporting file count limits.
 */
package app.bot.feedback;

import com.android.library.ui.gallery.src.data.Media;
import com.galdarel.messenger.ui.botfeedback.dto.BotFeedBackDto;
import com.galdarel.messenger.ui.botfeedback.dto.ItemFileUploadDto;

import app.data.state.Presenter;

import java.util.List;

public interface BotFeedbackPresenter<V extends BotFeedbackView> extends Presenter<V> {

    int getMaxFileCount();

    void deleteFeedback(BotFeedBackDto item);

    void updateUploadProgress(ItemFileUploadDto file, int status, int percent);

    void retryFeedback(BotFeedBackDto item);

    int getFeedbackStatus(BotFeedBackDto item);

    int getFeedbackProgress(BotFeedBackDto item);

    void addMediaFiles(List<Media> mediaList);

    void sendFeedback(String botId, String message);

    void saveFeedbackDraft(String botId, String reason);

    int getFileCount();
}
