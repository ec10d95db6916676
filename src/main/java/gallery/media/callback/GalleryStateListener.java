package gallery.media.callback;

/**
 * Callback for gallery selection, position, and range changes.
 */
public interface GalleryStateListener {
    /**
     * Called when selection mode is turned on or off.
     */
    void onSelectionChanged(boolean isSelection);

    void onPositionChanged(int position);

    void onRangeChanged(int itemCount, int selector);
}
