package com.galdarel.messenger.ui.customview.numberPicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheel picker of the date picker sheet. Its value-change listener receives this picker.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldValue, int newValue);
    }

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        if (listener == null) {
            super.setOnValueChangedListener(null);
            return;
        }
        super.setOnValueChangedListener(
                (picker, oldValue, newValue) -> listener.onValueChange(this, oldValue, newValue));
    }
}
