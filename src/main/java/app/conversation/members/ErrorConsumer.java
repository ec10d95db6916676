/*
 * A single shared RxJava consumer for Throwable values; accept casts its argument and does nothing
 * further.
 */
package app.conversation.members;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer
 implements Consumer {
    public static final ErrorConsumer INSTANCE = new ErrorConsumer();

    private ErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        Throwable throwable = (Throwable)obj;
    }
}
