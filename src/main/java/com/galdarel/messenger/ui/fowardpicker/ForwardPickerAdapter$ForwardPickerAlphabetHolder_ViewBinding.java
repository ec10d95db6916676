/*
 * Connects the title TextView of an alphabet-letter row holder to its layout view and clears that
 * reference on unbind. ButterKnife.bind in the holder's constructor runs the constructor here.
 */
package com.galdarel.messenger.ui.fowardpicker;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import butterknife.internal.Utils;

public class ForwardPickerAdapter$ForwardPickerAlphabetHolder_ViewBinding implements Unbinder {
    public ForwardPickerAdapter.ForwardPickerAlphabetHolder target;

    @UiThread
    public ForwardPickerAdapter$ForwardPickerAlphabetHolder_ViewBinding(ForwardPickerAdapter.ForwardPickerAlphabetHolder target, View source) {
        this.target = target;

        // Throws if R.id.tv_title is missing from the row or is not a TextView, so a layout
        // mismatch fails when the holder is created.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForwardPickerAdapter.ForwardPickerAlphabetHolder target = this.target;
        // A null target means unbind already ran, so a second call fails instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
    }
}
