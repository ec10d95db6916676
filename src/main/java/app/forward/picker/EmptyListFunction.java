/*
 * A stateless function, shared through one instance, that ignores its argument and returns a new,
 * empty ArrayList on every call.
 */
package app.forward.picker;

import java.util.ArrayList;
import java.util.function.Function;

public final class EmptyListFunction implements Function {
    public static final EmptyListFunction INSTANCE = new EmptyListFunction();

    private EmptyListFunction() {}

    @Override
    public final Object apply(Object obj) {
        return new ArrayList<>();
    }
}
