/*
 * List entry with view type 0 that carries a sort order, a display mode and an expanded flag,
 * starting as date edited, row mode and expanded.
 */
package app.scan.layout;

import app.scan.document.LayoutMode;
import app.ui.document.SortOrder;

public final class SortedLayoutItem extends LayoutItem {
    /**
     * Holds a SortOrder value, while displayMode holds a LayoutMode value.
     */
    public int sortField;
    public int displayMode;
    public boolean expanded;

    public SortedLayoutItem() {
        this.sortField = SortOrder.DATE_EDITED.value;
        this.displayMode = LayoutMode.ROW.value;
        this.expanded = true;
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
