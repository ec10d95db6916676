/*
 * Orders document items by lower-cased name with the arguments swapped, giving the reverse of
 * TitleAscending, so "beta" sorts before "Alpha".
 */
package app.scan.document;

import app.scan.layout.DocumentLayoutItem;
import app.util.Preconditions;

import java.util.Comparator;
import java.util.Locale;

public final class TitleDescending<T> implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        String firstName = ((DocumentLayoutItem) b).data.name;
        // Lower-casing with Locale.ROOT makes "Beta" and "beta" compare as equal. A null name
        // throws NullPointerException.
        String first = firstName.toLowerCase(Locale.ROOT);
        String secondName = ((DocumentLayoutItem) a).data.name;
        String second = secondName.toLowerCase(Locale.ROOT);
        return Preconditions.compareValues(first, second);
    }
}
