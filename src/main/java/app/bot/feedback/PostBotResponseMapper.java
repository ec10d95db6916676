/*
 * RxJava Function singleton that casts each value to PostBotResponse. It passes the response to
 * BotFeedbackPresenterImpl.checkBotResponse and returns the same object; if that check throws,
 * apply throws and the error flows downstream.
 */
package app.bot.feedback;

import com.galdarel.messenger.network.restful.model.response.chatbot.PostBotResponse;

import io.reactivex.functions.Function;

public final class PostBotResponseMapper implements Function {
    public static final PostBotResponseMapper INSTANCE = new PostBotResponseMapper();

    private PostBotResponseMapper() {
    }

    @Override
    public final Object apply(Object t) throws Exception {
        PostBotResponse it = (PostBotResponse) t;
        BotFeedbackPresenterImpl.checkBotResponse(it);
        return it;
    }
}
