package app.chatbot.itembot.binding;

import android.graphics.drawable.Drawable;

import e.d.a.o.a;
import e.d.a.s.g_2;
import e.d.a.s.l.h_2;

/**
 * Both overrides do nothing and return false, whether the load failed or succeeded.
 */
public final class NoOpImageRequestListener implements g_2<Drawable> {
    @Override
    public boolean a(e.d.a.o.o.r exception, Object model, h_2<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean a(Drawable drawable, Object model, h_2<Drawable> target, a dataSource, boolean isFirstResource) {
        return false;
    }
}
