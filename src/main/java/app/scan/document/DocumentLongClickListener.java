package app.scan.document;

import android.view.View;

import app.scan.layout.LayoutItem;

/**
 * Long click listener for document items
 * 
 * <p>This class handles long click events on document items in the list,
 * delegating the actual handling to the DocumentViewHolder's onItemLongClick method.</p>
 *
 */
public final class DocumentLongClickListener implements View.OnLongClickListener {
    /** Reference to the parent document list adapter */
    private final DocumentListAdapter host;
    
    /** Reference to the document view holder for this item */
    private final DocumentListAdapter.DocumentViewHolder info;
    
    /** Reference to the document layout item data */
    private final LayoutItem data;
    
    /**
     * Creates a new document long click listener
     * 
     * @param host Parent document list adapter
     * @param info Document view holder for the clicked item
     * @param data Document layout item data
     */
    public DocumentLongClickListener(DocumentListAdapter host, DocumentListAdapter.DocumentViewHolder info, LayoutItem data) {
        this.host = host;
        this.info = info;
        this.data = data;
    }
    
    /**
     * Handles long click events on document items
     * 
     * <p>Delegates to the DocumentViewHolder's onItemLongClick method.</p>
     * 
     * @param v View that was long-clicked
     * @return false to allow further processing of the long click
     */
    @Override
    public final boolean onLongClick(View v) {
        // Each row gets its own listener bound to its holder and item, and all three are passed
        // through unchanged.
        DocumentListAdapter.DocumentViewHolder.onItemLongClick(host, info, data, v);
        // Returning false leaves the long click unconsumed, so the view may still deliver a normal
        // click when the finger is lifted.
        return false;
    }
}
