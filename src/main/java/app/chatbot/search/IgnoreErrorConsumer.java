/*
 * Stateless singleton RxJava error handler whose accept discards every Throwable it receives.
 */
package app.chatbot.search;

import io.reactivex.functions.Consumer;

public final class IgnoreErrorConsumer implements Consumer<Throwable> {

    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    private IgnoreErrorConsumer() {
    }


    @Override
    public void accept(Throwable e) {
        // errors are ignored
    }
}
