package gallery.media.query;

import android.database.Cursor;

/**
 * Converts a {@link Cursor} row into a typed value.
 *
 * @param <T> item type
 */
public interface CursorMapper<T> {
    /**
     * Reads the row at the cursor's current position into one value.
     */
    T map(Cursor cursor);
}
