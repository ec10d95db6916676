/*
 * Kotlin no-argument lambda that holds both the fragment and its view binding, so it can read the
 * fill button's state and call the fragment's static helper.
 */
package app.ui.editdetail;

import com.galdarel.messenger.ui.editdetail.EditDetailFragment;

import app.client.core.databinding.FragmentEditDetailBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// 按按钮当前的选中状态取反后传给 applyFillSelected
public final class ToggleSelectionAction extends Lambda implements Function0 {

    public final EditDetailFragment fragment;
    public final FragmentEditDetailBinding view;

    public ToggleSelectionAction(FragmentEditDetailBinding view, EditDetailFragment fragment) {
        super(0);
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        // State is read from the imgShapeFill view on every call rather than stored here, so this
        // class holds no copy that could drift from what is shown.
        boolean sel = view.imgShapeFill.isSelected();
        EditDetailFragment.applyFillSelected(fragment, !sel);
        return Unit.INSTANCE;
    }
}
