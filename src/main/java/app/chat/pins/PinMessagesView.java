/*
 * Callbacks the pinned-messages presenter uses to show the loaded items, progress, or an empty
 * result.
 */
package app.chat.pins;

import app.data.state.BaseView;
import app.chat.item2.ChatItem;

import java.util.List;

public interface PinMessagesView extends BaseView {
    void showPinnedMessages(List<ChatItem> chatMessageShorts);
    void showProgress();
    void hideProgress();
    void showEmptyState();
}
