/*
 * Tells the activity's grid how many of its 3 columns each adapter position spans, by looking up
 * the item at that position in the adapter.
 */
package app.scan.document;

import androidx.recyclerview.widget.GridLayoutManager;

import app.scan.layout.HeaderLayoutItem;
import app.scan.layout.SortedLayoutItem;

import com.galdarel.messenger.ui.scanDocument.DocumentFileActivity;

public final class DocumentSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final DocumentFileActivity activity;

    @Override
    public int getSpanSize(int it) {
        // sort and header rows take the full width of the grid
        boolean fullWidth;
        if (!(DocumentFileActivity.getAdapter(this.activity).getItem(it) instanceof SortedLayoutItem) && !(DocumentFileActivity.getAdapter(this.activity).getItem(it) instanceof HeaderLayoutItem)) {
            fullWidth = false;
        } else {
            fullWidth = true;
        }

        // A document item takes 1 of 3 spans, so three documents share a row. The 3 here must
        // match the span count set in DocumentListUpdater.
        return fullWidth ? 3 : 1;
    }

    public DocumentSpanSizeLookup(DocumentFileActivity activity) {
        super();

        this.activity  = activity;
    }
}
