/*
 * Bottom sheet that lets the user pick a day, month and year no later than today and no earlier
 * than year 1900. The constructor takes today from network time, starts the selection from a
 * dd/MM/yyyy string or from today, and installs a picker listener that either accepts a choice
 * into the selected fields or resets the wheels and shows a toast. Saving is wired in the
 * ViewBinding class, which reads the selected fields.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.galdarel.messenger.R;

import app.ui.bottomsheet.BindingBottomSheet;
import app.ui.datepicker.DatePicker;
import app.util.AppState;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class CustomDatePickerDialog extends BindingBottomSheet {

    @BindView(R.id.tv_save)
    public TextView tvSave;
    /**
     * Months are 1-based here; subtract one before passing them to Calendar.set.
     */
    public int selectedDay, selectedMonth, selectedYear;
    /**
     * Today's date from AppState.getNetworkTime(), fixed when the sheet is constructed.
     */
    public int currentDay, currentMonth, currentYear;

    public CustomDatePickerDialog(@NonNull Context context, String time) {
        super(context);

        // The picker is built on tvSave's root view, so tvSave must already be bound when this
        // constructor runs.
        View rootView = tvSave.getRootView();
        DatePicker datePicker = new DatePicker(rootView);
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(AppState.getNetworkTime());
        this.currentDay = instance.get(Calendar.DAY_OF_MONTH);
        // Calendar months start at 0
        this.currentMonth = instance.get(Calendar.MONTH) + 1;
        this.currentYear = instance.get(Calendar.YEAR);

        // For an empty or unparseable string the calendar still holds network time, so the
        // selection starts at today; a parse error is only printed.
        if (!TextUtils.isEmpty(time)) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            try {
                Date date = sdf.parse(time);
                // A fresh calendar in the default time zone takes the parsed date, and its fields
                // become the initial selection.
                instance = Calendar.getInstance();
                instance.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        this.selectedDay = instance.get(Calendar.DAY_OF_MONTH);
        this.selectedMonth = instance.get(Calendar.MONTH) + 1;
        this.selectedYear = instance.get(Calendar.YEAR);
        datePicker.setDate(selectedDay, selectedMonth, selectedYear, 0);
        // Each branch either copies the picked values into the selected fields or moves the wheels
        // back without changing them, so the selected fields hold the last accepted date.
        datePicker.listener = (selYear, selMonth, dayOfMonth, hour, min) -> {
            // for year
            if (selYear > currentYear) {
                // A future year is refused: the wheels show the stored day and month in the
                // current year, and the selection is unchanged.
                datePicker.setDate(selectedDay, selectedMonth, currentYear, 0);
                Toast.makeText(getContext(), getContext().getString(R.string.cannot_picker_feature_time), Toast.LENGTH_SHORT).show();
            } else if (selYear == currentYear) {
                //for month
                if (selMonth > currentMonth) {
                    // Example: with current month 6, picking month 7 of the current year moves the
                    // month wheel back to 6, keeping the stored day and year.
                    datePicker.setDate(selectedDay, currentMonth, selectedYear, 0);
                    Toast.makeText(context, context.getString(R.string.cannot_picker_feature_time), Toast.LENGTH_SHORT).show();
                } else if (selMonth == currentMonth) {
                    //for day of month
                    if (dayOfMonth > currentDay) {
                        // A later day in the current month puts the whole stored selection back on
                        // the wheels.
                        datePicker.setDate(selectedDay, selectedMonth, selectedYear, 0);
                        Toast.makeText(context, context.getString(R.string.cannot_picker_feature_time), Toast.LENGTH_SHORT).show();
                    } else {
                        this.selectedDay = dayOfMonth;
                        this.selectedMonth = selMonth;
                        this.selectedYear = selYear;
                    }
                } else {
                    this.selectedDay = dayOfMonth;
                    this.selectedMonth = selMonth;
                    this.selectedYear = selYear;
                }
            } else if (selYear < 1900) {
                // Years before 1900 are clamped: the picked day and month are kept, the year
                // becomes 1900, and that date becomes the selection.
                datePicker.setDate(dayOfMonth, selMonth, 1900, 0);
                this.selectedDay = dayOfMonth;
                this.selectedMonth = selMonth;
                this.selectedYear = 1900;
                Toast.makeText(context, context.getString(R.string.cannot_picker_past), Toast.LENGTH_SHORT).show();
            } else {
                // Years from 1900 up to last year are accepted with no further check on month or
                // day.
                this.selectedDay = dayOfMonth;
                this.selectedMonth = selMonth;
                this.selectedYear = selYear;
            }
        };
    }

    @Override
    public int getNavigationBarColorRes() {
        return R.color.bg_dialog;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.date_picker_bottom_sheet;
    }

}
