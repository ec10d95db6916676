package app.data.state;

import android.os.Bundle;

import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Conversation;

/**
 * What the main screen (and the recent-files screen) hands on to the tab fragment that is showing:
 * search changes, a conversation to open, selection reset and event-bus data. Each tab handles the
 * calls it needs; the others are ignored.
 */
public interface AccountListener {

    default void onSearchChanged(String text, int pagerPosition) {
    }

    default void onSearchClosed() {
    }

    default void onSearchCancelled() {
    }

    default void openConversation(Conversation conversation) {
    }

    default void clearSelection() {
    }

    default void handleEvent(Bundle data) {
    }

    default void updateAccount(Account account) {
    }

    default void updateConversation(Conversation conversation) {
    }

    /** Selecting a conversation from the main screen opens it in the tab showing. */
    default void selectConversation(Conversation conversation) {
        openConversation(conversation);
    }
}
