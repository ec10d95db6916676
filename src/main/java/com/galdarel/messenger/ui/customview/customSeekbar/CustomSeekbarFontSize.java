/*
 * Draws a horizontal font-size scale of evenly spaced tick lines with a vertical indicator line
 * over the selected tick, and reports the selected step through OnProgressChangeListener. onDraw
 * builds the ticks list, drawing as it goes, on the first draw after each size change; later draws
 * only repaint the stored ticks. Dragging snaps the indicator to the nearest tick of any kind, and
 * lifting the finger snaps it to the nearest major tick. Both read ticks, so touch handling needs
 * a draw to have happened first. progress runs from 0 to segmentCount, one value per major tick.
 */
package com.galdarel.messenger.ui.customview.customSeekbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;

import app.AppAttrs;
import app.ui.util.DeviceUtils;

import java.util.ArrayList;

public class CustomSeekbarFontSize extends View {

    public final Paint tickPaint = new Paint();

    public final Paint selectedTickPaint = new Paint();

    public final Paint indicatorPaint = new Paint();

    /**
     * The x of the indicator line in pixels. Zero means no position has been set, and onDraw then
     * skips the indicator.
     */
    public float thumbX = 0;

    /**
     * The number of gaps between major ticks. The one-argument constructor keeps 3, and the
     * attribute constructors take the attribute value minus one.
     */
    public int segmentCount = 3;

    public int ticksPerSegment = 10;

    /**
     * The selected step; -1 means none, so no tick matches it when the ticks are first built.
     */
    public int progress = -1;

    public int indicatorColor = -1;

    public int selectedTickColor = -1;

    public int tickColor = -1;

    public OnProgressChangeListener callback;

    public final ArrayList<Tick> ticks = new ArrayList<>();

    public CustomSeekbarFontSize(Context context) {
        super(context);
        initPaints();
    }

    public CustomSeekbarFontSize(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AppAttrs.CustomSeekbarFontSize);
        // The attribute counts major ticks including the closing one, so the default 4 yields 3
        // segments. A value below 2 makes segmentCount zero, and the integer division in onDraw
        // then throws. The attribute indices follow the order of the
        // AppAttrs.CustomSeekbarFontSize array.
        segmentCount = typedArray.getInteger(1, 4) - 1;
        // Likewise, the default 7 gives 6 ticks per segment, the seventh being the next segment's
        // major tick.
        ticksPerSegment = typedArray.getInteger(4, 7) - 1;
        indicatorColor = typedArray.getColor(2,
                ContextCompat.getColor(context, R.color.setting_text_green));
        selectedTickColor = typedArray.getColor(0,
                ContextCompat.getColor(context, R.color.setting_item_text_color));
        tickColor = typedArray.getColor(3,
                ContextCompat.getColor(context, R.color.main_tab_text_color));
        typedArray.recycle();

