/*
 * Predicate matching strings equal to the stored keyword; removeKeyword passes it to removeIf to
 * drop every such entry.
 */
package e.i.a.o.recent;

import java.util.function.Predicate;

public final class KeywordFilter implements Predicate {
    private final String keyword;

    public KeywordFilter(String keyword) {
        super();
        this.keyword = keyword;
    }

    @Override
    public final boolean test(Object value) {
        return ((String) value).equals(this.keyword);
    }
}
