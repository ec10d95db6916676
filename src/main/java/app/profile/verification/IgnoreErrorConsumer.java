/*
 * One shared, stateless error handler whose accept discards every throwable, letting a stream end
 * on failure without any output.
 */
package app.profile.verification;

import io.reactivex.functions.Consumer;

public final class IgnoreErrorConsumer
        implements Consumer<Throwable> {

    public static final IgnoreErrorConsumer INSTANCE;

    private IgnoreErrorConsumer() {
    }

    @Override
    public final void accept(Throwable th) {
    }

    static {
        INSTANCE = new IgnoreErrorConsumer();
    }
}
