package app.shared.core.ui.editimage;

import com.galdarel.messenger.ui.editimage.EditImageActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Click action of the image editor's toolbar: Opens the crop screen on the picture as it now stands.
 */
public final class CropAction extends Lambda<Unit> implements Function0<Unit> {
    public final EditImageActivity activity;

    public CropAction(EditImageActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        EditImageActivity.openCrop(activity);
        return Unit.INSTANCE;
    }
}
