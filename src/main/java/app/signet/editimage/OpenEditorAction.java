/*
 * A no-argument Kotlin callback that calls the activity's static openEditor for the held activity
 * and returns Unit, fitting any Function0 slot.
 */
package app.signet.editimage;

import com.galdarel.messenger.ui.editimage.EditImageActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OpenEditorAction extends Lambda implements Function0 {
	public OpenEditorAction(EditImageActivity activity) {
		super(0);
		this.activity = activity;
	}

	public final EditImageActivity activity;

	@Override
	public Object invoke() {
		EditImageActivity.openEditor(activity);
		return Unit.INSTANCE;
	}
}
