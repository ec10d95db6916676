package app.calls.history;

import app.data.state.Presenter;
import app.ui.recentcalls.items.HistoryCallItem;

/**
 * Presenter contract for the recent calls screen, typed to the view it drives.
 */
public interface RecentCallsPresenter<V extends RecentCallsView> extends Presenter<V> {
    void showCallCount(int count);
    void showCallItem(HistoryCallItem item);
    void showCallItemAt(HistoryCallItem item,int position);
    void showCallStatus(boolean hasCalls,int count ,String label);
    void removeCallItem(HistoryCallItem item);
    void showContactName(String name);
    void showDeleteDialog(int i, String value);
    void showRenameDialog(int i, String value);
    void clearCalls();
    void selectCall(int i);

    // The names the recent-calls rows use for the steps above.

    /** Expands or collapses the row's options. */
    default void openHistoryCall(HistoryCallItem item) {
        removeCallItem(item);
    }

    /** Opens the one-to-one conversation with this SIP id. */
    default void openConversation(String sipId) {
        showContactName(sipId);
    }

    /** Opens the group conversation of the call. */
    default void openGroupConversation(HistoryCallItem item) {
        showCallItem(item);
    }
}
