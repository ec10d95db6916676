/*
 * A no-argument Kotlin callback that asks the held activity's presenter to reset edits and then
 * returns Unit, so it fits any Function0 slot.
 */
package app.signet.editimage;

import com.galdarel.messenger.ui.editimage.EditImageActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ApplyEditsAction extends Lambda implements Function0 {
	public ApplyEditsAction(EditImageActivity activity) {
		super(0);
		this.activity = activity;
	}

	public final EditImageActivity activity;

	@Override
	public Object invoke() {
		this.activity.getPresenter().resetEdits();
		return Unit.INSTANCE;
	}
}
