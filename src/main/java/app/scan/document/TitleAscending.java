/*
 * Orders document items by name in ascending order, comparing lower-cased names so letter case has
 * no effect: "apple" versus "Banana" compares "apple" with "banana".
 */
package app.scan.document;

import app.scan.layout.DocumentLayoutItem;
import app.util.Preconditions;

import java.util.Comparator;
import java.util.Locale;

public final class TitleAscending<T> implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        String firstName = ((DocumentLayoutItem) a).data.name;
        // Locale.ROOT keeps case folding the same whatever the device locale. A null name would
        // throw NullPointerException here.
        String first = firstName.toLowerCase(Locale.ROOT);
        String secondName = ((DocumentLayoutItem) b).data.name;
        String second = secondName.toLowerCase(Locale.ROOT);
        return Preconditions.compareValues(first, second);
    }
}
