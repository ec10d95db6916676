package app.chat.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.chat.item.dto.ChatContentBaseDto;
import app.util.ViewUtils;

public final class ResendVisibilityClickHandler extends e.b.a.v.d_2 {
    public final NameCardSendViewHolder owner;
    public final ChatContentBaseDto item;

    public ResendVisibilityClickHandler(NameCardSendViewHolder namecardMediaSendViewHolder, ChatContentBaseDto item) {
        this.owner = namecardMediaSendViewHolder;
        this.item = item;
    }

    @Override
    public void a(View view) {
        h.x.c.j_2.d(view, "v");
        AppCompatImageView appCompatImageView = owner.binding.ivResend;
        h.x.c.j_2.c(appCompatImageView, "binding.ivResend");
        // Hiding comes first, so the icon is gone before any callback reacts.
        ViewUtils.hide(appCompatImageView);
        h.x.b.p onItemStatusToggle = owner.adapter.onItemStatusToggle;
        // A null adapter callback is allowed, and then the click only hides the icon.
        if (onItemStatusToggle != null) {
            onItemStatusToggle.invoke(item, false);
        }
    }
}
