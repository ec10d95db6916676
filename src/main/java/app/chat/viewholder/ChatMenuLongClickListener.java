package app.chat.viewholder;

import android.view.View;

public final class ChatMenuLongClickListener  implements View.OnLongClickListener {
    /**
     * Only the holder is captured, so no item reaches onReplyLongClick from here.
     */
    private final ChatMessageViewHolder4 owner;

    public ChatMenuLongClickListener(ChatMessageViewHolder4 binding) {
        this.owner = binding;
    }

    @Override
    public final boolean onLongClick(View view) {
        ChatMessageViewHolder4.onReplyLongClick(owner, view);
        return false;
    }
}
