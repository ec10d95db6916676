/*
 * Presenter contract for the recent-call detail screen, covering contact and detail loading,
 * conversation creation, call deletion and room-call creation for a RecentCallView.
 */
package app.recall.detail;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.HistoryCall;

import app.data.state.Presenter;

public interface RecentCallPresenter<V extends RecentCallView> extends Presenter<V> {
    void loadContact(HistoryCall call);

    void loadCallDetails(HistoryCall call);

    void createConversation(String participants);

    void deleteCall(HistoryCall call);

    void createRoomCall(HistoryCall call, Contacts contacts, int type);
}
