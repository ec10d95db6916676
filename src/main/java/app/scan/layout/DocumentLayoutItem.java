/*
 * List entry that wraps one DocumentFile and whose view type follows its layout mode: 2 for grid
 * and 1 for any other mode. It starts in row mode, sorted by date edited, neither selected nor
 * checked.
 */
package app.scan.layout;

import com.galdarel.messenger.data.db.table.DocumentFile;

import app.scan.document.LayoutMode;
import app.ui.document.SortOrder;

import kotlin.jvm.internal.Intrinsics;

public final class DocumentLayoutItem extends LayoutItem {
    public final DocumentFile document;
    /** The same document, under the name the handlers use. */
    public final DocumentFile data;
    /**
     * Holds a LayoutMode value that getViewType compares against GRID.
     */
    public int viewMode;
    public int sortType;
    public boolean selected;
    public boolean checked;

    public DocumentLayoutItem(DocumentFile data) {
        super();
        Intrinsics.checkNotNullParameter(data, "data");
        this.document = data;
        this.data = data;
        this.viewMode = LayoutMode.ROW.value;
        this.sortType = SortOrder.DATE_EDITED.value;
    }

    @Override
    public int getViewType() {
        return (viewMode == LayoutMode.GRID.value) ? 2 : 1;
    }
}
