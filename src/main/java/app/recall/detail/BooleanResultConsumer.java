/*
 * RxJava consumer singleton whose accept discards its value; deleteCall uses it for the Boolean
 * returned by message removal.
 */
package app.recall.detail;

import io.reactivex.functions.Consumer;

public final class BooleanResultConsumer implements Consumer {
    public static final BooleanResultConsumer instance = new BooleanResultConsumer();

    private BooleanResultConsumer() { }

    @Override
    public final void accept(Object object1) { }
}
