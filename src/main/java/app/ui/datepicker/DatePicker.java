/*
 * Drives year, month and day number pickers as one date selector and reports each change as year,
 * month, day, a year-month-day string and a source code. setDate must run first: it seeds the
 * zero-based offsets, fills the year and month pickers, sizes the day picker and attaches the
 * three value listeners. Each listener writes its picker's value back into the shared public
 * fields. The year and month listeners call refreshDays so the day range matches the month, and
 * all three then call dispatchDate.
 */
package app.ui.datepicker;

import android.view.View;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.numberPicker.NumberPicker;

import app.common.helpers.CommonHelpers;
import app.util.AppState;

import java.util.Calendar;

public class DatePicker {
    /**
     * Year bounds; the year picker's values are offsets counted from minYear.
     */
    public int minYear = 1900;
    public int maxYear = 2100;
    public int selectedMonth;
    public int selectedDay;
    public int selectedYear;
    public int pickerSource;
    public int yearOffset = 0;
    public int monthIndex = 0;
    public int dayIndex = 0;
    /**
     * Read only by MonthPickerListener. setDate resets it to -1, which turns off that listener's
     * special mapping.
     */
    public int dayLimit = -1;
    public NumberPicker yearPicker;
    public NumberPicker monthPicker;
    public NumberPicker dayPicker;
    public OnDateSetListener listener;
    public String[] monthNames;

    public interface OnDateSetListener {
        void onDateSet(int year, int month, int day, String formatted, int source);
    }

    /**
     * Rebuilds the one-based date from the zero-based offsets and hands it to the listener. With
     * no listener, nothing is updated, not even the selected fields. Example: minYear 1900,
     * yearOffset 124, monthIndex 2 and dayIndex 4 give 2024, 3, 5 and "2024-03-05".
     */
    public static void dispatchDate(DatePicker dp) {
        if (dp.listener != null) {
            dp.selectedYear = dp.minYear + dp.yearOffset;
            dp.selectedMonth = dp.monthIndex + 1;
            dp.selectedDay = dp.dayIndex + 1;
            String formatted = String.valueOf(dp.selectedYear)
                    + "-" + padTwoDigits(dp.selectedMonth)
                    + "-" + padTwoDigits(dp.selectedDay);
            dp.listener.onDateSet(dp.selectedYear, dp.selectedMonth, dp.selectedDay, formatted, dp.pickerSource);
        }
    }

    /**
     * Takes a one-based day and month and a full year and converts them to offsets. It must run
     * before any picker change, because it is where the listeners get attached, last of all. With
     * the default bounds, the year picker holds offsets 0 to 199, shown as 1900 to 2099.
     */
    public void setDate(int day, int month, int year, int source) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        pickerSource = source;
        dayLimit = -1;
        yearOffset = year - minYear;
        monthIndex = month - 1;
        dayIndex = day - 1;
        int range = maxYear - minYear;
        String[] yearNames = new String[range];
        for (int i = 0; i < range; ++i) {
            yearNames[i] = padTwoDigits(minYear + i);
        }
        yearPicker.setMinValue(0);
        yearPicker.setMaxValue(range - 1);
        yearPicker.setDisplayedValues(yearNames);
        yearPicker.setValue(yearOffset);
        String[] monthLabels = new String[12];
        for (int i = 0; i < 12; ++i) {
            monthLabels[i] = padTwoDigits(i + 1);
        }
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(monthNames);
        monthPicker.setValue(monthIndex);
        // The day range depends on both year and month, so it is rebuilt only after both offsets
        // are set.
        refreshDays();
        yearPicker.setOnValueChangedListener(new YearPickerListener(this));
        monthPicker.setOnValueChangedListener(new MonthPickerListener(this));
        dayPicker.setOnValueChangedListener(new DayPickerListener(this));
    }

    public DatePicker(View root) {
        yearPicker = root.findViewById(R.id.year_picker);
        monthPicker = root.findViewById(R.id.month_picker);
        dayPicker = root.findViewById(R.id.day_picker);
        monthNames = root.getContext().getResources().getStringArray(R.array.arr_month);
    }

    /**
     * Values below 10 get a "0" prefix through CommonHelpers.concatInt; others become their plain
     * decimal text.
     */
    public static String padTwoDigits(int value) {
        if (value < 10) {
            return CommonHelpers.concatInt("0", value);
        } else {
            return String.valueOf(value);
        }
    }

    public final void refreshDays() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(AppState.getNetworkTime());
        // start from the first day so changing year or month does not roll over
        cal.set(5, 1);
        // Calendar fields 1 and 2 are YEAR and MONTH. MONTH is zero-based like monthIndex, so
        // monthIndex is used as is.
        cal.set(1, minYear + yearOffset);
        cal.set(2, monthIndex);
        // getActualMaximum of DAY_OF_MONTH (5) gives the month's length, for example 29 for
        // February 2024 and 30 for April.
        int daysInMonth = cal.getActualMaximum(5);
        String[] dayLabels = new String[daysInMonth];
        for (int i = 0; i < daysInMonth; ++i) {
            dayLabels[i] = padTwoDigits(i + 1);
        }
        dayPicker.setDisplayedValues(null);
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(daysInMonth - 1);
        dayPicker.setDisplayedValues(dayLabels);
        // Clamps a day past the new month's end to its last day: dayIndex 30 (the 31st) becomes 29
        // in April.
        if (dayIndex >= daysInMonth - 1) {
            dayIndex = daysInMonth - 1;
        }
        dayPicker.setValue(dayIndex);
    }
}
