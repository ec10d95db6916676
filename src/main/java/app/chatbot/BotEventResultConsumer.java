/*
 * Shared singleton RxJava consumer for bot event responses. It casts each value to
 * SendBotEventResponse and does nothing else, so a value of another type throws
 * ClassCastException.
 */
package app.chatbot;

import com.galdarel.messenger.network.restful.model.response.chatbot.SendBotEventResponse;

import io.reactivex.functions.Consumer;

/**
 * Ignores the bot event response.
 */
public final class BotEventResultConsumer implements Consumer {
    public static final BotEventResultConsumer INSTANCE = new BotEventResultConsumer();

    private BotEventResultConsumer() {
    }

    @Override
    public final void accept(Object o) {
        SendBotEventResponse result = (SendBotEventResponse) o;
    }
}
