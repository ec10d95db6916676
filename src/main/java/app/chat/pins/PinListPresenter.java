/*
 * Declares the presenter contract for the pinned-messages screen, bound to a view type extending
 * PinMessagesView: a caller supplies a conversation, resolves its contacts, then lists, pages,
 * refreshes, opens, unpins or resends pins, passing an integer pin type to each listing call.
 */
package app.chat.pins;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.MessagePin;
import com.galdarel.messenger.data.db.table.Messages;

import app.data.state.Presenter;

import java.util.List;

public interface PinListPresenter<V extends PinMessagesView> extends Presenter<V> {

    boolean initConversation();

    Messages loadMessage(MessagePin item);

	void openPin(MessagePin item);

    void reloadPins(int type);

    void loadMore(int type);

	void refreshPins(int type);

    void unpinMessage(MessagePin pin);

    void sendPin(MessagePin pin);

    void dismissPinned(long convId);

    List<Contacts> getContacts();

    void setConversation(Conversation conversation);

    Conversation getConversation();

}
