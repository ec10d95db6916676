/*
 * A FrameLayout that clips everything its children draw to a rounded rectangle covering its own
 * bounds, with the corner radius read from its styled attributes.
 */
package com.galdarel.messenger.ui.customview.viewpicker.cameraItem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.AppAttrs;

public class RoundCornerFrameLayout extends FrameLayout {

    public final Path clipPath = new Path();
    public float cornerRadius = 0;

    public RoundCornerFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public RoundCornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, AppAttrs.RoundCornerFrameLayout, 0, 0);
        try {
            // Index 0 of the AppAttrs.RoundCornerFrameLayout array gives the radius in pixels.
            // Without the attribute the radius stays 0 and the clip is a plain rectangle. The
            // TypedArray is recycled in finally even if reading throws.
            this.cornerRadius = typedArray.getDimension(0, 0);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public void dispatchDraw(@NonNull Canvas canvas) {
        // Saving first and restoring to that count keeps the clip from affecting whatever the
        // parent draws after this view.
        int clipPathState = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(clipPathState);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The path is rebuilt only here, so a cornerRadius changed later takes effect on the next
        // size change.
        clipPath.reset();
        clipPath.addRoundRect(0, 0, w, h, cornerRadius, cornerRadius, Path.Direction.CW);
        clipPath.close();
    }
}
