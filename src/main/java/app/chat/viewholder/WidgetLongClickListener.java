package app.chat.viewholder;

import android.view.View;

public final class WidgetLongClickListener  implements View.OnLongClickListener {
    private final MediaReplyReceiveViewHolder owner;

    public WidgetLongClickListener(MediaReplyReceiveViewHolder binding) {
        this.owner = binding;
    }

    @Override
    public final boolean onLongClick(View view) {
        MediaReplyReceiveViewHolder.onLikeLongClick(owner, view);
        // True consumes the long press, so no like click follows on release.
        return true;
    }
}
