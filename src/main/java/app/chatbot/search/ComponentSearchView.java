/*
 * Callbacks the search presenter drives: a result list, a success signal, a loading state, and
 * messages by string resource.
 */
package app.chatbot.search;

import app.chatbot.search2.ComponentSearchHolder;
import app.data.state.BaseView;

import java.util.List;

public interface ComponentSearchView extends BaseView {
    void showItems(List<ComponentSearchHolder> list);

    void onSuccess();

    void showLoading();

    default void showMessage(int messageId) {
        showMessageRes(messageId);
    }
}
