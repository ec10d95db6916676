/*
 * Predicate that casts each value to IdTypePair and matches those equal to the stored key;
 * deleteRecentEntry passes it to removeIf.
 */
package e.i.a.o.recent;

import app.ui.chat.model.IdTypePair;

import java.util.function.Predicate;

public final class ConversationKeyFilter implements Predicate {
    private final IdTypePair key;

    public ConversationKeyFilter(IdTypePair key) {
        super();
        this.key = key;
    }

    @Override
    public final boolean test(Object value) {
        return ((IdTypePair) value).equals(this.key);
    }
}
