package app.shared.core.ui.editimage;

import com.galdarel.messenger.ui.editimage.EditImageActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Click action of the image editor's toolbar: Saves the edited picture to the gallery (asking for storage access first on old Android).
 */
public final class DownloadAction extends Lambda<Unit> implements Function0<Unit> {
    public final EditImageActivity activity;

    public DownloadAction(EditImageActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        EditImageActivity.requestSaveImage(activity);
        return Unit.INSTANCE;
    }
}
