package app.shared.core.ui.editimage;

import com.galdarel.messenger.ui.editimage.EditImageActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Click action of the image editor's toolbar: Drops the newest edit of the current picture.
 */
public final class UndoAction extends Lambda<Unit> implements Function0<Unit> {
    public final EditImageActivity activity;

    public UndoAction(EditImageActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        activity.getPresenter().resetEdits();
        return Unit.INSTANCE;
    }
}
