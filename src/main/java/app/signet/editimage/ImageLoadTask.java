/*
 * A notification dialog for the edit-image activity whose confirm handler is overridden with an
 * empty body.
 */
package app.signet.editimage;

import com.galdarel.messenger.ui.editimage.EditImageActivity;

import app.chat.base.NotificationDialog;

public final class ImageLoadTask extends NotificationDialog {
	public ImageLoadTask(EditImageActivity activity, String title, String message) {
		super(activity, title, message);
	}

	@Override
	public void onConfirm() {
	}
}
