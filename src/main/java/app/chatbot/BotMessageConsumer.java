/*
 * Singleton RxJava consumer that casts each emitted value to BotMessage and discards it. A value
 * of any other type throws ClassCastException.
 */
package app.chatbot;

import com.galdarel.messenger.data.db.table.BotMessage;

import io.reactivex.functions.Consumer;

public final class BotMessageConsumer implements Consumer {
    public static final BotMessageConsumer INSTANCE = new BotMessageConsumer();

    private BotMessageConsumer() {
    }

    @Override
    public final void accept(Object o) {
        BotMessage message = (BotMessage) o;
    }
}
