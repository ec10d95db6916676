package app.chat.base;

import android.view.View;

/**
 * Takes clicks and does nothing, so a tap stops at this view.
 */
public class DialogClickListener implements View.OnClickListener {

    public DialogClickListener(SuccessDialog successDialog) {
    }
    @Override
    public void onClick(View v) {
        // Do nothing, just consume the event
    }
}
