/*
 * Picker row carrying one contact, reported as view type 2.
 */
package e.i.a.o.forwardpicker.item;

import com.galdarel.messenger.data.db.table.Contacts;

public class ContactItem extends ForwardPickerItem {
    public Contacts contact;

    @Override
    public int getViewType() {
        return 2;
    }

}
