/*
 * Kotlin Function0 that, on each invoke, looks up the bot divider color resource against the
 * stored context through ContextCompat and returns it as a boxed Integer color.
 */
package app.chatbot.itembot.binding;

import android.content.Context;

import androidx.core.content.ContextCompat;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BotDividerColorProvider extends Lambda implements Function0 {

    public final Context context;

    public BotDividerColorProvider(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public final Object invoke() {
        return ContextCompat.getColor(context, com.galdarel.messenger.R.color.color_bot_divider);
    }
}
