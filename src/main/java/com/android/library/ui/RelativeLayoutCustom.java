/*
 * A RelativeLayout that can make its measured size square by passing one measure spec for both
 * axes. Each constructor reads two boolean style attributes through loadAttributes. onMeasure
 * picks the spec pair from those flags, and the setters can change them at runtime.
 */
package com.android.library.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import app.resources.StyleableRes;

public class RelativeLayoutCustom extends RelativeLayout {
    public boolean squareWidth = false;
    public boolean squareHeight = false;

    public RelativeLayoutCustom(Context context) {
        super(context);
        loadAttributes(null);
    }

    public RelativeLayoutCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public RelativeLayoutCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
    }

    public RelativeLayoutCustom(Context context, AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadAttributes(attrs);
    }


    /**
     * A null AttributeSet, as from the one-argument constructor, leaves the flags unchanged.
     * Otherwise an attribute that is absent reads as false. The TypedArray is recycled once both
     * values are read.
     */
    public void loadAttributes(AttributeSet attrs){
        if (null != attrs){
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableRes.CustomView);
            this.squareWidth = a.getBoolean(StyleableRes.CustomView_squareFollowWidth, false);
            this.squareHeight = a.getBoolean(StyleableRes.CustomView_squareFollowHeight, false);
            a.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // squareWidth wins when both flags are set. For example, an EXACTLY 300px width spec
        // becomes the request for both axes, and the given height spec is ignored.
        if (squareWidth)
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        else if (squareHeight)
            super.onMeasure(heightMeasureSpec,heightMeasureSpec);
        else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Only the field changes here, with no requestLayout, so the new value takes effect on the
     * next measure pass.
     */
    public void setSquareHeight(boolean squareHeight) {
        this.squareHeight = squareHeight;
    }

    public void setSquareWidth(boolean squareWidth) {
        this.squareWidth = squareWidth;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }
}
