package app.chat.viewholder;

import android.graphics.drawable.Drawable;

import e.d.a.o.a;
import e.d.a.o.o.r;
import e.d.a.s.g_2;
import e.d.a.s.l.h_2;

public final class ImageLoadStatusListener implements g_2 {
    public final ChatNotificationHolder holder;

    @Override
    public boolean a(r loadFailure, Object model, h_2 target, boolean isFirstResource) {
        h.x.c.j_2.d(model, "model");
        h.x.c.j_2.d(target, "target");
        // Visibility 8 is View.GONE, so a failed load removes the image from the layout instead of
        // leaving blank space.
        this.holder.binding.ivImage.setVisibility(8);
        return false;
    }

    @Override
    public boolean a(Object resource, Object model, h_2 target, a dataSource, boolean isFirstResource) {
        Drawable drawableResource = (Drawable) resource;
        h.x.c.j_2.d(model, "model");
        h.x.c.j_2.d(target, "target");
        h.x.c.j_2.d(dataSource, "dataSource");
        // A successful load changes nothing on the holder.
        return false;
    }

    public ImageLoadStatusListener(ChatNotificationHolder notificationViewHolder) {
        this.holder = notificationViewHolder;
    }
}
