/*
 * Formats picker values with a printf-style pattern, for example "%02d" turns 5 into "05".
 */
package app.ui.datepicker2;

import com.galdarel.messenger.ui.customview.numberPicker.NumberPicker;

import java.util.Locale;

public class NumberPickerFormatter implements NumberPicker.Formatter {

    public final String pattern;

    public NumberPickerFormatter(NumberPicker numberPicker, String pattern) {
        this.pattern = pattern;
    }

    @Override
    public String format(int value) {
        // Uses the device's default locale, so the digits and separators follow the user's
        // settings.
        return String.format(Locale.getDefault(), pattern, value);
    }

}
