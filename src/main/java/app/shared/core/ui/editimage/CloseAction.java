package app.shared.core.ui.editimage;

import com.galdarel.messenger.ui.editimage.EditImageActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Click action of the image editor's toolbar: Asks the editor to close (with a confirmation when there are unsaved edits).
 */
public final class CloseAction extends Lambda<Unit> implements Function0<Unit> {
    public final EditImageActivity activity;

    public CloseAction(EditImageActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        EditImageActivity.requestExit(activity);
        return Unit.INSTANCE;
    }
}
