/*
 * Chat list footer entry with no data, reporting view type 4.
 */
package app.chat.item2;

public class FooterItem extends ChatItem {

    @Override
    public int getViewType() {
        return 4;
    }

}
