/*
 * Supplies DiffUtil with the rules for comparing two lists of picker rows, where type 0 is a
 * contact row and type 1 is the search row. Rows of different types never match, contact rows
 * match by contact id, and other same-type rows always match. Contents are then compared through
 * flags, the contact's toString and the search key. For rows DiffUtil finds changed,
 * getChangePayload sends only the changed fields in a Bundle, or null when none of its tracked
 * fields differ.
 */
package app.contacts.select;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import app.contacts.select.row.ContactItem;
import app.contacts.select.row.ContactListItem;
import app.contacts.select.row.SearchItem;

import java.util.ArrayList;
import java.util.List;

public class ContactDiffCallback extends DiffUtil.Callback {

   public List<ContactListItem> oldItems = new ArrayList<>();
   public List<ContactListItem> newItems = new ArrayList<>();

   /**
    * The new list comes first and the old list second; the new list is copied into a fresh
    * ArrayList, while the old list is kept by reference.
    */
   public ContactDiffCallback(List<ContactListItem> newItems, List<ContactListItem> oldItems) {
      this.newItems = new ArrayList<>(newItems);
      this.oldItems = oldItems;
   }

   @Override
   public int getOldListSize() {
      return oldItems.size();
   }

   @Override
   public int getNewListSize() {
      return newItems.size();
   }

   @Override
   public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {

      // Different row types are always different items, so a contact row is never matched against
      // the search row.
      if (oldItems.get(oldItemPosition).getItemType() == newItems.get(newItemPosition).getItemType()) {
         if (oldItems.get(oldItemPosition).getItemType() == 0) {
            // Identity is the contact id, so old id 7 at position 2 and new id 7 at position 5
            // count as one item that DiffUtil can report as moved.
            return ((ContactItem) newItems.get(newItemPosition)).contact.id == ((ContactItem) oldItems.get(oldItemPosition)).contact.id;
         }
      } else {
         return false;
      }

      // A same-type row that is not a contact, such as the single search row, is always treated as
      // the same item.
      return true;
   }

   @Override
   public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {

      if (oldItems.get(oldItemPosition).getItemType() == newItems.get(newItemPosition).getItemType()) {
         if (oldItems.get(oldItemPosition).getItemType() == 0) {

            ContactItem newItem = ((ContactItem) newItems.get(newItemPosition));
            ContactItem oldItem = ((ContactItem) oldItems.get(oldItemPosition));

            // Selection and pending flags are checked first, and both also have their own payload
            // keys below.
            if (newItem.selected != oldItem.selected)
               return false;

            if (newItem.pending != oldItem.pending)
               return false;

            //check to see if any other field data has changed...
            return newItem.contact.toString().equals(oldItem.contact.toString());
         } else {



            if (oldItems.get(oldItemPosition).getItemType() == newItems.get(newItemPosition).getItemType())
               if (oldItems.get(oldItemPosition).getItemType() == 1) {

                  // For the search row, the contents change when the searching flag or the key
                  // text changes.
                  SearchItem newItem = ((SearchItem) newItems.get(newItemPosition));
                  SearchItem oldItem = ((SearchItem) oldItems.get(oldItemPosition));

                  if (newItem.searching != oldItem.searching)
                     return false;

                  return newItem.key.equals(oldItem.key);
               }
         }
      } else {
         return false;
      }
      // Same-type rows of any other type are treated as unchanged.
      return true;
   }

   @Nullable
   @Override
   public Object getChangePayload(int oldItemPosition, int newItemPosition) {
      Bundle diffBundle = new Bundle();
      if (oldItems.get(oldItemPosition).getItemType() == newItems.get(newItemPosition).getItemType())
         if (oldItems.get(oldItemPosition).getItemType() == 0) {

            ContactItem newItem = ((ContactItem) newItems.get(newItemPosition));
            ContactItem oldItem = ((ContactItem) oldItems.get(oldItemPosition));

            // The keys hold the new values, so the adapter can update only the selected or pending
            // state, the alias or the avatar.
            if (newItem.selected != oldItem.selected)
               diffBundle.putBoolean("is_selected", newItem.selected);
            if (newItem.pending != oldItem.pending)
               diffBundle.putBoolean("is_pending", newItem.pending);

            if (!newItem.contact.getAlias().equals(oldItem.contact.getAlias()))
               diffBundle.putString("alias", newItem.contact.getAlias());

            if (!newItem.contact.avatar.equals(oldItem.contact.avatar)) {
               diffBundle.putString("avatar", newItem.contact.avatar);
            }

         }

      if (oldItems.get(oldItemPosition).getItemType() == newItems.get(newItemPosition).getItemType())
         if (oldItems.get(oldItemPosition).getItemType() == 1) {
            SearchItem newItem = ((SearchItem) newItems.get(newItemPosition));
            SearchItem oldItem = ((SearchItem) oldItems.get(oldItemPosition));

            // The search row sends the new searching flag and the new key under separate keys.
            if (newItem.searching != oldItem.searching)
               diffBundle.putBoolean("is_search", newItem.searching);

            if (!newItem.key.equals(oldItem.key))
               diffBundle.putString("new_key", newItem.key);

         }

      // An empty bundle is returned as null, for example when only a contact field outside alias
      // and avatar changed its toString, so no partial payload is sent.
      if (diffBundle.size() == 0) {
         return null;
      }

      return diffBundle;
   }
}
