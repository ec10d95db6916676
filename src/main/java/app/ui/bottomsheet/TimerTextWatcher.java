package app.ui.bottomsheet;

import android.text.Editable;
import android.text.TextWatcher;

import com.galdarel.messenger.ui.bottemsheetdialog.BottomSheetTimerPicker;

/**
 * Revalidates BottomSheetTimerPicker's count after every edit, so Accept follows the limits of the
 * selected unit.
 */
public class TimerTextWatcher implements TextWatcher {
    public final BottomSheetTimerPicker picker;

    public TimerTextWatcher(BottomSheetTimerPicker picker) {
        this.picker = picker;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        picker.validateInput(s.toString());
    }
}
