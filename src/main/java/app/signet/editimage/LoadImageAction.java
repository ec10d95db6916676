/*
 * A one-argument Kotlin callback that records a new edited path on the presenter with no crop,
 * rotation or flip data.
 */
package app.signet.editimage;

import com.galdarel.messenger.ui.editimage.EditImageActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LoadImageAction extends Lambda implements Function1 {
	public LoadImageAction(EditImageActivity activity) {
		super(1);
		this.activity = activity;
	}

	public final EditImageActivity activity;

	@Override
	public Object invoke(Object value) {
		String path = (String)value;
		// The value is cast before the null check, so a non-String argument fails first with
		// ClassCastException.
		Intrinsics.checkNotNullParameter(path, "path");
		activity.getPresenter().addEditedModel(path, null, null, null, null, null);
		return Unit.INSTANCE;
	}
}
