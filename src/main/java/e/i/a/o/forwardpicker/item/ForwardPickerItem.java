/*
 * Base for picker rows: a selection flag plus the view-type number each subclass returns.
 */
package e.i.a.o.forwardpicker.item;

public abstract class ForwardPickerItem {
    public boolean selected;

    public abstract int getViewType();
}
