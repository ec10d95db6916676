/*
 * Maps the month picker's value to a month index and source code, rebuilds the day range for that
 * month, then reports the date.
 */
package app.ui.datepicker;

import com.galdarel.messenger.ui.customview.numberPicker.NumberPicker;

public class MonthPickerListener implements NumberPicker.OnValueChangeListener {
    public final DatePicker presenter;

    public MonthPickerListener(DatePicker picker) {
        this.presenter = picker;
    }

    /**
     * While dayLimit is -1, as setDate leaves it, the value becomes monthIndex directly with
     * source 0. With a limit set, lower values pass straight through and the rest map to value
     * minus one, with source 1 only at the limit: limit 5 turns value 5 into index 4 with source
     * 1, and value 7 into index 6 with source 0.
     */
    @Override
    public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
        if (presenter.dayLimit <= -1 || newValue < presenter.dayLimit) {
            presenter.monthIndex = newValue;
            presenter.pickerSource = 0;
        } else if (newValue == presenter.dayLimit) {
            presenter.monthIndex = newValue - 1;
            presenter.pickerSource = 1;
        } else {
            presenter.monthIndex = newValue - 1;
            presenter.pickerSource = 0;
        }
        // Days are rebuilt before dispatch so that a day past the new month's end is clamped
        // first.
        this.presenter.refreshDays();
        DatePicker.dispatchDate(this.presenter);
    }
}
