/*
 * A confirm dialog for the pinned-messages screen. Confirming asks the screen's presenter to
 * dismiss the pinned messages of the open conversation. Cancelling does nothing.
 */
package app.chat.pins;

import android.content.Context;

import com.galdarel.messenger.ui.pinmessages.PinMessagesConversationActivity;

import app.chat.base.ConfirmDialog;

public class PinMessagesLoadTask extends ConfirmDialog {

    public final PinMessagesConversationActivity activity;

    public PinMessagesLoadTask(PinMessagesConversationActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        activity.presenter.dismissPinned(activity.conversation.id);
    }
}
