/*
 * Forwards a long press on a document row to the adapter's long-click handler, with the item
 * captured at bind time, and always returns false, so the press is reported as not consumed.
 */
package e.i.a.o.t0.search;

import android.view.View;

import e.i.a.o.t0.search.model.SearchItem;

public final class DocumentLongClickListener implements View.OnLongClickListener {
    private final DocumentSearchAdapter adapter;
    private final SearchItem document;

    public DocumentLongClickListener(DocumentSearchAdapter adapter, SearchItem searchItem) {
        this.adapter = adapter;
        this.document = searchItem;
    }

    @Override
    public final boolean onLongClick(View view) {
        DocumentSearchAdapter.DocumentViewHolder.onDocumentLongClick(this.adapter, this.document, view);
        return false;
    }
}
