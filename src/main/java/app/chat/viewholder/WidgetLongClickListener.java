package app.chat.viewholder;

import android.view.View;

public final class WidgetLongClickListener  implements View.OnLongClickListener {
    private final ChatMessageViewHolder4 owner;

    public WidgetLongClickListener(ChatMessageViewHolder4 binding) {
        this.owner = binding;
    }

    @Override
    public final boolean onLongClick(View view) {
        ChatMessageViewHolder4.onLikeLongClick(owner, view);
        // True consumes the long press, so no like click follows on release.
        return true;
    }
}
