package com.android.library.ui.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.progress.view.ProgressAnimatorListener;

/**
 * A round download button: an idle icon on its background, a progress ring while a transfer runs
 * (a spinning arc until the size is known, then the percent), and nothing once it is done.
 */
public class DownloadButtonProgress extends View {

    public static final int STATE_IDLE = 1;
    public static final int STATE_DETERMINATE = 2;
    public static final int STATE_INDETERMINATE = 3;
    public static final int STATE_FINISHED = 4;

    /** Start angle of the spinning arc (moved by {@link ProgressAnimatorListener}). */
    public int startAngle = 90;

    private int state = STATE_IDLE;
    private int currentProgress;
    private Drawable idleIcon;
    private Drawable idleBackground;
    private Drawable cancelIcon;
    private int idleIconWidth;
    private int idleIconHeight;
    private int cancelIconWidth;
    private int cancelIconHeight;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The button's round background when none is set, so its white icons and ring show on light rows. */
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ValueAnimator spinner;

    public DownloadButtonProgress(Context context) {
        this(context, null);
    }

    public DownloadButtonProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setColor(0xFFFFFFFF);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0x55FFFFFF);
        backgroundPaint.setColor(0x8A000000);
    }

    public int getCurrState() {
        return state;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setIdleIcon(Drawable icon) {
        this.idleIcon = icon;
        invalidate();
    }

    public void setIdleBgDrawable(Drawable background) {
        this.idleBackground = background;
        invalidate();
    }

    public void setIdleIconWidth(int width) {
        this.idleIconWidth = width;
        invalidate();
    }

    public void setIdleIconHeight(int height) {
        this.idleIconHeight = height;
        invalidate();
    }

    /** The icon drawn inside the ring while a transfer runs (tapping it cancels). */
    public void setCancelIcon(Drawable icon) {
        this.cancelIcon = icon;
        invalidate();
    }

    /** Colour of the spinning arc and of the percent ring. */
    public void setProgressIndeterminateColor(int color) {
        ringPaint.setColor(color);
        invalidate();
    }

    public void setCancelIconWidth(int width) {
        this.cancelIconWidth = width;
        invalidate();
    }

    public void setCancelIconHeight(int height) {
        this.cancelIconHeight = height;
        invalidate();
    }

    /** Shows the idle icon. */
    public void setIdle() {
        stopSpinner();
        state = STATE_IDLE;
        currentProgress = 0;
        invalidate();
    }

    public void showIdle() {
        setIdle();
    }

    public void reset() {
        setIdle();
    }

    /** A transfer started whose size is not known yet: a spinning arc. */
    public void startDownload() {
        state = STATE_INDETERMINATE;
        if (spinner == null) {
            spinner = ValueAnimator.ofInt(0, 360);
            spinner.setDuration(1000L);
            spinner.setRepeatCount(ValueAnimator.INFINITE);
            spinner.setInterpolator(new LinearInterpolator());
            spinner.addUpdateListener(new ProgressAnimatorListener(this));
        }
        if (!spinner.isStarted()) {
            spinner.start();
        }
        invalidate();
    }

    public void showProgress() {
        startDownload();
    }

    public void startProgress() {
        startDownload();
    }

    public void startLoading() {
        startDownload();
    }

    public void setIndeterminate() {
        startDownload();
    }

    /** The ring shows the percent from now on. */
    public void setDeterminate() {
        stopSpinner();
        state = STATE_DETERMINATE;
        invalidate();
    }

    /**
     * The percent of a running transfer: a spinning arc turns into the percent ring. An idle or
     * finished button keeps its state (a failed file row sets 5 under its idle retry icon).
     */
    public void setCurrentProgress(int progress) {
        if (state == STATE_INDETERMINATE) {
            setDeterminate();
        }
        currentProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /** The transfer is done. */
    public void setFinish() {
        stopSpinner();
        state = STATE_FINISHED;
        currentProgress = 100;
        invalidate();
    }

    public void markDone() {
        setFinish();
    }

    public void showFinished() {
        setFinish();
    }

    public void completeProgress() {
        setFinish();
    }

    private void stopSpinner() {
        if (spinner != null) {
            spinner.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopSpinner();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (state == STATE_FINISHED || w == 0 || h == 0) {
            return;
        }
        if (idleBackground != null) {
            idleBackground.setBounds(0, 0, w, h);
            idleBackground.draw(canvas);
        } else {
            canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, backgroundPaint);
        }
        if (state == STATE_IDLE) {
            drawIcon(canvas, idleIcon, idleIconWidth, idleIconHeight);
            return;
        }
        float inset = ringPaint.getStrokeWidth();
        oval.set(inset, inset, w - inset, h - inset);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        if (state == STATE_INDETERMINATE) {
            canvas.drawArc(oval, startAngle, 90, false, ringPaint);
        } else {
            canvas.drawArc(oval, -90, 360f * currentProgress / 100f, false, ringPaint);
        }
        drawIcon(canvas, cancelIcon != null ? cancelIcon : idleIcon, cancelIconWidth, cancelIconHeight);
    }

    private void drawIcon(Canvas canvas, Drawable icon, int iconWidth, int iconHeight) {
        if (icon == null) {
            return;
        }
        int iw = iconWidth > 0 ? iconWidth : icon.getIntrinsicWidth();
        int ih = iconHeight > 0 ? iconHeight : icon.getIntrinsicHeight();
        if (iw <= 0 || ih <= 0) {
            iw = getWidth() / 2;
            ih = getHeight() / 2;
        }
        int left = (getWidth() - iw) / 2;
        int top = (getHeight() - ih) / 2;
        icon.setBounds(left, top, left + iw, top + ih);
        icon.draw(canvas);
    }
}
