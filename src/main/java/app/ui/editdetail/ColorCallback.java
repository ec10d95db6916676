package app.ui.editdetail;

public interface ColorCallback {
    /**
     * Reports an item moved from fromPosition to toPosition.
     */
    public void onItemMove(int fromPosition, int toPosition);
}
