/*
 * Timer tick listener that hides the bound view once network time reaches the conversation's
 * timeOffNotification; for example, at 1000 against a stored 1000 the view goes GONE. This
 * listener never shows it again, and onStart does nothing.
 */
package app.conversation.ui;

import android.view.View;

import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.ui.conversation.ConversationAdapter;

import app.pin.widget.timer.AnimationCallbacks;
import app.util.AppState;

public class ExpiredMessageHider implements AnimationCallbacks.TickListener {

    public final Conversation conversation;

    public ExpiredMessageHider(ConversationAdapter adapter, Conversation conversation) {
        this.conversation = conversation;
    }


    @Override
    public void onTick(View view, long timeUntilFinish) {
        if (AppState.getNetworkTime() >= conversation.timeOffNotification) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart(View view) {

    }
}
