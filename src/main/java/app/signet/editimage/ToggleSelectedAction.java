/*
 * Flips the selected state of the select toggle in the bound view and stores the new value in the
 * app settings.
 */
package app.signet.editimage;

import android.widget.ImageView;

import app.database.AppHelper;
import app.ui.binding.EditImageBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ToggleSelectedAction extends Lambda implements Function0 {
	public ToggleSelectedAction(EditImageBinding binding) {
		super(0);
		this.binding = binding;
	}

	public final EditImageBinding binding;

	@Override
	public Object invoke() {
		ImageView toggle = this.binding.selectToggle;
		toggle.setSelected(toggle.isSelected() ^ true);

		try {
			// The stored value is read back from the view after flipping; if storing fails, the
			// error is only printed and the toggle keeps its new state.
			AppHelper.getSettings().setSelectToggle(Boolean.valueOf(this.binding.selectToggle.isSelected()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return Unit.INSTANCE;
	}
}
