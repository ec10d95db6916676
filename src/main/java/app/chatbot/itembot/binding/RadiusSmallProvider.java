package app.chatbot.itembot.binding;

import android.content.Context;

import app.util.ViewUtils;

import h.x.b.a;
import h.x.c.k_2;

/**
 * Unlike the padding providers there is no int cast, so the boxed type is whatever getDimenPx
 * returns.
 */
public final class RadiusSmallProvider extends k_2 implements a {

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
