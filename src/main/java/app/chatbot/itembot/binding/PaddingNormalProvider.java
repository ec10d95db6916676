package app.chatbot.itembot.binding;

import android.content.Context;

import app.util.ViewUtils;

import h.x.b.a;
import h.x.c.k_2;

/**
 * Looks up padding_normal on each invoke. The int cast drops any fraction, so 16.75 px becomes 16.
 */
public final class PaddingNormalProvider extends k_2 implements a {

    public final Context context;

    public PaddingNormalProvider(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public final Object invoke() {
        return (int)ViewUtils.getDimenPx(this.context, com.galdarel.messenger.R.dimen.padding_normal);
    }
}
