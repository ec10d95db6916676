/*
 * Stores the day picker's new zero-based value in the shared DatePicker and reports the date.
 */
package app.ui.datepicker;

import com.galdarel.messenger.ui.customview.numberPicker.NumberPicker;

public class DayPickerListener implements NumberPicker.OnValueChangeListener {
    public final DatePicker presenter;

    /**
     * There is no refreshDays call here, since choosing a day cannot change how many days the
     * month has.
     */
    @Override
    public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
        presenter.dayIndex = newValue;
        DatePicker.dispatchDate(presenter);
    }

    public DayPickerListener(DatePicker picker) {
        this.presenter = picker;
    }
}
