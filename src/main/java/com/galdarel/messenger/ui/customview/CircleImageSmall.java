package com.galdarel.messenger.ui.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round image used for small icons such as a language's flag.
 */
public class CircleImageSmall extends CircleImageView {

    public CircleImageSmall(Context context) {
        super(context);
    }

    public CircleImageSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageSmall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
