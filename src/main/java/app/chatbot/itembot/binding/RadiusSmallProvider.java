/*
 * Kotlin Function0 that returns the small radius dimension from ViewUtils.getDimenPx for the
 * stored context; unlike the padding providers, it applies no int cast.
 */
package app.chatbot.itembot.binding;

import android.content.Context;

import app.util.ViewUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RadiusSmallProvider extends Lambda implements Function0 {

    public final Context context;

    public RadiusSmallProvider(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public final Object invoke() {
        return ViewUtils.getDimenPx(context, com.galdarel.messenger.R.dimen.radius_small);
    }
}
