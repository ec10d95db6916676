/*
 * Picker row of view type 0 whose text starts empty rather than null.
 */
package e.i.a.o.forwardpicker.item;

public class PlaceholderItem extends ForwardPickerItem {
    public String text = "";

    @Override
    public int getViewType() {
        return 0;
    }
}
