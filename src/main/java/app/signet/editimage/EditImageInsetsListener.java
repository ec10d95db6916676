/*
 * Forwards window insets for a view to the activity's static applyInsets along with the stored
 * binding, then returns the insets it was given unchanged.
 */
package app.signet.editimage;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.galdarel.messenger.ui.editimage.EditImageActivity;

import app.ui.binding.EditImageBinding;

public final class EditImageInsetsListener implements OnApplyWindowInsetsListener {
	@Override
	public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
		EditImageActivity.applyInsets(this.activity, this.binding, v, insets);
		return insets;
	}

	public EditImageInsetsListener(EditImageActivity activity, EditImageBinding binding) {
		this.activity = activity;
		this.binding = binding;
	}

	private final EditImageActivity activity;
	private final EditImageBinding binding;
}
