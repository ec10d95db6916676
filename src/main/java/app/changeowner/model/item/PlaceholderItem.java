/*
 * List item of view type 0 with a selected flag and a position.
 */
package app.changeowner.model.item;

public class PlaceholderItem extends ListItem {

    public boolean selected = false;
    public int position = 0;

    @Override
    public int getViewType() {
        return 0;
    }
}
