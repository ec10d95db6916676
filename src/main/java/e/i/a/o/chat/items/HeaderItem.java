/*
 * A header row with a title, a subtitle and an expanded flag.
 */
package e.i.a.o.chat.items;

public class HeaderItem extends ChatItem {
    public String title = "";
    public String subtitle = "";
    public boolean expanded = false;

    /**
     * Narrows clone's return type to HeaderItem by casting the inherited result.
     */
    @Override
    public HeaderItem clone() {
        return (HeaderItem) super.clone();
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
