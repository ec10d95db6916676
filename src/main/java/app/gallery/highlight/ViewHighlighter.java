package app.gallery.highlight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

/**
 * Marks the selected thumbnail of the chat's inline gallery (GalleryAdapter): a tinted circle or
 * rectangle drawn over the thumbnail's container, optionally pulsing. clear removes it.
 */
public final class ViewHighlighter {
    private ViewHighlighter() {
    }

    /** Removes the highlight shown on this container, if any. */
    public static void clear(ViewGroup container) {
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            View child = container.getChildAt(i);
            if (child instanceof HighlightView) {
                ((HighlightView) child).stop();
                container.removeViewAt(i);
            }
        }
    }

    /** How the highlight looks: shape 1 is a circle, any other value a rectangle. */
    public static final class Style {
        public int shape;
        public int backgroundColor;
    }

    public static final class HighlightBuilder {
        public final Context context;
        public final Style style = new Style();
        public boolean animated;
        public boolean pulseAnimation;
        /** Radius of the circle in pixels. */
        public int radius;

        public HighlightBuilder(Context context) {
            this.context = context;
        }

        /** Draws the highlight over the container, replacing any earlier one. */
        public void show(ViewGroup container) {
            clear(container);
            HighlightView view = new HighlightView(context, this);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (animated && pulseAnimation) {
                view.pulse();
            }
        }
    }

    static final class HighlightView extends View {
        private final HighlightBuilder builder;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float scale = 1f;
        private ValueAnimator animator;

        HighlightView(Context context, HighlightBuilder builder) {
            super(context);
            this.builder = builder;
            paint.setColor(builder.style.backgroundColor);
        }

        void pulse() {
            animator = ValueAnimator.ofFloat(0.9f, 1f);
            animator.setDuration(800);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(a -> {
                scale = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        }

        void stop() {
            if (animator != null) {
                animator.cancel();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            if (builder.style.shape == 1) {
                float radius = builder.radius > 0 ? builder.radius : Math.min(cx, cy);
                canvas.drawCircle(cx, cy, Math.min(radius, Math.max(cx, cy)) * scale, paint);
            } else {
                float dx = cx * scale;
                float dy = cy * scale;
                canvas.drawRect(new RectF(cx - dx, cy - dy, cx + dx, cy + dy), paint);
            }
        }
    }
}
