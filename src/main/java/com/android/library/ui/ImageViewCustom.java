/*
 * An ImageView with a checked flag exposed through Checkable and through its drawable state, so
 * state-list drawables can show it. Any click listener set on it is wrapped so that a click first
 * flips the flag and then runs the given listener. A separate listener is told, after each
 * setImageBitmap call, whether the bitmap was null.
 */
package com.android.library.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.resources.StyleableRes;

/**
 * ImageView that toggles its checked state when clicked.
 */
@SuppressLint("AppCompatCustomView")
public class ImageViewCustom extends ImageView implements Checkable {

    public interface OnBitmapListener {
        void onBitmapSet();

        void onBitmapCleared();
    }

    /**
     * Merged into the drawable state while checked.
     */
    public static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };
    public boolean checked = false;
    public OnBitmapListener bitmapListener;

    public ImageViewCustom(Context context) {
        super(context);
    }

    public ImageViewCustom(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public ImageViewCustom(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    public ImageViewCustom(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs);
    }

    public void readAttributes(AttributeSet attrs) {
        if (null != attrs) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableRes.CustomView);
            a.recycle();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public int[] onCreateDrawableState(final int extraSpace) {
        // Reserves one extra slot so that merging CHECKED_STATE_SET fits into the returned array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(final boolean newState) {
        // Rebuilds the drawable state only on an actual change; setting the current value again
        // does nothing.
        if (checked != newState) {
            checked = newState;
            refreshDrawableState();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (null != bitmapListener) {
            // Called after the image has been replaced: a null bitmap reports cleared, anything
            // else reports set.
            if (null == bm) bitmapListener.onBitmapCleared();
            else bitmapListener.onBitmapSet();
        }
    }

    public void setOnBitmapListener(OnBitmapListener listener) {
        this.bitmapListener = listener;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // A wrapper is installed even for a null listener, so the view becomes clickable and still
        // toggles on each click.
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
                if (null != listener) listener.onClick(v);
            }
        });
    }

    @Override
    public void toggle() {
        // Goes through setChecked, so the drawable state is refreshed.
        setChecked(!checked);
    }
}
