package app.chat.viewholder;

import android.content.Context;
import android.view.View;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;

import e.d.a.o.a;
import e.d.a.o.o.r;
import e.d.a.s.g_2;
import e.d.a.s.l.h_2;

public final class MediaImageLoadListener implements g_2 {
    public final ChatMessageViewHolder2 owner;
    public final Context context;
    public final Messages message;

    /**
     * Context and message are captured here, so a failed load reports the message it was started
     * for.
     */
    public MediaImageLoadListener(ChatMessageViewHolder2 binding, Context context, Messages message) {
        this.owner = binding;
        this.context = context;
        this.message = message;
    }

    @Override
    public boolean a(r e2, Object messageBody, h_2 imageView, boolean isFirstResource) {
        this.owner.showLoadFailed(context, message);
        return false;
    }

    @Override
    public boolean a(Object p0, Object p1, h_2 p2, a p3, boolean p4) {
        // A success clears the whole loading state: the loader is hidden, the image shown and the
        // background made transparent.
        owner.binding.loadingView.setVisibility(View.GONE);
        owner.binding.ivImage.setVisibility(View.VISIBLE);
        owner.binding.imageContainer.setBackgroundResource(R.color.transparent);
        return false;
    }
}
