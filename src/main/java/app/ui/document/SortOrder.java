/*
 * Sort keys, each with a fixed integer code from 0 to 3 held in value.
 */
package app.ui.document;

public enum SortOrder {
    UNDEFINE(0),
    DATE_EDITED(1),
    DATE_CREATED(2),
    TITLE(3);

    public final int value;

    SortOrder(int value) {
        this.value = value;
    }
}
