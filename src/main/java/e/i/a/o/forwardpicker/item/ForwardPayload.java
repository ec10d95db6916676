/*
 * Bundle of one message, a contact list and a conversation. Each field starts as a new instance,
 * so none is null after construction.
 */
package e.i.a.o.forwardpicker.item;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;

import java.util.ArrayList;
import java.util.List;

public class ForwardPayload {

    public Messages messages = new Messages();
    public List<Contacts> contacts = new ArrayList<>();
    public Conversation conversation = new Conversation();
}
