/*
 * Confirmation dialog tied to a bot modal. Confirming opens BotDetailActivity for the modal's bot
 * id and the given conversation, with a flag of true, using the modal's slide transition.
 */
package e.i.a.o.bot;

import android.content.Context;
import android.content.Intent;

import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.ui.botDetail.BotDetailActivity;
import com.galdarel.messenger.ui.botModal.BotModalActivity;

import app.chat.base.NotificationDialog;

public class OpenBotDetailAction extends NotificationDialog {

    /**
     * Supplies the bot id and starts the next screen.
     */
    public final BotModalActivity activity;
    public final Conversation conversation;

    public OpenBotDetailAction(BotModalActivity activity, Context context, String title, String message, Conversation conversation) {
        super(context, title, message);
        this.activity = activity;
        this.conversation = conversation;
    }

    @Override
    public void onConfirm() {
        Intent intent = BotDetailActivity.createIntent(activity, activity.botId, conversation, true);
        activity.startActivityWithSlide(intent);
    }
}
