/*
 * Orders document items by creation time in ascending order. Both arguments must be
 * DocumentLayoutItem, or the cast throws ClassCastException.
 */
package app.scan.document;

import app.scan.layout.DocumentLayoutItem;
import app.util.Preconditions;

import java.util.Comparator;

public final class DateCreatedAscending<T> implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return Preconditions.compareValues(Long.valueOf(((DocumentLayoutItem) a).data.createdAt), Long.valueOf(((DocumentLayoutItem) b).data.createdAt));
    }
}
