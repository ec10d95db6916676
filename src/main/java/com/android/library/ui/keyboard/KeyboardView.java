package com.android.library.ui.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.RippleDrawable;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.progress.callback.ProgressCallback;
import app.progress.callback.ProgressInfo;

/**
 * The PIN keyboard: digits 1..9, then an empty cell, 0 and a delete key. A digit reports
 * onChange with the digit, delete reports onCancel; after either, onStart2 tells the screen
 * the key press is over (it then checks a complete PIN).
 */
public class KeyboardView extends GridLayout {

    private ProgressCallback listener;

    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setColumnCount(3);
        setRowCount(4);
        for (int i = 1; i <= 9; i++) {
            addKey(digitKey(i));
        }
        addKey(new View(context));
        addKey(digitKey(0));
        ImageView delete = new ImageView(context);
        delete.setImageResource(android.R.drawable.ic_input_delete);
        delete.setScaleType(ImageView.ScaleType.CENTER);
        delete.setContentDescription("delete");
        delete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
                listener.onStart2();
            }
        });
        addKey(delete);
    }

    private TextView digitKey(int digit) {
        TextView key = new TextView(getContext());
        key.setText(String.valueOf(digit));
        key.setGravity(Gravity.CENTER);
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        key.setTextColor(Color.WHITE);
        key.setBackground(new RippleDrawable(ColorStateList.valueOf(0x33FFFFFF), null, null));
        key.setOnClickListener(v -> {
            if (listener != null) {
                listener.onChange(new ProgressInfo(digit));
                listener.onStart2();
            }
        });
        return key;
    }

    private void addKey(View key) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, getResources().getDisplayMetrics());
        LayoutParams params = new LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        params.height = size;
        addView(key, params);
    }

    public void setKeyboardButtonClickedListener(ProgressCallback listener) {
        this.listener = listener;
    }
}
