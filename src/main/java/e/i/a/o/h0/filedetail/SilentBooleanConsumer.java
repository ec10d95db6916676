/*
 * Shared stateless RxJava consumer that discards Boolean results. FileDetailPresenter.loadFile
 * subscribes with INSTANCE, which is created once in the static initializer.
 */
package e.i.a.o.h0.filedetail;

import io.reactivex.functions.Consumer;

public final class SilentBooleanConsumer implements Consumer<Boolean> {

    public static final SilentBooleanConsumer INSTANCE;

    static {
        SilentBooleanConsumer silentBooleanConsumer = new SilentBooleanConsumer();
        INSTANCE = silentBooleanConsumer;
    }

    private SilentBooleanConsumer() {
        super();
    }

    public final void accept(Boolean bool) {
    }
}
