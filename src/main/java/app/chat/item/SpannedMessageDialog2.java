package app.chat.item;

import android.content.Context;
import android.text.Spanned;

import app.chat.base.NotificationDialog;

public final class SpannedMessageDialog2 extends NotificationDialog {
    public SpannedMessageDialog2(Spanned mTitle, Spanned mMessageSpanned, Context context) {
        super(context, mTitle, mMessageSpanned);
    }

    /**
     * Confirm adds no action beyond what NotificationDialog itself does.
     */
    @Override
    public void onConfirm() {
    }
}
