/*
 * Chat list header entry with no data, reporting view type 3.
 */
package app.chat.item2;

public class HeaderItem extends ChatItem {

    @Override
    public int getViewType() {
        return 3;
    }

}
