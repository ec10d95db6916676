package app.chat.viewholder;

import android.content.Context;
import android.view.View;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;

import e.d.a.o.a;
import e.d.a.o.o.r;
import e.d.a.s.g_2;
import e.d.a.s.l.h_2;

public final class MessageImageLoadListener implements g_2 {
    public final StickerReceiveViewHolder owner;
    public final Context context;
    public final Messages message;

    /**
     * Context and message are fixed here, so a failure reports the message this load was started
     * for.
     */
    public MessageImageLoadListener(StickerReceiveViewHolder binding, Context context, Messages message) {
        this.owner = binding;
        this.context = context;
        this.message = message;
    }

    @Override
    public boolean a(r e2, Object messageBody, h_2 imageView, boolean isFirstResource) {
        this.owner.showStickerNotFound(context, message);
        return false;
    }

    @Override
    public boolean a(Object p0, Object p1, h_2 p2, a p3, boolean p4) {
        // After a success, no loading state may remain visible behind the sticker or in its place.
        owner.binding.loadingView.setVisibility(View.GONE);
        owner.binding.ivSticker.setVisibility(View.VISIBLE);
        owner.binding.stickerContainer.setBackgroundResource(R.color.transparent);
        return false;
    }
}
