/*
 * ReplyMessageDialog built from a plain text and a quoted text, whose onClose does nothing.
 */
package app.chat.item;

import android.content.Context;

import app.chat.base.ReplyMessageDialog;

public final class StringMessageDialog extends ReplyMessageDialog {
    public StringMessageDialog(String text, String quotedText, Context context) {
        super(context, text, quotedText);
    }

    @Override
    public void onClose() {
    }
}
