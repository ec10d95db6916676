package app.ui.util;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Walks the list from last to first without copying it. remove deletes the element last returned
 * from the underlying list.
 */
public class ReverseIterable<T> implements Iterable<T> {

    public final List<T> items;

    public ReverseIterable(List<T> items) {
        this.items = items;
    }

    @Override
    public Iterator<T> iterator() {
        // Starts at size, so the first next returns the last item. An empty list yields nothing.
        final ListIterator<T> iterator = items.listIterator(items.size());

        return new Iterator<T>() {
            @Override
            public boolean hasNext() {
                return iterator.hasPrevious();
            }

            @Override
            public T next() {
                return iterator.previous();
            }

            @Override
            public void remove() {
                iterator.remove();
            }
        };
    }
}
