package com.android.library.waveform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A seek bar drawn as the waveform of a voice message: one rounded bar per sample, the part
 * before the progress in the progress colour. The progress is a percent (0..100). Dragging on
 * the bar moves the progress and reports it with fromUser = true.
 */
public class WaveformSeekBar extends View {

    /** Hears every progress change. */
    public interface OnProgressChanged {
        void onProgressChanged(WaveformSeekBar seekBar, float progress, boolean fromUser);
    }

    /** Number of bars computed from an audio file. */
    private static final int FILE_SAMPLES = 50;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private int[] sample = new int[0];
    private float progress;
    private OnProgressChanged onProgressChanged;
    private Disposable loadTask;

    public int waveBackgroundColor = 0xFFBDBDBD;
    public int waveProgressColor = 0xFF2E7D32;
    public float waveWidth;
    public float waveGap;
    public float waveCornerRadius;
    public float waveMinHeight;

    public WaveformSeekBar(Context context) {
        this(context, null);
    }

    public WaveformSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveformSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        waveWidth = dp(3);
        waveGap = dp(2);
        waveCornerRadius = dp(2);
        waveMinHeight = dp(3);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public float getProgress() {
        return progress;
    }

    /** Sets the progress (percent, clamped to 0..100) as the app's own change. */
    public void setProgress(float progress) {
        updateProgress(progress, false);
    }

    private void updateProgress(float value, boolean fromUser) {
        float clamped = Float.isNaN(value) ? 0f : Math.max(0f, Math.min(100f, value));
        this.progress = clamped;
        invalidate();
        if (onProgressChanged != null) {
            onProgressChanged.onProgressChanged(this, clamped, fromUser);
        }
    }

    public void setOnProgressChanged(OnProgressChanged listener) {
        this.onProgressChanged = listener;
    }

    public OnProgressChanged getOnProgressChanged() {
        return onProgressChanged;
    }

    public int[] getSample() {
        return sample;
    }

    /** The bar heights; any scale, they are drawn relative to the largest. */
    public void setSample(int[] sample) {
        this.sample = sample == null ? new int[0] : sample;
        invalidate();
    }

    /**
     * Shows the waveform of a voice message. The data is either the path of the audio file (its
     * bytes are read off the main thread and reduced to {@value #FILE_SAMPLES} bars of their mean
     * loudness) or the bar heights themselves as numbers separated by commas ("[3,8,5]" also
     * works). The file read is added to the disposables so it stops with the screen.
     */
    public void setWaveformData(CompositeDisposable disposables, String data) {
        if (loadTask != null) {
            loadTask.dispose();
            loadTask = null;
        }
        if (data == null || data.isEmpty()) {
            setSample(new int[0]);
            return;
        }
        File file = new File(data);
        if (!file.isFile()) {
            setSample(parseSample(data));
            return;
        }
        Disposable task = Single.fromCallable(() -> readSample(file, FILE_SAMPLES))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setSample, error -> setSample(new int[0]));
        loadTask = task;
        if (disposables != null) {
            disposables.add(task);
        }
    }

    static int[] parseSample(String data) {
        String body = data.replace("[", "").replace("]", "").trim();
        if (body.isEmpty()) {
            return new int[0];
        }
        String[] parts = body.split("[,\\s]+");
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            try {
                values[i] = Math.abs((int) Double.parseDouble(parts[i]));
            } catch (NumberFormatException e) {
                values[i] = 0;
            }
        }
        return values;
    }

    /** Splits the file into equal parts and takes the mean distance of each byte from 128. */
    static int[] readSample(File file, int bars) throws IOException {
        long length = file.length();
        int[] values = new int[bars];
        if (length <= 0) {
            return values;
        }
        long perBar = Math.max(1, length / bars);
        byte[] buffer = new byte[8192];
        long index = 0;
        long sum = 0;
        long count = 0;
        int current = 0;
        try (InputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) > 0 && current < bars) {
                for (int i = 0; i < read && current < bars; i++) {
                    sum += Math.abs((buffer[i] & 0xFF) - 128);
                    count++;
                    index++;
                    if (index % perBar == 0) {
                        values[current++] = (int) (sum / count);
                        sum = 0;
                        count = 0;
                    }
                }
            }
        }
        if (current < bars && count > 0) {
            values[current] = (int) (sum / count);
        }
        return values;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (available <= 0 || height <= 0) {
            return;
        }
        int bars = (int) ((available + waveGap) / (waveWidth + waveGap));
        if (bars <= 0) {
            return;
        }
        int max = 1;
        for (int value : sample) {
            max = Math.max(max, value);
        }
        float progressX = getPaddingLeft() + available * progress / 100f;
        float centerY = getPaddingTop() + height / 2f;
        for (int i = 0; i < bars; i++) {
            float value = 0f;
            if (sample.length > 0) {
                value = sample[(int) ((long) i * sample.length / bars)] / (float) max;
            }
            float barHeight = Math.max(waveMinHeight, value * height);
            float left = getPaddingLeft() + i * (waveWidth + waveGap);
            bar.set(left, centerY - barHeight / 2f, left + waveWidth, centerY + barHeight / 2f);
            paint.setColor(left + waveWidth / 2f <= progressX ? waveProgressColor : waveBackgroundColor);
            canvas.drawRoundRect(bar, waveCornerRadius, waveCornerRadius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        if (available <= 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                updateProgress((event.getX() - getPaddingLeft()) * 100f / available, true);
                return true;
            case MotionEvent.ACTION_UP:
                updateProgress((event.getX() - getPaddingLeft()) * 100f / available, true);
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
