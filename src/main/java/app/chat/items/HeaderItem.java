/*
 * Chat item with no data of its own; it only reports type 1.
 */
package app.chat.items;

public class HeaderItem extends ChatItem {
    @Override
    public int getType() {
        return 1;
    }
}
