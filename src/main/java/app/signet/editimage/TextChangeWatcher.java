package app.signet.editimage;

import android.text.Editable;
import android.text.TextWatcher;

import com.galdarel.messenger.ui.editimage.EditImageActivity;

/**
 * Watches the caption of the image editor. The input filter lets one character past the limit
 * of 200 through so that this watcher sees the overflow: it drops the extra character and tells
 * the user about the limit.
 */
public final class TextChangeWatcher implements TextWatcher {
	public final EditImageActivity activity;

	public TextChangeWatcher(EditImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s != null && s.length() > 200) {
			s.delete(200, s.length());
			EditImageActivity.showNotificationDialog(activity);
		}
	}
}
