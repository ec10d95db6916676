/*
 * List row holding a label and a timestamp, reported as view type 1.
 */
package e.i.a.o.h.items;

public class DateItem extends ListItem {
    public DateItem(String label, long timestamp) {
        super();
        this.label     = label;
        this.timestamp = timestamp;
    }

    public long   timestamp;
    public String label;

    @Override
    public int getViewType() {
        return 1;
    }
}
