/*
 * Kotlin no-argument lambda that reads the fragment's current alignment, picks the next entry of
 * its alignment array and hands it to applyAlignment.
 */
package app.ui.editdetail;

import com.galdarel.messenger.ui.editdetail.EditDetailFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// 循环切换对齐方式：LEFT→CENTER→RIGHT→LEFT。
public final class CycleAlignmentAction extends Lambda implements Function0 {

    public final EditDetailFragment fragment;

    public CycleAlignmentAction(EditDetailFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        Alignment cur = fragment.textAlignment;
        // With three entries, ALIGN_RIGHT (ordinal 2) gives (2 + 1) % 3 = 0, which wraps back to
        // the first entry.
        int idx = (cur.ordinal() + 1) % fragment.alignmentValues.length;
        fragment.applyAlignment(fragment.alignmentValues[idx]);
        return Unit.INSTANCE;
    }
}
