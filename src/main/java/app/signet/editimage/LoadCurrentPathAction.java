/*
 * Loads the current image into the editor: the newest edited path of the presenter's current
 * model, or its original path when no edit is recorded yet.
 */
package app.signet.editimage;

import com.galdarel.messenger.ui.editimage.EditImageActivity;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LoadCurrentPathAction extends Lambda implements Function0 {
	public LoadCurrentPathAction(EditImageActivity activity) {
		super(0);
		this.activity = activity;
	}

	public final EditImageActivity activity;

	@Override
	public Object invoke() {
		// The current index must lie inside the models array, or this throws
		// ArrayIndexOutOfBoundsException.
		EditImageModel model = this.activity.getPresenter().getModels()[this.activity.getPresenter().getCurrentIndex()];
		String lastEditedPath = CollectionsKt.lastOrNull(model.editedPath);
		String path = lastEditedPath;
		if (lastEditedPath == null) {
			path = model.originalPath;
		}

		this.activity.getPresenter().loadImage(path);
		return Unit.INSTANCE;
	}
}
