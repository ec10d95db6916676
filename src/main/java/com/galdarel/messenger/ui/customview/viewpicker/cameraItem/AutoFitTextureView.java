/*
 * A TextureView whose measured size keeps the ratio in ratioWidth and ratioHeight, fitting the
 * largest such box inside the space the parent offers, and whose transform is then stretched along
 * the longer offered axis by that ratio. With either ratio value at zero, it takes the full
 * offered size.
 */
package com.galdarel.messenger.ui.customview.viewpicker.cameraItem;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.TextureView;

public class AutoFitTextureView extends TextureView {
    public int ratioWidth = 0;

    public int ratioHeight = 0;

    public AutoFitTextureView(Context context) {

        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (0 == ratioWidth || 0 == ratioHeight) {

            setMeasuredDimension(width, height);
        } else {
            // Example: 1080 by 1920 offered with ratio 3:4 gives 1920*3/4 = 1440, which is more
            // than 1080, so the view measures 1080 by 1080*4/3 = 1440. Products are formed before
            // the integer division.
            if (width < height * ratioWidth / ratioHeight) {

                setMeasuredDimension(width, width * ratioHeight / ratioWidth);
            } else {

                setMeasuredDimension(height * ratioWidth / ratioHeight, height);
            }
        }
        PointF newScale;
        // With the same numbers, height is larger, so x is prescaled by 1920/1080 times 4/3, about
        // 2.37, around the centre 540, 960.
        if (height > width) {
            float scaleX = ((float) height) / width;
            float scaleY = ((float) ratioHeight) / ratioWidth;
            newScale = new PointF(scaleX * scaleY, 1f);
        } else {
            float scaleX = ((float) width) / height;
            float scaleY = ((float) ratioWidth) / ratioHeight;
            newScale = new PointF(1f, scaleX * scaleY);
        }
        getMatrix().preScale(newScale.x, newScale.y, width / 2, height / 2);
    }
}
