/*
 * Base class for row objects filled from an SQLCipher cursor, plus static helpers that read one
 * named column and fall back to a fixed value when the cursor has no such column.
 */
package app.data.db.contract;

import net.sqlcipher.Cursor;

public abstract class CursorReader {

    /**
     * Fills this row object from the cursor's current row. Each table read from a cursor overrides
     * it; callers reach it under the other names below as well.
     */
    public void readFromCursor(Cursor cursor) {
        // Reached whenever a subclass does not override readFromCursor; the message names the
        // concrete class.
        throw new UnsupportedOperationException(getClass().getSimpleName() + " is not read from a cursor");
    }

    public final void loadFromCursor(Cursor cursor) {
        readFromCursor(cursor);
    }

    public final void fromCursor(Cursor cursor) {
        readFromCursor(cursor);
    }

    public final void readCursor(Cursor cursor) {
        readFromCursor(cursor);
    }

    /**
     * This overload returns nothing and, like the three methods above, only forwards to
     * readFromCursor; the static getBoolean below is the column reader.
     */
    public final void getBoolean(Cursor cursor) {
        readFromCursor(cursor);
    }
    
    /**
     * A missing column yields false; otherwise any stored integer above zero is true, so both 0
     * and negative values read as false.
     */
    public static final boolean getBoolean(String key, Cursor cursor) {
        int index = cursor.getColumnIndex(key);
        if (index < 0) {
            return false;
        }
        return cursor.getInt(index) > 0 ? true : false;
    }
    
    /**
     * Returns -1 when the column is missing, so a stored -1 cannot be told apart from an absent
     * column; getLong below works the same way.
     */
    public static final int getInt(String key, Cursor cursor) {
        int index = cursor.getColumnIndex(key);
        if (index < 0) {
            return -1;
        }
        return cursor.getInt(index);
    }
    
    public static final long getLong(String key, Cursor cursor) {
        int index = cursor.getColumnIndex(key);
        if (index < 0) {
            return -1;
        }
        return cursor.getLong(index);
    }
    
    /**
     * A missing column yields an empty string.
     */
    public static final String getString(String key, Cursor cursor) {
        int index = cursor.getColumnIndex(key);
        if (index < 0) {
            return "";
        }
        return cursor.getString(index);
    }
}
