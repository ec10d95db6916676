/*
 * Finds the section label TextView for a header row holder, stores it in the holder, and nulls it
 * on unbind. The holder's ButterKnife.bind call invokes this constructor.
 */
package com.galdarel.messenger.ui.fowardpicker;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import butterknife.internal.Utils;

public class ForwardPickerAdapter$ForwardPickerHeaderHolder_ViewBinding implements Unbinder {
    public ForwardPickerAdapter.ForwardPickerHeaderHolder target;

    @UiThread
    public ForwardPickerAdapter$ForwardPickerHeaderHolder_ViewBinding(ForwardPickerAdapter.ForwardPickerHeaderHolder target, View source) {
        this.target = target;

        // Throws if R.id.tv_section is absent from the inflated row_section_forward_list view or
        // is not a TextView.
        target.tvSection = Utils.findRequiredViewAsType(source, R.id.tv_section, "field 'tvSection'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForwardPickerAdapter.ForwardPickerHeaderHolder target = this.target;
        // Null target means unbind has already run, so repeated unbinding fails fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSection = null;
    }
}
