/*
 * Orders document items by creation time with the arguments swapped, reversing
 * DateCreatedAscending: createdAt 200 sorts before 100.
 */
package app.scan.document;

import app.scan.layout.DocumentLayoutItem;
import app.util.Preconditions;

import java.util.Comparator;

public final class DateCreatedDescending<T> implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return Preconditions.compareValues(Long.valueOf(((DocumentLayoutItem) b).data.createdAt), Long.valueOf(((DocumentLayoutItem) a).data.createdAt));
    }
}
