/*
 * Kotlin no-argument lambda that switches the fragment through its static selectMode helper,
 * passing the Oval shape singleton, and returns Unit. It keeps no state beyond the fragment
 * reference.
 */
package app.ui.editdetail;

import com.galdarel.messenger.ui.editdetail.EditDetailFragment;
import ja.burhanrashid52.photoeditor.shape.ShapeType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SetDrawModeAction extends Lambda implements Function0 {

    public final EditDetailFragment fragment;

    public SetDrawModeAction(EditDetailFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        EditDetailFragment.selectMode(fragment, ShapeType.Oval.INSTANCE);
        return Unit.INSTANCE;
    }
}
