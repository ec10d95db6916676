/*
 * Timer callback that hides a view once network time reaches the conversation's
 * timeOffNotification value. The same check runs on every tick and again at the end. The view
 * therefore disappears at the first tick past the deadline, or at the end if no tick reached it.
 */
package app.chatbot;

import android.view.View;

import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.ui.chatbot.ChatBotFragment;

import app.util.AppState;
import app.pin.widget.timer.AnimationCallbacks;

/**
 * Hides the view when the conversation's notification-off time has elapsed.
 */
public class ConversationExpiryListener implements AnimationCallbacks.Listener {
    public final Conversation conversation;

    public ConversationExpiryListener(ChatBotFragment f, Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onAnimationTick(View view, long millisUntilFinished) {
        if (AppState.getNetworkTime() >= this.conversation.timeOffNotification) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationEnd(View view) {
        if (AppState.getNetworkTime() >= this.conversation.timeOffNotification) {
            view.setVisibility(View.GONE);
        }
    }
}
