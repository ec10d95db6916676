package app.chat.item;

import android.content.Context;

import app.chat.base.NotificationDialog;

/**
 * A dialog for notifying about the character limit.
 *
 */
public final class LimitNoticeDialog extends NotificationDialog {
	/**
	 * The argument order differs from the superclass: context moves from last to first.
	 */
	public LimitNoticeDialog(String title, String content, Context context) {
		super(context, title, content);
	}

	@Override
	public void onConfirm() {
		// Nothing to do on confirm
	}
}
