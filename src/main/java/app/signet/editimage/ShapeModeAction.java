/*
 * A no-argument Kotlin callback that switches the held edit-image activity into EditMode.SHAPE
 * through the activity's static setEditMode helper and then returns Unit.
 */
package app.signet.editimage;

import com.galdarel.messenger.ui.editimage.EditImageActivity;

import app.ui.editdetail.EditMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShapeModeAction extends Lambda implements Function0 {
	public ShapeModeAction(EditImageActivity activity) {
		super(0);
		this.activity = activity;
	}

	public final EditImageActivity activity;

	@Override
	public Object invoke() {
		EditImageActivity.setEditMode(this.activity, EditMode.SHAPE);
		return Unit.INSTANCE;
	}
}
