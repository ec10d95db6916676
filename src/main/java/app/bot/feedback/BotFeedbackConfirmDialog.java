/*
 * Confirmation dialog whose confirm button shows the activity's loading dialog and then sends the
 * feedback text typed in the activity. It sends it as typed, not trimmed, for the stored bot id.
 */
package app.bot.feedback;

import android.content.Context;

import com.galdarel.messenger.ui.botfeedback.BotFeedBackActivity;

import app.chat.base.NotificationDialog;

public class BotFeedbackConfirmDialog extends NotificationDialog {
    public final BotFeedBackActivity activity;

    public BotFeedbackConfirmDialog(BotFeedBackActivity activity, Context context, String title, String message, boolean isShowCancelButton) {
        super(context, title, message, isShowCancelButton);
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // Shown before the send call, so progress is visible while the presenter works.
        activity.loadingDialog.show();
        activity.presenter.sendFeedback(activity.botId, activity.binding.searchInput.getText().toString());
    }
}
