package app.scan.document;

/**
 * Each constant's numeric value is what gets posted with item lists and compared in
 * DocumentListUpdater.
 */
public enum LayoutMode {
    ROW(1),
    GRID(2);

    public final int value;

    LayoutMode(int i) {
        this.value = i;
    }
}
