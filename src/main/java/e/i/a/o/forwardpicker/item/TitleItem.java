/*
 * Picker row of view type 4 holding the text passed to its constructor. The five row types use the
 * distinct numbers 0 to 4.
 */
package e.i.a.o.forwardpicker.item;

public class TitleItem extends ForwardPickerItem {
    public String text;

    public TitleItem(String text) {
        super();
        this.text = text;
    }

    @Override
    public int getViewType() {
        return 4;
    }
}
