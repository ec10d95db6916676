/*
 * Member list row of type 2 that carries a contact, its participant record and an inviter contact.
 */
package app.conversation.members.row;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Participant;

public class AdminRow extends MemberRow {
    public Contacts contact;
    public Participant participant;
    public Contacts inviter;

    @Override
    public int getType() {
        return 2;
    }
}
