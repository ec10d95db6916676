/*
 * Contact row of type 0, holding the contact and the selected and pending flags that the diff
 * callback compares.
 */
package app.contacts.select.row;

import com.galdarel.messenger.data.db.table.Contacts;

public class ContactItem extends ContactListItem {

   public Contacts contact = new Contacts();
   public boolean selected = false;
   public boolean pending = false;

   public ContactItem() {
   }

   @Override
   public int getItemType() {
      return 0;
   }

}