        initPaints();
    }

    public CustomSeekbarFontSize(Context context, @Nullable AttributeSet attrs, int style) {
        super(context, attrs, style);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, AppAttrs.CustomSeekbarFontSize, style, 0);
        segmentCount = typedArray.getInteger(1, 4) - 1;
        ticksPerSegment = typedArray.getInteger(4, 7) - 1;
        indicatorColor = typedArray.getColor(2,
                ContextCompat.getColor(context, R.color.setting_text_green));
        selectedTickColor = typedArray.getColor(0,
                ContextCompat.getColor(context, R.color.setting_item_text_color));
        tickColor = typedArray.getColor(3,
                ContextCompat.getColor(context, R.color.main_tab_text_color));
        typedArray.recycle();

        initPaints();
    }

    /**
     * Called last in every constructor, so the paints take the colours read from attributes or the
     * -1 field defaults.
     */
    public final void initPaints() {
        tickPaint.setColor(tickColor);
        tickPaint.setStrokeWidth(DeviceUtils.dpToPx(getContext(), 1.0f));
        selectedTickPaint.setColor(selectedTickColor);
        selectedTickPaint.setStrokeWidth(DeviceUtils.dpToPx(getContext(), 2.0f));
        indicatorPaint.setColor(indicatorColor);
        indicatorPaint.setStrokeWidth(DeviceUtils.dpToPx(getContext(), 2.0f));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Emptying ticks makes the next onDraw recompute every tick position for the new width.
        ticks.clear();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /* get corresponding dimesion */
        int viewContentEffectiveWidth = getMeasuredWidth() - DeviceUtils.dpToPx(getContext(), 16);
        // Both operands are ints, so the quotient is truncated. A content width of 601 px over 3
        // segments gives 200, not 200.33.
        float segmentWidth = viewContentEffectiveWidth / segmentCount;
        float tickSpacing = segmentWidth / ticksPerSegment;
        // The first tick sits 8 dp in, matching half of the 16 dp taken off the width above.
        float tickX = DeviceUtils.dpToPx(getContext(), 8.0f);
        int counter = 0;

        // Tick positions are computed on the first draw after each size change and then reused.
        if (ticks.size() == 0) {
            for (int i = 0; i < segmentCount; i++) {
                float currentSegmentEnd = 0;
                boolean metEndOfSegment = false;
                for (int j = 0; j < ticksPerSegment; j++) {
                    Tick tick = new Tick();
                    tick.position = tickX;
                    boolean firstOfSegment = j == 0;
                    tick.major = firstOfSegment;
                    tick.index = counter;
                    if (firstOfSegment) {
                        if (progress >= 0 && progress == counter) {
                            thumbX = tickX;
                        }
                        canvas.drawLine(tickX, DeviceUtils.dpToPx(getContext(), 15.0f), tickX,
                                DeviceUtils.dpToPx(getContext(), 35.0f), selectedTickPaint);
                        // The segment's midpoint, used below to split the segment's ticks between
                        // two progress values.
                        currentSegmentEnd = segmentWidth / 2 + tickX;
                    } else {
                        canvas.drawLine(tickX, DeviceUtils.dpToPx(getContext(), 15.0f), tickX,
                                DeviceUtils.dpToPx(getContext(), 35.0f), tickPaint);
                    }
                    ticks.add(tick);
                    // Ticks before the midpoint carry this segment's index. The first tick at or
                    // past the midpoint still carries it and then bumps counter, so the remaining
                    // ticks carry the next index, which drags map to the nearer major tick. For
                    // example, at 600 px content width with 3 segments and 6 ticks each, the
                    // spacing is about 33.3 px and each segment's last two ticks read the next
                    // segment's value.
                    if (tickX >= currentSegmentEnd && !metEndOfSegment) {
                        counter++;
                        metEndOfSegment = true;
                    }
                    tickX += tickSpacing;
                }

                // After the final segment, one more major tick closes the scale with index
                // segmentCount. The example above yields 19 ticks running from 8 to about 608 px.
                if (i == segmentCount - 1) { /* last tick */
                    Tick tick = new Tick();
                    if (progress >= 0 && progress == counter) {
                        thumbX = tickX;
                    }
                    tick.position = tickX;
                    tick.major = true;
                    tick.index = counter;
                    ticks.add(tick);
                    canvas.drawLine(tickX, DeviceUtils.dpToPx(getContext(), 15.0f), tickX,
                            DeviceUtils.dpToPx(getContext(), 35.0f), selectedTickPaint);
                }
            }
        } else {
            for (Tick tick : ticks) {
                canvas.drawLine(tick.position, DeviceUtils.dpToPx(getContext(), 15.0f), tick.position,
                        DeviceUtils.dpToPx(getContext(), 35.0f), tick.major ? selectedTickPaint : tickPaint);
            }
        }
        if (thumbX > 0) {
            canvas.drawLine(thumbX, 0, thumbX, DeviceUtils.dpToPx(getContext(), 50.0f),
                    indicatorPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The result of the superclass call is discarded, and every path returns true. Returning
        // true for ACTION_DOWN is what keeps the later move and up events of the gesture coming.
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                thumbX = event.getX();
                // Assumes ticks is non-empty, which holds only once onDraw has run since the last
                // size change.
                if (thumbX < ticks.get(0).position) {
                    thumbX = ticks.get(0).position;
                } else if (thumbX > ticks.get(ticks.size() - 1).position) {
                    thumbX = ticks.get(ticks.size() - 1).position;
                }
                // loop holds the smallest distance found so far, with -1 meaning none yet. On
                // equal distances the earlier tick in the list wins.
                float loop = -1;
                Tick newProgressTick = new Tick();
                for (Tick tick : ticks) {
                    float diff = Math.abs(thumbX - tick.position);
                    if (loop < 0 || loop > diff) {
                        newProgressTick = tick;
                        loop = diff;
                    }
                }
                thumbX = newProgressTick.position;
                // During a drag the callback fires only when the index changes, not on every pixel
                // of movement.
                if (progress != newProgressTick.index) {
                    progress = newProgressTick.index;
                    if (callback != null) {
                        callback.onProgressChanged(progress);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                Tick newProgressTick1;
                thumbX = event.getX();
                if (thumbX > ticks.get(ticks.size() - 1).position) {
                    newProgressTick1 = ticks.get(ticks.size() - 1);
                } else if (thumbX < ticks.get(0).position) {
                    newProgressTick1 = ticks.get(0);
                } else {
                    // These fresh Ticks have position -1, which marks "not found yet".
                    Tick firstMajorTickBeforeThumb = new Tick();
                    Tick firstMajorTickAfterThumb = new Tick();
                    for (Tick currentTick : ticks) {
                        if (currentTick.major) {
                            if (thumbX > currentTick.position) {
                                firstMajorTickBeforeThumb = currentTick;
                            } else {
                                // Only the first major tick at or after the thumb is kept, while
                                // the before-tick keeps being overwritten, ending at the last
                                // major tick left of the thumb.
                                if (firstMajorTickAfterThumb.position < 0) {
                                    firstMajorTickAfterThumb = currentTick;
                                }
                            }
                        }
                    }
                    // Ties go to the major tick before the thumb. A thumb exactly on the first
                    // tick leaves the before-tick at -1, so the after-tick wins with distance 0.
                    if (firstMajorTickAfterThumb.position - thumbX < thumbX - firstMajorTickBeforeThumb.position) {
                        newProgressTick1 = firstMajorTickAfterThumb;
                    } else {
                        newProgressTick1 = firstMajorTickBeforeThumb;
                    }
                }
                thumbX = newProgressTick1.position;
                progress = newProgressTick1.index;
                // Unlike a drag, release always reports, even when the step is unchanged.
                if (callback != null) {
                    callback.onProgressChanged(progress);
                }
                break;
            default:
                // Other actions, including ACTION_DOWN, are consumed without a redraw.
                return true;
        }
        invalidate();
        return true;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Before the first draw only the field is stored, and onDraw places the thumb when it
        // builds the ticks. A value with no matching major tick leaves thumbX where it was.
        if (ticks.size() > 0) {
            for (Tick tick : ticks) {
                if (tick.major && tick.index == this.progress) thumbX = tick.position;
            }
            invalidate();
        }
    }

    public void setCallback(OnProgressChangeListener callback) {
        this.callback = callback;
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(int progress);
    }

    public static class Tick {

        /**
         * -1 doubles as the "not set" marker checked in ACTION_UP.
         */
        public float position = -1;

        public boolean major = false;

        /**
         * The progress value this tick stands for; major ticks carry their own step, and minor
         * ticks carry the step of the nearer major tick.
         */
        public int index = 0;

    }

}
