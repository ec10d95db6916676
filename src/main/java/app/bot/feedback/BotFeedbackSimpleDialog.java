/*
 * Success dialog whose confirm button only dismisses it; the activity passed in is not kept.
 */
package app.bot.feedback;

import android.content.Context;

import com.galdarel.messenger.ui.botfeedback.BotFeedBackActivity;

import app.chat.base.SuccessDialog;

public class BotFeedbackSimpleDialog extends SuccessDialog {

    public BotFeedbackSimpleDialog(BotFeedBackActivity activity, Context context) {
        super(context);
    }

    @Override
    public void onConfirm() {
        dismissDialog();
    }
}
