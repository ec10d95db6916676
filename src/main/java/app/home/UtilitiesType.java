/*
 * Three utility kinds, each carrying a fixed code from 1 to 3.
 */
package app.home;

public enum UtilitiesType {
    SAVED_MESSAGE(1),
    MANAGE_FILE(2),
    SCAN_DOCUMENT(3);

    UtilitiesType(final int i) {
        code = i;
    }

    public final int code;
}
