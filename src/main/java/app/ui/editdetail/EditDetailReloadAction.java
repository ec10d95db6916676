/*
 * Kotlin no-argument lambda that runs the static runFinishTextEdit helper on the fragment it was
 * built with and returns Unit, so it fits any Function0 callback slot.
 */
package app.ui.editdetail;

import com.galdarel.messenger.ui.editdetail.EditDetailFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EditDetailReloadAction extends Lambda implements Function0 {

    public final EditDetailFragment fragment;

    public EditDetailReloadAction(EditDetailFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        EditDetailFragment.runFinishTextEdit(fragment);
        return Unit.INSTANCE;
    }
}
