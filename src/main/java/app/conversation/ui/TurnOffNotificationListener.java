/*
 * Passes the choice from the turn-off-notification bottom sheet to the presenter: onTurnOff
 * forwards the conversation fixed at construction together with the chosen date to updateLastSeen,
 * while cancelling leaves everything unchanged.
 */
package app.conversation.ui;

import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.ui.bottemsheetdialog.TurnOffNotificationBottomSheet;
import com.galdarel.messenger.ui.conversation.ConversationFragment;

public class TurnOffNotificationListener implements TurnOffNotificationBottomSheet.OnTurnOffListener {


    public final ConversationFragment fragment;
    public final Conversation conversation;

    public TurnOffNotificationListener(ConversationFragment fragment, Conversation conversation) {
        this.fragment = fragment;
        this.conversation = conversation;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onTurnOff(long date) {
        fragment.presenter.updateLastSeen(conversation, date);
    }
}
