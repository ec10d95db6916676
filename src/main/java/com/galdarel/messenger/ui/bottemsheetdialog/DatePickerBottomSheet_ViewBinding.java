/*
 * Binds the three view fields of a DatePickerBottomSheet by id and clears them on unbind. It
 * attaches no listeners; the sheet's constructor reads these fields and wires its clicks itself,
 * so they must be set before that code runs. Each lookup throws if the id is missing or the view
 * has another type.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;

public class DatePickerBottomSheet_ViewBinding implements Unbinder {
    public DatePickerBottomSheet target;

    @UiThread
    public DatePickerBottomSheet_ViewBinding(DatePickerBottomSheet target, View source) {
        this.target = target;

        target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DatePickerBottomSheet target = this.target;
        // A repeat unbind throws because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSave = null;
        target.ivBack = null;
        target.tvHeader = null;
    }
}
