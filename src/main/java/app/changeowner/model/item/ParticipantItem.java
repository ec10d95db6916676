/*
 * List item of view type 1 carrying a Participant and two Contacts fields, contact and
 * ownerContact.
 */
package app.changeowner.model.item;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Participant;

public class ParticipantItem extends ListItem {
    @Override
    public int getViewType() {
        return 1;
    }

    public Participant participant;
    public Contacts contact;
    public Contacts ownerContact;
}
