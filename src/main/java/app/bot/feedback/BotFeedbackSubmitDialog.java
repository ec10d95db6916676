/*
 * Failure dialog whose confirm button works as a retry: it closes itself, shows the activity's
 * loading dialog, and sends the input text again for the activity's bot id.
 */
package app.bot.feedback;

import android.content.Context;

import com.galdarel.messenger.ui.botfeedback.BotFeedBackActivity;

import app.chat.base.FailDialog;

public class BotFeedbackSubmitDialog extends FailDialog {
    public final BotFeedBackActivity activity;

    public BotFeedbackSubmitDialog(BotFeedBackActivity activity, Context context,
                                   boolean isShowCancelButton) {
        super(context, isShowCancelButton);
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // Dismissed first, so the failure dialog is gone before the loading dialog appears.
        dismissDialog();
        activity.loadingDialog.show();
        activity.presenter.sendFeedback(activity.botId, activity.binding.searchInput.getText().toString());
    }
}
