package ui.chat.presenter;

import io.reactivex.functions.Consumer;

/**
 * Shared callback with no fields; the private constructor keeps INSTANCE the only one.
 */
public final class BooleanIgnoreConsumer implements Consumer {
    public static final BooleanIgnoreConsumer INSTANCE = new BooleanIgnoreConsumer();

    private BooleanIgnoreConsumer() {
    }

    // The result of the settings load is ignored.
    @Override
    public final void accept(Object result) {
        // The cast throws ClassCastException if a non-Boolean value is passed.
        Boolean ignored = (Boolean) result;
    }
}
