package app.chat.viewholder;

import android.graphics.drawable.Drawable;

import e.d.a.o.a;
import e.d.a.o.o.r;
import e.d.a.s.g_2;
import e.d.a.s.l.h_2;

public final class ImageLoadFallbackListener implements g_2 {
    public final ChatNotificationHolder holder;

    public ImageLoadFallbackListener(ChatNotificationHolder notificationViewHolder) {
        this.holder = notificationViewHolder;
    }

    @Override
    public boolean a(r loadFailure, Object obj, h_2 target, boolean z) {
        // Value 8 is View.GONE, so a failed image frees its layout space.
        this.holder.binding.ivImage.setVisibility(8);
        return false;
    }

    @Override
    public boolean a(Object obj, Object obj2, h_2 target, a dataSource, boolean z) {
        // The cast throws ClassCastException if the resource is not a Drawable.
        Drawable drawable = (Drawable) obj;
        return false;
    }
}
