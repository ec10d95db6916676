/*
 * ReplyMessageDialog built from a SpannableString and a quoted text. The constructor casts the
 * second text to Spanned, so any other CharSequence throws ClassCastException.
 */
package app.chat.item;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;

import app.chat.base.ReplyMessageDialog;

public final class SpannedMessageDialog extends ReplyMessageDialog {
    public SpannedMessageDialog(SpannableString charSequence, CharSequence charSequence2, Context context) {
        super(context, charSequence, (Spanned) charSequence2);
    }

    @Override
    public void onClose() {
    }
}
