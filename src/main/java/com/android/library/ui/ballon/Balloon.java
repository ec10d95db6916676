package com.android.library.ui.ballon;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import e.i.a.o.s.edge.Edge;

/**
 * A small tooltip (a rounded text bubble) shown next to a view, built with {@link Balloon.Builder}.
 * It closes when tapped or when the user touches outside (if enabled), after its auto-dismiss
 * time, and when its lifecycle owner is destroyed.
 */
public class Balloon {

    public final Context context;
    public final Builder builder;
    public final PopupWindow popup;
    public final TextView textView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissRunnable = this::dismiss;

    public Balloon(Context context, Builder builder, Object unused) {
        this.context = context;
        this.builder = builder;
        textView = new TextView(context);
        textView.setText(builder.text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.textSize);
        textView.setTextColor(builder.textColor);
        textView.setPadding(builder.paddingLeft, builder.paddingTop, builder.paddingRight, builder.paddingBottom);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(builder.cornerRadius);
        int color = builder.backgroundColor != 0 ? builder.backgroundColor : (builder.backgroundColorRes != 0 ? ContextCompat.getColor(context, builder.backgroundColorRes) : 0xCC000000);
        background.setColor(color);
        textView.setBackground(background);
        int width = builder.width == Integer.MIN_VALUE ? ViewGroup.LayoutParams.WRAP_CONTENT : builder.width;
        int height = builder.height == Integer.MIN_VALUE ? ViewGroup.LayoutParams.WRAP_CONTENT : builder.height;
        popup = new PopupWindow(textView, width, height);
        popup.setOutsideTouchable(builder.dismissWhenTouchOutside);
        popup.setFocusable(false);
        if (builder.balloonAnimation == BalloonAnimation.FADE) {
            popup.setAnimationStyle(android.R.style.Animation_Toast);
        }
        if (builder.dismissWhenClicked) {
            textView.setOnClickListener(v -> dismiss());
        }
        if (builder.lifecycleOwner != null) {
            builder.lifecycleOwner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onDestroy(LifecycleOwner owner) {
                    dismiss();
                }
            });
        }
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    /** Shows the tooltip on the given side of the anchor. */
    public void show(View anchor, Edge edge) {
        if (popup.isShowing() || anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = textView.getMeasuredWidth();
        int h = textView.getMeasuredHeight();
        int x = (anchor.getWidth() - w) / 2;
        int y;
        if (edge == Edge.TOP) {
            y = -anchor.getHeight() - h - builder.marginBottom;
        } else if (edge == Edge.LEFT) {
            x = -w - builder.marginRight;
            y = -(anchor.getHeight() + h) / 2;
        } else if (edge == Edge.RIGHT) {
            x = anchor.getWidth() + builder.marginRight;
            y = -(anchor.getHeight() + h) / 2;
        } else {
            y = builder.marginBottom;
        }
        popup.showAsDropDown(anchor, x, y, Gravity.START);
        if (builder.autoDismissDuration > 0) {
            handler.postDelayed(dismissRunnable, builder.autoDismissDuration);
        }
    }

    /** Shows the tooltip below the anchor. */
    public void show(View anchor) {
        show(anchor, Edge.BOTTOM);
    }

    public void dismiss() {
        handler.removeCallbacks(dismissRunnable);
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    /** Builder of a {@link Balloon}; its fields may be set directly. */
    public static class Builder {
        /** The context the tooltip is built in. */
        public final Context context;
        /** Text. */
        public CharSequence text = "";
        /** Background colour resource, used when {@link #backgroundColor} is not set. */
        public int backgroundColorRes;
        /** The arrow is shown. */
        public boolean arrowVisible;
        public ArrowPositionRules arrowPositionRules = ArrowPositionRules.ALIGN_BALLOON;
        public ArrowOrientation arrowOrientation = ArrowOrientation.BOTTOM;
        /** Text size (sp). */
        public float textSize = 12f;
        /** Corner radius (px). */
        public float cornerRadius;
        /** Text colour. */
        public int textColor = 0xFFFFFFFF;
        /** Background colour. */
        public int backgroundColor;
        public BalloonAnimation balloonAnimation = BalloonAnimation.FADE;
        /** The overlay is drawn (not for the circular reveal). */
        public boolean overlayVisible = true;
        /** Closes the tooltip when destroyed. */
        public LifecycleOwner lifecycleOwner;
        /** Close on an outside touch. */
        public boolean dismissWhenTouchOutside;
        /** Close when the tooltip itself is tapped. */
        public boolean dismissWhenClicked;
        /** Closes after this many ms (0: stays). */
        public long autoDismissDuration;
        public int width = Integer.MIN_VALUE;
        public int height = Integer.MIN_VALUE;
        public int arrowSize;
        public int paddingLeft, paddingRight, paddingTop, paddingBottom;
        public int marginRight, marginBottom;

        public Builder(Context context) {
            this.context = context;
        }

        private int dp(int value) {
            return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics()));
        }

        /** Width in dp ({@link Integer#MIN_VALUE}: wrap the text). */
        public Builder setWidth(int widthDp) {
            this.width = widthDp == Integer.MIN_VALUE ? widthDp : dp(widthDp);
            return this;
        }

        /** Height in dp ({@link Integer#MIN_VALUE}: wrap the text). */
        public Builder setHeight(int heightDp) {
            this.height = heightDp == Integer.MIN_VALUE ? heightDp : dp(heightDp);
            return this;
        }

        /** Arrow size in dp. */
        public Builder setArrowSize(int sizeDp) {
            this.arrowSize = dp(sizeDp);
            return this;
        }

        public Builder setArrowOrientation(ArrowOrientation orientation) {
            this.arrowOrientation = orientation;
            return this;
        }

        /** Left padding in dp. */
        public Builder setPaddingLeft(int dpValue) {
            this.paddingLeft = dp(dpValue);
            return this;
        }

        /** Right padding in dp. */
        public Builder setPaddingRight(int dpValue) {
            this.paddingRight = dp(dpValue);
            return this;
        }

        /** Top padding in dp. */
        public Builder setPaddingTop(int dpValue) {
            this.paddingTop = dp(dpValue);
            return this;
        }

        /** Bottom padding in dp. */
        public Builder setPaddingBottom(int dpValue) {
            this.paddingBottom = dp(dpValue);
            return this;
        }

        /** Margin to the anchor in dp. */
        public Builder setMargin(int dpValue) {
            this.marginRight = dp(dpValue);
            this.marginBottom = dp(dpValue);
            return this;
        }
    }
}
