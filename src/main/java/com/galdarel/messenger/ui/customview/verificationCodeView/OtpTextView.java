package com.galdarel.messenger.ui.customview.verificationCodeView;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import e.i.a.o.s.callback.Callback;

/**
 * Input for a one-time code of otpLength digits. Every change is reported to the listener's
 * onConfirm; once all digits are entered the code is passed to onSubmit.
 */
public class OtpTextView extends AppCompatEditText {

    public int otpLength = 6;
    public Callback otpListener;

    public OtpTextView(Context context) {
        this(context, null);
    }

    public OtpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(otpLength)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (otpListener == null) return;
                otpListener.onConfirm();
                if (s.length() == otpLength) {
                    otpListener.onSubmit(s.toString());
                }
            }
        });
    }

    public void setOtpListener(Callback listener) {
        this.otpListener = listener;
    }

    public String getOtp() {
        return getText() == null ? "" : getText().toString();
    }

    /**
     * Empties the code.
     */
    public void clearInput() {
        setText("");
    }

    public void clear() {
        clearInput();
    }

    public void resetOtp() {
        clearInput();
    }

    /**
     * Focuses the input and opens the keyboard.
     */
    public void focusInput() {
        requestFocus();
        InputMethodManager imm =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void showKeyboard() {
        focusInput();
    }

    public void hideKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }
}
