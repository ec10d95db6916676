/*
 * A Callable that returns the object given to its constructor on each call, unchanged.
 */
package app.tasks;

import java.util.concurrent.Callable;

public final class ConstantCallable implements Callable {
    private final Object value;

    public ConstantCallable(Object value) {
        this.value = value;
    }

    @Override
    public final Object call() {
        return value;
    }
}
