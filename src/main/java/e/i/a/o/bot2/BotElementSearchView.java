/*
 * Callbacks the bot search presenter drives; showMessage delegates to showMessageRes inherited
 * from BaseView.
 */
package e.i.a.o.bot2;

import app.data.state.BaseView;
import app.chatbot.item.ChatItem;

import java.util.List;

public interface BotElementSearchView extends BaseView {
    void onSendSuccess();

    void setInputEnabled(boolean enabled);

    void showSearchElements(List<ChatItem> items);

    default void showMessage(int messageId) {
        showMessageRes(messageId);
    }
}
