/*
 * Base type of the list entries here; each one reports a view type number: 0 for sorted, 1 or 2
 * for a document, and 3 for a header.
 */
package app.scan.layout;

public abstract class LayoutItem {
    public abstract int getViewType();
}
