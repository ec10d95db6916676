/*
 * Popup background that paints a rounded body with a pointer tip near its top-right corner beneath
 * its child views. The size passed to onSizeChanged is cached in two fields that dispatchDraw
 * reads on each draw. All three constructors set up the same anti-aliased paint in the popup
 * colour, and both shapes use it so they read as one.
 */
package com.galdarel.messenger.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.galdarel.messenger.R;

import app.util.Preconditions;

public final class TrianglePopupView extends FrameLayout {
    public final Paint paint;
    public int viewWidth;
    /**
     * Both stay 0 until the first onSizeChanged call.
     */
    public int viewHeight;

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }


    public TrianglePopupView(Context context) {
        super(context);

        paint = new Paint();
        paint.setColor(getContext().getColor(R.color.color_window_popup_function));
        paint.setAntiAlias(true);
    }

    public TrianglePopupView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        paint = new Paint();
        paint.setColor(getContext().getColor(R.color.color_window_popup_function));
        paint.setAntiAlias(true);
    }

    public TrianglePopupView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);

        paint = new Paint();
        paint.setColor(getContext().getColor(R.color.color_window_popup_function));
        paint.setAntiAlias(true);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (canvas != null) {
            Context context = getContext();
            float width = this.viewWidth;
            // Half of the 30dp base, so the apex sits midway over the base.
            float halfBase = 30.0f / 2;

            // Pointer triangle: apex at the top, 30dp wide base at 28dp, 7dp from the right edge
            Path path = new Path();
            // Apex x is width minus 22dp and the base runs from width minus 37dp to width minus
            // 7dp; with a dp-to-px factor of 3 and a 600px width, the apex is at (534, 0) and the
            // base spans 489 to 579 at y 84.
            path.moveTo(width - Preconditions.dpToPx(context, halfBase) - Preconditions.dpToPx(context, 7.0f), 0.0f);
            path.lineTo(width - Preconditions.dpToPx(context, 30.0f) - Preconditions.dpToPx(context, 7.0f), Preconditions.dpToPx(context, 28.0f));
            path.lineTo(width - Preconditions.dpToPx(context, 7.0f), Preconditions.dpToPx(context, 28.0f));
            path.lineTo(width - Preconditions.dpToPx(context, halfBase) - Preconditions.dpToPx(context, 7.0f), 0.0f);
            path.close();
            // Drawn before the body, which starts at 12dp with 10dp corner radii, so the lower
            // 16dp of the 28dp triangle lies inside it and only the top 12dp shows as the pointer.
            canvas.drawPath(path, paint);

            // Popup body below the pointer
            canvas.drawRoundRect(0.0f, Preconditions.dpToPx(context, 12.0f), this.viewWidth, this.viewHeight, Preconditions.dpToPx(context, 10.0f), Preconditions.dpToPx(context, 10.0f), paint);
        }
        // The children are drawn last, over the pointer and body.
        super.dispatchDraw(canvas);
    }

}
