package app.ui.editdetail;

public interface ColorCallback {
    /**
     * Reports the colour the user picked and its position in the palette.
     */
    public void onColorChange(int color, int position);

    /** The colour row reports a tap under this name. */
    default void onItemMove(int color, int position) {
        onColorChange(color, position);
    }
}
