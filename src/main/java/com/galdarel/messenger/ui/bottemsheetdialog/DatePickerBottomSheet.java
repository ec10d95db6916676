/*
 * Bottom sheet for choosing one end of a date range. The constructor starts the selection from a
 * given millisecond time or from network time, and installs a picker listener that accepts a
 * choice only if it is not in the future and isValidDate agrees with the range from setRange;
 * otherwise it moves the wheels back. Save turns the selection into the start of that day for
 * PICKER_START or its last second for PICKER_END and passes the millis to the optional listener.
 * setRange can follow construction, since the checks read minMillis and maxMillis at every change.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.galdarel.messenger.R;

import app.ui.bottomsheet.BindingBottomSheet;
import app.ui.datepicker.DatePicker;
import app.util.AppState;

import java.util.Calendar;

public class DatePickerBottomSheet extends BindingBottomSheet {
    @BindView(R.id.tv_save)
    public TextView tvSave;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_header)
    public TextView tvHeader;

    /**
     * Optional; checked at save time, so it can be assigned after construction.
     */
    public DateSelectedListener listener;
    public DatePicker datePicker;
    public PickerType pickerType;
    /**
     * Months are 1-based; the zeros last only until the constructor fills these in.
     */
    public int selectedDay = 0, selectedMonth = 0, selectedYear = 0;
    /**
     * A maxMillis of zero means no upper bound in isValidDate; a minMillis of zero lets any
     * non-negative time pass for PICKER_END.
     */
    public long minMillis = 0, maxMillis = 0;

    public DatePickerBottomSheet(@NonNull Context context, String header, long time, PickerType pickerType) {
        super(context);
        tvHeader.setText(header);
        this.pickerType = pickerType;
        View rootView = tvSave.getRootView();
        datePicker = new DatePicker(rootView);
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(AppState.getNetworkTime());
        // These "current" values come from network time.
        final int currentDay = instance.get(Calendar.DAY_OF_MONTH);
        // Calendar months start at 0
        final int currentMonth = instance.get(Calendar.MONTH) + 1;
        final int currentYear = instance.get(Calendar.YEAR);
        // Only a positive time is used; zero or a negative value starts the selection at today.
        if (time > 0) {
            instance.setTimeInMillis(time);

            this.selectedDay = instance.get(Calendar.DAY_OF_MONTH);
            this.selectedMonth = instance.get(Calendar.MONTH) + 1;
            this.selectedYear = instance.get(Calendar.YEAR);
            datePicker.setDate(selectedDay, selectedMonth, selectedYear, 0);
        } else {
            this.selectedDay = currentDay;
            this.selectedMonth = currentMonth;
            this.selectedYear = currentYear;
            datePicker.setDate(currentDay, currentMonth, currentYear, 0);
        }
        // Rejected picks move the wheels back and leave the selected fields unchanged, so the
        // fields hold the last accepted date.
        datePicker.listener = (selYear, selMonth, dayOfMonth, hour, min) -> {
            // for year
            if (selYear > currentYear) {
                // A future year puts the wheels on the stored day and month in the current year.
                datePicker.setDate(this.selectedDay, this.selectedMonth, currentYear, 0);
            } else if (selYear == currentYear) {
                //for month
                if (selMonth > currentMonth) {
                    datePicker.setDate(selectedDay, currentMonth, selectedYear, 0);
                } else if (selMonth == currentMonth) {
                    //for day of month
                    if (dayOfMonth > currentDay || !isValidDate(selYear, selMonth, dayOfMonth)) {
                        // In the current month, a day after today or one outside the range puts
                        // the stored selection back on the wheels.
                        datePicker.setDate(this.selectedDay, selectedMonth, selectedYear, 0);
                    } else {
                        this.selectedDay = dayOfMonth;
                        this.selectedMonth = selMonth;
                        this.selectedYear = selYear;
                    }
                } else if (!isValidDate(selYear, selMonth, dayOfMonth)) {
                    // An earlier month of the current year that fails isValidDate sets the month
                    // wheel to the current month with the stored day and year.
                    datePicker.setDate(this.selectedDay, currentMonth, selectedYear, 0);
                } else {
                    this.selectedDay = dayOfMonth;
                    this.selectedMonth = selMonth;
                    this.selectedYear = selYear;
                }
            } else if (!isValidDate(selYear, selMonth, dayOfMonth)) {
                // An earlier year that fails isValidDate puts the wheels on the stored day and
                // month in the current year.
                datePicker.setDate(this.selectedDay, this.selectedMonth, currentYear, 0);
            } else {
                this.selectedDay = dayOfMonth;
                this.selectedMonth = selMonth;
                this.selectedYear = selYear;
            }
        };

        ivBack.setOnClickListener(view -> {
            dismiss();
        });

        tvSave.setOnClickListener(view -> {
            Calendar i = Calendar.getInstance();
            // PICKER_START gives the chosen day at 00:00:00 and PICKER_END at 23:59:59, both in
            // the default time zone; milliseconds are not set, so they keep what
            // Calendar.getInstance() read from the clock.
            if (this.pickerType == PickerType.PICKER_START) {
                i.set(selectedYear, selectedMonth - 1, this.selectedDay, 0, 0, 0);
            } else {
                i.set(selectedYear, selectedMonth - 1, this.selectedDay, 23, 59, 59);
            }
            if (listener != null) {
                listener.onDateSelected(i.getTimeInMillis());
            }
            dismiss();
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.bottomsheet_date_picker;
    }

    @Override
    public int getNavigationBarColorRes() {
        return R.color.bg_dialog;
    }

    /**
     * Stores the bounds used by isValidDate. Unless this is a PICKER_END sheet, a selection that
     * lies past a positive maxValue is pulled back to maxValue's date. The comparison uses the
     * selected date at the current time of day, because Calendar.set leaves hour, minute and
     * second from the clock. minValue never moves the selection.
     */
    public void setRange(long minValue, long maxValue) {
        this.minMillis = minValue;
        this.maxMillis = maxValue;
        Calendar instance = Calendar.getInstance();
        instance.set(selectedYear, selectedMonth - 1, this.selectedDay);
        if (pickerType != PickerType.PICKER_END && maxValue > 0 && instance.getTimeInMillis() > maxValue) {
            instance.setTimeInMillis(maxValue);
            selectedDay = instance.get(Calendar.DAY_OF_MONTH);
            selectedMonth = instance.get(Calendar.MONTH) + 1;
            selectedYear = instance.get(Calendar.YEAR);
            datePicker.setDate(selectedDay, selectedMonth, selectedYear, 0);
        }
    }

    /**
     * Checks a 1-based date against the range for this picker type: PICKER_START accepts a time
     * strictly before maxMillis, or any time when it is zero, and PICKER_END accepts a time at or
     * after minMillis. The time of day comes from the current clock, since Calendar.set replaces
     * only year, month and day.
     */
    public final boolean isValidDate(int year, int month, int day) {
        Calendar instance = Calendar.getInstance();
        instance.set(year, month - 1, day);
        long timeInMillis = instance.getTimeInMillis();
        switch (pickerType) {
            case PICKER_START:
                return !(maxMillis != 0 && timeInMillis >= maxMillis);
            case PICKER_END:
                return timeInMillis >= minMillis;
            default:
                return true;
        }
    }

    public interface DateSelectedListener {
        void onDateSelected(long time);
    }

    public enum PickerType {
        PICKER_START,
        PICKER_END
    }

}
