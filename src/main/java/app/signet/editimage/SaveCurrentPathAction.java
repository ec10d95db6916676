/*
 * Saves the image currently shown: it takes the newest edited path of the current model, or the
 * original path if there is none, and asks the presenter to save it to the path carried in the
 * activity's bundle.
 */
package app.signet.editimage;

import com.galdarel.messenger.ui.editimage.EditImageActivity;
import com.galdarel.messenger.ui.editimage.EditImageBundle;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SaveCurrentPathAction extends Lambda implements Function0 {
	public SaveCurrentPathAction(EditImageActivity activity) {
		super(0);
		this.activity = activity;
	}

	public final EditImageActivity activity;

	@Override
	public Object invoke() {
		// As in loading, the current index must lie inside the models array.
		EditImageModel model = this.activity.getPresenter().getModels()[this.activity.getPresenter().getCurrentIndex()];
		String lastEditedPath = CollectionsKt.lastOrNull(model.editedPath);
		String sourcePath = lastEditedPath;
		if (lastEditedPath == null) {
			sourcePath = model.originalPath;
		}

		EditImagePresenterContract presenter = this.activity.getPresenter();
		EditImageActivity context = this.activity;
		if (context != null) {
			Intrinsics.checkNotNullExpressionValue(context, "context");
			EditImageBundle bundle = this.activity.getEditImageBundle();
			// With no bundle, or a bundle whose path is null, the target is the empty string, and
			// that is passed to saveEditedImage as is.
			String targetPath;
			if (bundle != null) {
				targetPath = bundle.path;
				if (targetPath != null) { } else {
					targetPath = "";
				}
			} else {
				targetPath = "";
			}

			presenter.saveEditedImage(context, sourcePath, targetPath);
		} else {
			throw null;
		}
		return Unit.INSTANCE;
	}
}
