/*
 * List item reporting view type 2, with no data of its own.
 */
package app.changeowner.model.item;

public class HeaderItem extends ListItem {
    @Override
    public int getViewType() {
        return 2;
    }
}
