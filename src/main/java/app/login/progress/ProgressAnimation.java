/*
 * Drives a ProgressBar through a numeric range as an Android Animation runs. On each frame the
 * animation sets the bar's progress from the interpolated time. An ascending run starts from the
 * given start value. A descending run always starts 25 above the end value and counts down to it.
 */
package app.login.progress;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

public class ProgressAnimation extends Animation {

    public final ProgressBar progressBar;
    public float startValue;
    public float endValue;
    public boolean ascending;

    public ProgressAnimation(ProgressBar progressBar, float type, float endValue, boolean ascending) {
        this.ascending = ascending;
        this.progressBar = progressBar;

        // The type argument is only used as the start when ascending. For example, a descending
        // run with endValue 50 starts at 75.
        if (ascending) {
            this.startValue = type;
        } else {
            this.startValue = endValue + 25;
        }

        this.endValue = endValue;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);

        float value;

        // The value moves by the absolute distance scaled by the time fraction. For example, start
        // 75 and end 50 at time 0.5 give 75 - 25 * 0.5 = 62.5, and the cast truncates that to
        // progress 62.
        if (ascending) {
            value = startValue + (Math.abs(endValue - startValue) * interpolatedTime);
        } else {
            value = startValue - (Math.abs(endValue - startValue) * interpolatedTime);
        }

        progressBar.setProgress((int) value);
    }
}
