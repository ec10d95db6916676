/*
 * Mutable holder of a contact plus status, type (default 13) and selection flag.
 */
package app.contactstate;

import com.galdarel.messenger.data.db.table.Contacts;

public class ContactState {
    public Contacts contact;
    public int status = 0;
    public int type = 13;
    public boolean selected = false;
}
