/*
 * Confirmation dialog that, once confirmed, hands the listener's pending item to its fragment's
 * presenter through addItem; cancelling does nothing, so the item is added only on confirmation.
 */
package app.conversation.ui;

import android.content.Context;

import com.galdarel.messenger.ui.conversation.ConversationFragment.ConversationFragmentPopUpListener;

import app.chat.base.ConfirmDialog;

public class ConversationActionTask extends ConfirmDialog {


    public final ConversationFragmentPopUpListener owner;

    public ConversationActionTask(ConversationFragmentPopUpListener conversationFragment, Context context) {
        super(context);
        this.owner = conversationFragment;
    }

    @Override public void onConfirm() {
        owner.fragment.presenter.addItem(owner.item);
    }

    @Override public void onCancel() {

    }
}
