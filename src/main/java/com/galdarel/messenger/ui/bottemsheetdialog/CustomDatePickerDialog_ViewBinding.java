/*
 * Binds a CustomDatePickerDialog: it assigns tvSave and wires two click handlers. Save turns the
 * dialog's selected day, month and year into a dd/MM/yyyy string, writes it into the
 * UpdateProfileFragment held by the dialog, and dismisses; back only dismisses. Both views are
 * kept in fields so unbind can clear their listeners.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.updateProfile.UpdateProfileFragment;

import e.i.a.o.updateprofile.UpdateProfileDatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CustomDatePickerDialog_ViewBinding implements Unbinder {
    public CustomDatePickerDialog target;

    public View saveView;
    public View backView;

    @UiThread
    public CustomDatePickerDialog_ViewBinding(final CustomDatePickerDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onSaveClicked'");
        target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                Calendar instance = Calendar.getInstance();
                // selectedMonth is 1-based, so one is subtracted for Calendar; for example
                // selectedMonth 3 becomes Calendar month 2, and the format below prints it back as
                // 03.
                instance.set(target.selectedYear, target.selectedMonth - 1, target.selectedDay);
                String time = new SimpleDateFormat("dd/MM/yyyy").format(instance.getTime());
                // Hands the picked date to the profile screen that opened the dialog
                UpdateProfileDatePickerDialog profileDialog = (UpdateProfileDatePickerDialog) target;
                UpdateProfileFragment fragment = profileDialog.fragment;
                fragment.selectedBirthday = time;
                fragment.binding.tvBirthday.setText(time);
                // The fragment's field and label are set first, so refreshSaveButton already sees
                // the new value.
                profileDialog.fragment.refreshSaveButton();
                // Dismissing last means the fragment is already updated when the sheet closes.
                target.dismiss();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onCloseClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.dismiss();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomDatePickerDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSave = null;

        saveView.setOnClickListener(null);
        saveView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
