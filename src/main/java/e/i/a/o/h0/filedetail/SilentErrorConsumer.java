/*
 * Shared RxJava error consumer that drops every Throwable without logging; checkFileType uses
 * INSTANCE as its error handler.
 */
package e.i.a.o.h0.filedetail;

import io.reactivex.functions.Consumer;

public final class SilentErrorConsumer implements Consumer<Throwable> {

    public static final SilentErrorConsumer INSTANCE;

    static {
        SilentErrorConsumer SilentErrorConsumer = new SilentErrorConsumer();
        INSTANCE = SilentErrorConsumer;
    }

    private SilentErrorConsumer() {
        super();
    }

    public final void accept(Throwable th) {
    }
}
