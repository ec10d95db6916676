/*
 * Section header row of type 0, identified by the section id fixed at construction.
 */
package app.conversation.item;

public class HeaderItem extends ListItem {

    public int sectionId;

    public HeaderItem(int sectionId) {
        this.sectionId = sectionId;
    }

    @Override public int getType() {
        return 0;
    }
}
