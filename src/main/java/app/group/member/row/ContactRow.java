/*
 * Member row of type 1 carrying the contact and its participant record for one group member.
 */
package app.group.member.row;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Participant;

public class ContactRow extends MemberRow {
    public Contacts contact;
    public Participant participant;

    @Override
    public int getRowType() {
        return 1;
    }
}
