/*
 * Animation that grows a view's layout height in proportion to interpolated time, from 0 toward
 * targetHeight. On the final frame it sets WRAP_CONTENT, so the view keeps its natural height
 * afterwards.
 */
package app.ui.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class HeightAnimation2 extends Animation {
    public final View view;
    public final int targetHeight;

    public HeightAnimation2(View v, int targetHeight) {
        this.view = v;
        this.targetHeight = targetHeight;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        int newHeight;
        if (interpolatedTime ==1) {
            newHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // Truncated to int; for example, targetHeight 200 at time 0.25 gives 50.
            newHeight = (int)(targetHeight * interpolatedTime);
        }

        view.getLayoutParams().height = newHeight;
        view.requestLayout();
    }
}
