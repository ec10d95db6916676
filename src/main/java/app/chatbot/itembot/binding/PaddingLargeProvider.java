/*
 * Kotlin Function0 that reads the large padding dimension in pixels for the stored context through
 * ViewUtils.getDimenPx and returns it cast to int, boxed as an Integer.
 */
package app.chatbot.itembot.binding;

import android.content.Context;

import app.util.ViewUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PaddingLargeProvider extends Lambda implements Function0 {

    public final Context context;

    public PaddingLargeProvider(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public final Object invoke() {
        return (int)ViewUtils.getDimenPx(this.context, com.galdarel.messenger.R.dimen.padding_large);
    }
}
