package app.contacts.select.row;

/**
 * Base for picker rows. ContactDiffCallback casts by item type, so each type must stay with its
 * subclass.
 */
public abstract class ContactListItem {
   // 0 for contact rows, 1 for the search row
   public abstract int getItemType();
}
