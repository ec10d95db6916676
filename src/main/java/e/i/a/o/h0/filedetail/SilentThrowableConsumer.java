/*
 * Single shared consumer that ignores any Throwable passed to it. loadContacts uses it as its
 * error handler, so a failed lookup leaves the view unchanged.
 */
package e.i.a.o.h0.filedetail;

import io.reactivex.functions.Consumer;

public final class SilentThrowableConsumer implements Consumer<Throwable> {

    public static final SilentThrowableConsumer INSTANCE;

    static {
        SilentThrowableConsumer SilentThrowableConsumer = new SilentThrowableConsumer();
        INSTANCE = SilentThrowableConsumer;
    }

    private SilentThrowableConsumer() {
        super();
    }

    public final void accept(Throwable th) {
    }
}
