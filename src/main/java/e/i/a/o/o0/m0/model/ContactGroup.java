/*
 * Collapsible group item of type 1 holding a title and its contacts; it starts expanded with an
 * empty, non-null contact list.
 */
package e.i.a.o.o0.m0.model;

import com.galdarel.messenger.data.db.table.Contacts;

import java.util.ArrayList;
import java.util.List;

public class ContactGroup extends ListItem {

    public String title;
    public boolean expanded;
    public List<Contacts> contacts = new ArrayList<>();

    {
        expanded = true;
    }

    @Override
    public int getType() {
        return 1;
    }
}
