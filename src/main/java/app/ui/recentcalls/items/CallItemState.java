/*
 * List item of type 0 that carries a checked flag, a label and a count.
 */
package app.ui.recentcalls.items;

public class CallItemState extends RecentCallItem {

    public boolean checked = false;
    public String label = "";
    public int count = 0;

    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Narrows the clone return type. The cast holds only if the inherited clone returns an object
     * of this class.
     */
    @Override
    public CallItemState clone() {
        return (CallItemState) super.clone();
    }
}
