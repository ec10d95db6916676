/*
 * Shared RxJava consumer instance whose accept ignores whatever value it receives and returns at
 * once.
 */
package e.i.a.o.videocall;

import io.reactivex.functions.Consumer;

public final class BooleanIgnoringConsumer implements Consumer {
    public static final BooleanIgnoringConsumer INSTANCE = new BooleanIgnoringConsumer();

    private BooleanIgnoringConsumer() {}

    @Override
    public final void accept(Object obj) {

    }
}
