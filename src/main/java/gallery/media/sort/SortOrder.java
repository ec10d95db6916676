/*
 * Pairs each sort direction with an int; isAscending is true only when the value equals
 * ASCENDING's 1.
 */
package gallery.media.sort;

/** Sort direction for media queries. */
public enum SortOrder {
    ASCENDING(1),
    DESCENDING(0);

    public int value;

    public boolean isAscending(){
        return value == ASCENDING.value;
    }

    SortOrder(int value) {
        this.value = value;
    }

}
