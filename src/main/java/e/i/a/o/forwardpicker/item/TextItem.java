/*
 * Picker row of view type 3 that carries the text given at construction.
 */
package e.i.a.o.forwardpicker.item;

public class TextItem extends ForwardPickerItem {
    public String text;

    public TextItem(String text) {
        super();
        this.text = text;
    }

    @Override
    public int getViewType() {
        return 3;
    }
}
