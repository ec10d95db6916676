/*
 * Two modes, selecting and reviewing, with int codes 1 and 2.
 */
package app.scanDocument.review.listeners;

public enum ScanMode {
    SELECT(1),
    REVIEW(2);

    public final int code;

    private ScanMode(int i) {
        this.code = i;
    }
}
