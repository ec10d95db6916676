package app.chatbot.itembot.binding;

import android.content.Context;

import app.util.ViewUtils;

import h.x.b.a;
import h.x.c.k_2;

/**
 * Looks up padding_large on each invoke. The int cast drops any fraction, so 24.5 px becomes 24.
 */
public final class PaddingLargeProvider extends k_2 implements a {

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
