package com.galdarel.messenger.ui.customview.pdfcreator.library.libraries;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The area over the page image of the image crop screen in which the crop outline is shown.
 */
public class PolygonView extends FrameLayout {

    public PolygonView(Context context) {
        super(context);
    }

    public PolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
