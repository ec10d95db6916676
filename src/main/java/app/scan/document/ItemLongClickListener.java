package app.scan.document;

import android.view.View;

import app.scan.layout.LayoutItem;

/**
 * Forwards long clicks on a grid item to the adapter's handler together with the bound item.
 */
public final class ItemLongClickListener implements android.view.View.OnLongClickListener {

    private final DocumentListAdapter owner;
    private final LayoutItem item;

    @Override
    public final boolean onLongClick(View it) {
        DocumentListAdapter.GridDocumentViewHolder.onItemLongClick(owner, item, it);
        // Returning false leaves the long click unconsumed, so other long-click handling can still
        // run.
        return false;
    }

    public ItemLongClickListener(DocumentListAdapter owner, LayoutItem item) {
        this.owner = owner;
        this.item = item;
    }
}
