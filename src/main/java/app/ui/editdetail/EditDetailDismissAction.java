/*
 * Kotlin no-argument lambda that closes the fragment it was built with through the static
 * dismissFragment helper and returns Unit, so it fits any Function0 callback slot.
 */
package app.ui.editdetail;

import com.galdarel.messenger.ui.editdetail.EditDetailFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EditDetailDismissAction extends Lambda implements Function0 {

    public final EditDetailFragment fragment;

    public EditDetailDismissAction(EditDetailFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        EditDetailFragment.dismissFragment(fragment);
        return Unit.INSTANCE;
    }
}
