/*
 * Orders document items by updatedAt with the arguments swapped, reversing DateEditedAscending:
 * updatedAt 200 sorts before 100.
 */
package app.scan.document;

import app.scan.layout.DocumentLayoutItem;
import app.util.Preconditions;

import java.util.Comparator;

public final class DateEditedDescending<T> implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return Preconditions.compareValues(Long.valueOf(((DocumentLayoutItem) b).data.updatedAt), Long.valueOf(((DocumentLayoutItem) a).data.updatedAt));
    }
}
