package com.android.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

import app.pin.widget.AlphaUpdater;
import app.pin.widget.CharAnimationUpdater;
import app.pin.widget.PinCompleteListener;
import app.pin.widget.TextSizeUpdater;

/**
 * A pass code field: one dot per digit (an outlined circle while empty, filled once typed, each
 * new dot growing in). When the last digit is typed the entered code goes to the
 * {@link OnPinEnteredListener}.
 */
public class PinEntryEditText extends AppCompatEditText {

    /** Called with the whole code once every digit is typed. */
    public interface OnPinEnteredListener {
        void onPinEntered(CharSequence pin);
    }

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /** Number of digits. */
    public final int maxLength;
    /** Growth (0..1) of each typed dot. */
    public float[] dotGrowth;
    /** Paint of the typed dots (its size and alpha are animated). */
    public final Paint typedDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Paint of the empty places. */
    public final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public OnPinEnteredListener onPinEnteredListener;

    private final float dotRadius;

    public PinEntryEditText(Context context) {
        this(context, null);
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxLength = attrs == null ? 4 : attrs.getAttributeIntValue(ANDROID_NS, "maxLength", 4);
        dotGrowth = new float[maxLength];
        dotRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setCursorVisible(false);
        setBackground(null);
        int color = getCurrentTextColor();
        typedDotPaint.setColor(color);
        typedDotPaint.setStyle(Paint.Style.FILL);
        typedDotPaint.setTextSize(dotRadius * 2);
        emptyPaint.setColor(color);
        emptyPaint.setStyle(Paint.Style.STROKE);
        emptyPaint.setStrokeWidth(dotRadius / 4);
        setTextColor(Color.TRANSPARENT);
    }

    public void setOnPinEnteredListener(OnPinEnteredListener listener) {
        this.onPinEnteredListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (dotGrowth == null) {
            return;
        }
        int length = text == null ? 0 : text.length();
        for (int i = length; i < dotGrowth.length; i++) {
            dotGrowth[i] = 0f;
        }
        if (lengthAfter > lengthBefore && length > 0 && length <= dotGrowth.length) {
            int index = length - 1;
            for (int i = 0; i < index; i++) {
                if (dotGrowth[i] == 0f) {
                    dotGrowth[i] = 1f;
                }
            }
            ValueAnimator grow = ValueAnimator.ofFloat(0f, 1f);
            grow.setDuration(150L);
            grow.addUpdateListener(new CharAnimationUpdater(this, index));
            ValueAnimator size = ValueAnimator.ofFloat(dotRadius * 3, dotRadius * 2);
            size.setDuration(150L);
            size.addUpdateListener(new TextSizeUpdater(this));
            ValueAnimator alpha = ValueAnimator.ofInt(80, 255);
            alpha.setDuration(150L);
            alpha.addUpdateListener(new AlphaUpdater(this));
            if (length == dotGrowth.length && onPinEnteredListener != null) {
                grow.addListener(new PinCompleteListener(this));
            }
            grow.start();
            size.start();
            alpha.start();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = dotGrowth.length;
        float spacing = dotRadius * 3;
        float total = count * dotRadius * 2 + (count - 1) * spacing;
        float startX = (getWidth() - total) / 2f + dotRadius;
        float cy = getHeight() / 2f;
        int typed = getText() == null ? 0 : getText().length();
        float typedRadius = typedDotPaint.getTextSize() / 2f;
        for (int i = 0; i < count; i++) {
            float cx = startX + i * (dotRadius * 2 + spacing);
            if (i < typed) {
                canvas.drawCircle(cx, cy, typedRadius * Math.max(0.2f, dotGrowth[i]), typedDotPaint);
            } else {
                canvas.drawCircle(cx, cy, dotRadius, emptyPaint);
            }
        }
    }
}
