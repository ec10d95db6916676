/*
 * Member list row of type 1 with the same contact, participant and inviter fields as the type 2
 * row.
 */
package app.conversation.members.row;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Participant;

public class ContactRow extends MemberRow {
    public Contacts contact;
    public Participant participant;
    public Contacts inviter;

    @Override
    public int getType() {
        return 1;
    }
}
