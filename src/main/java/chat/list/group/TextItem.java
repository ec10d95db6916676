/*
 * A text row with a second string, text2, reported as item type 5.
 */
package chat.list.group;

import app.recent.item.ListItem;

public class TextItem extends ListItem {
    public String text2;

    @Override
    public int getItemType() {
        return 5;
    }
}
