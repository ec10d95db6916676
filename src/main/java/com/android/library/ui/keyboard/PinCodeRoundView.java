package com.android.library.ui.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The row of dots above the PIN keyboard: one per PIN digit, the entered ones filled.
 */
public class PinCodeRoundView extends View {

    private final Paint filled = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint empty = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pinLength = 4;
    private int entered;

    public PinCodeRoundView(Context context) {
        this(context, null);
    }

    public PinCodeRoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinCodeRoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        filled.setColor(Color.WHITE);
        empty.setColor(Color.WHITE);
        empty.setStyle(Paint.Style.STROKE);
        empty.setStrokeWidth(dp(1.5f));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setPinLength(int pinLength) {
        this.pinLength = Math.max(1, pinLength);
        requestLayout();
        invalidate();
    }

    public int getPinLength() {
        return pinLength;
    }

    /** Shows this many entered digits. */
    public void refresh(int count) {
        entered = Math.max(0, Math.min(pinLength, count));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dot = dp(14);
        float gap = dp(16);
        int width = (int) (pinLength * dot + (pinLength - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) dot + getPaddingTop() + getPaddingBottom() + (int) dp(4);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dot = dp(14);
        float gap = dp(16);
        float total = pinLength * dot + (pinLength - 1) * gap;
        float left = (getWidth() - total) / 2f;
        float cy = getHeight() / 2f;
        float radius = dot / 2f - dp(1);
        for (int i = 0; i < pinLength; i++) {
            float cx = left + i * (dot + gap) + dot / 2f;
            canvas.drawCircle(cx, cy, radius, i < entered ? filled : empty);
        }
    }
}
