package com.galdarel.messenger.ui.customview.verticalseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.ui.util.DeviceUtils;

/**
 * A vertical slider with progress 0 at the bottom and 100 at the top. Dragging the thumb reports
 * each new value to the progress listener; setProgress moves the thumb without reporting.
 */
public class CustomSeekbarVertical extends View {

    public interface ProgressListener {
        void onProgressChanged(int progress);
    }

    public static final int MAX = 100;

    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public int progress = 0;
    public ProgressListener listener;

    public CustomSeekbarVertical(Context context) {
        this(context, null);
    }

    public CustomSeekbarVertical(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSeekbarVertical(Context context, @Nullable AttributeSet attrs, int style) {
        super(context, attrs, style);
        trackPaint.setColor(Color.argb(128, 255, 255, 255));
        trackPaint.setStrokeWidth(DeviceUtils.dpToPx(context, 4.0f));
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    private float thumbRadius() {
        return Math.min(getWidth() / 2f, DeviceUtils.dpToPx(getContext(), 10.0f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = thumbRadius();
        float x = getWidth() / 2f;
        float top = getPaddingTop() + radius;
        float bottom = getHeight() - getPaddingBottom() - radius;
        canvas.drawLine(x, top, x, bottom, trackPaint);
        float y = bottom - (bottom - top) * progress / MAX;
        canvas.drawCircle(x, y, radius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the press itself moves the thumb
            case MotionEvent.ACTION_MOVE:
                float radius = thumbRadius();
                float top = getPaddingTop() + radius;
                float bottom = getHeight() - getPaddingBottom() - radius;
                float span = bottom - top;
                int value = span <= 0 ? 0 : Math.round((bottom - event.getY()) * MAX / span);
                value = Math.max(0, Math.min(MAX, value));
                if (value != progress) {
                    progress = value;
                    invalidate();
                    if (listener != null) {
                        listener.onProgressChanged(progress);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
