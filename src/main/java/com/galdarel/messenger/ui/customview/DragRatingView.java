package com.galdarel.messenger.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * A star rating the user sets by tapping or dragging across the stars, in whole stars. Each change
 * reports the previous and the new rating to the OnRatingChangeListener.
 */
public class DragRatingView extends FlexibleRatingBar {

    public interface OnRatingChangeListener {
        void onRatingChanged(float previousRating, float rating);
    }

    public OnRatingChangeListener callback;
    public float previousRating = 0f;

    public DragRatingView(Context context) {
        this(context, null);
    }

    public DragRatingView(Context context, AttributeSet attrs) {
        super(context);
        // FlexibleRatingBar takes no attributes, so the layout's id is set here.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.id});
        setId(a.getResourceId(0, NO_ID));
        a.recycle();
        setStepSize(1f);
        setIsIndicator(false);
        setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            float previous = previousRating;
            previousRating = rating;
            if (fromUser && callback != null) {
                callback.onRatingChanged(previous, rating);
            }
        });
    }

    public void setMaxRating(int maxRating) {
        setNumStars(maxRating);
        setMax(maxRating);
    }

    public void setCallback(OnRatingChangeListener callback) {
        this.callback = callback;
    }
}
