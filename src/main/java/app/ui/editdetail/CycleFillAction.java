/*
 * Kotlin no-argument lambda that reads the fragment's current fill mode, takes the next entry of
 * its fill-mode array and passes it to applyFillMode.
 */
package app.ui.editdetail;

import com.galdarel.messenger.ui.editdetail.EditDetailFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// 循环切换为 fillModeValues[(ordinal+1)%length]，再 applyFillMode。
public final class CycleFillAction extends Lambda implements Function0 {

    public final EditDetailFragment fragment;

    public CycleFillAction(EditDetailFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        FillMode cur = fragment.fillMode;
        // With two entries, NO_FILL (ordinal 1) gives (1 + 1) % 2 = 0, so the cycle flips between
        // the two modes.
        int idx = (cur.ordinal() + 1) % fragment.fillModeValues.length;
        fragment.applyFillMode(fragment.fillModeValues[idx]);
        return Unit.INSTANCE;
    }
}
