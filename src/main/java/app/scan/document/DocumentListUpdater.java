/*
 * Applies a posted (layout mode, items) pair to the activity's list. It picks either a linear
 * layout manager or a 3-column grid, with padding to match, then gives the adapter a copy of the
 * items and redraws every row. The first element must be a Number equal to a LayoutMode value. Any
 * other value leaves the current layout manager and padding as they are, but the items are still
 * refreshed.
 */
package app.scan.document;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.ui.scanDocument.DocumentFileActivity;

import app.util.Preconditions;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;

public final class DocumentListUpdater extends Lambda implements Function1 {

    public final DocumentFileActivity activity;

    @Override
    public Object invoke(Object obj) {
        Pair it = (Pair) obj;
        int layoutMode = ((Number) it.getFirst()).intValue();

        final List items = (List) it.getSecond();

        // Top padding for grid mode is 16 converted by toPx, and it drops to 0 while the document
        // manager is in select mode.
        int mLeftOver = Preconditions.toPx(16);
        if (DocumentFileActivity.getDocumentManager(this.activity).viewMode == DocumentViewMode.SELECT.value) {
            mLeftOver = 0;
        }

        int leftOver = Preconditions.toPx(16);

        if (layoutMode == LayoutMode.ROW.value) {
            RecyclerView recycler = this.activity.binding.list;
            recycler.setLayoutManager(new LinearLayoutManager(activity));
            recycler.setPadding(0, leftOver, 0, leftOver);
            recycler.setClipToPadding(false);
        } else if (layoutMode == LayoutMode.GRID.value) {
            GridLayoutManager layoutManager = new GridLayoutManager(this.activity, 3);
            layoutManager.setSpanSizeLookup(new DocumentSpanSizeLookup(activity));
            RecyclerView recycler = this.activity.binding.list;
            // The grid gets no left inset and uses mLeftOver only at the top; right and bottom
            // keep the full 16 converted by toPx.
            recycler.setPadding(0, mLeftOver, leftOver, leftOver);
            recycler.setLayoutManager(layoutManager);
        }

        // The adapter gets its own ArrayList rather than the posted list object.
        // notifyDataSetChanged then rebinds every row, since no finer change events are sent.
        DocumentFileActivity.getAdapter(this.activity).setItems(new ArrayList(items));
        DocumentFileActivity.getAdapter(this.activity).notifyDataSetChanged();

        return Unit.INSTANCE;
    }

    public DocumentListUpdater(DocumentFileActivity activity) {
        super(1);
        this.activity = activity;
    }
}
