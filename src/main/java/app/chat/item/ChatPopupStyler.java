package app.chat.item;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;

import g.b.a.w.r;

import h.x.c.j_2;

public final class ChatPopupStyler extends g.b.a.a {
    public final Context context;

    public ChatPopupStyler(Context context) {
        this.context = context;
    }

    /**
     * Resolves the transparent color from the context held since construction each time this runs.
     */
    @Override
    public void a(r.a builder) {
        j_2.d(builder, "builder");
        builder.r = 0;
        builder.s = ContextCompat.getColor(this.context, (int) R.color.transparent);
    }
}
