/*
 * List entry for a header, always reported with view type 3.
 */
package app.scan.layout;

public final class HeaderLayoutItem extends LayoutItem {
    @Override
    public int getViewType() {
        return 3;
    }
}
