/*
 * Implements ButterKnife's Unbinder for a DatePickerDialog by keeping the target and looking up
 * the title TextView in the given source view.
 */
package com.galdarel.messenger.ui.customview.datePicker;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;

public class DatePickerDialog_ViewBinding implements Unbinder {
    public DatePickerDialog target;

    @UiThread
    public DatePickerDialog_ViewBinding(DatePickerDialog target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if R.id.tv_title is missing or is not a TextView, and the
        // quoted field name appears in that error.
        TextView titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        throw null;
    }

    @Override
    @CallSuper
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
