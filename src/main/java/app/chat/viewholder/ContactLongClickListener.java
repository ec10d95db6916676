package app.chat.viewholder;

import android.view.View;

public final class ContactLongClickListener implements View.OnLongClickListener {
    private final ContactMessageViewHolder handler;

    public ContactLongClickListener(ContactMessageViewHolder handler) {
        this.handler = handler;
    }

    /**
     * Returning false leaves the press unconsumed, so a click may still follow on release.
     */
    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        ContactMessageViewHolder.onContentLongClick(this.handler, view);
        return false;
    }
}
