package app.recent;

import io.reactivex.functions.Consumer;

/**
 * Stateless, so it is shared through INSTANCE. The private constructor keeps INSTANCE the only
 * instance.
 */
public final class NoOpBooleanAction implements Consumer {
    public static final NoOpBooleanAction INSTANCE = new NoOpBooleanAction();

    private NoOpBooleanAction() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // The value is only checked to be a Boolean and otherwise ignored.
        Boolean value = (Boolean) obj;
    }
}
