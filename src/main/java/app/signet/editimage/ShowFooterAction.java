/*
 * A no-argument Kotlin callback that calls the activity's static showFooter for the held activity
 * and returns Unit.
 */
package app.signet.editimage;

import com.galdarel.messenger.ui.editimage.EditImageActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShowFooterAction extends Lambda implements Function0 {
	public ShowFooterAction(EditImageActivity activity) {
		super(0);
		this.activity = activity;
	}

	public final EditImageActivity activity;

	@Override
	public Object invoke() {
		EditImageActivity.showFooter(this.activity);
		return Unit.INSTANCE;
	}
}
