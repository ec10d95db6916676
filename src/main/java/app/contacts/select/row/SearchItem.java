/*
 * Search row of type 1, holding the query key and the searching flag.
 */
package app.contacts.select.row;

public class SearchItem extends ContactListItem {

   public String key = "";
   public boolean searching = false;

   @Override
   public int getItemType() {
      return 1;
   }
}
