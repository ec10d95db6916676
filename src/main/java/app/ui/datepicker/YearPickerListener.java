/*
 * Records the new year offset, rebuilds the day range and reports the date.
 */
package app.ui.datepicker;

import com.galdarel.messenger.ui.customview.numberPicker.NumberPicker;

public class YearPickerListener implements NumberPicker.OnValueChangeListener {
    public final DatePicker presenter;

    /**
     * Days are rebuilt first because month length depends on the year. February has 29 days in
     * 2024 but 28 in 2023, so moving from 2024 to 2023 clamps dayIndex 28 to 27 before dispatch.
     */
    @Override
    public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
        presenter.yearOffset = newValue;
        presenter.refreshDays();
        DatePicker.dispatchDate(presenter);
    }

    public YearPickerListener(DatePicker picker) {
        this.presenter = picker;
    }
}
