package app.chat.item;

import android.content.Context;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.base.NotificationDialog;

/**
 * Tells that the open conversation no longer exists (the account was deleted or left it);
 * confirming closes the chat.
 */
public final class NotExistWarningDialog extends NotificationDialog {
    private final ItemChatFragment fragment;

    public NotExistWarningDialog(String title, String description, ItemChatFragment fragment, Context context) {
        super(context, title, description);
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        if (fragment.chatHost != null) {
            fragment.chatHost.closeChat();
        }
    }
}
