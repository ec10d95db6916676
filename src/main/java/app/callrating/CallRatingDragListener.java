/*
 * Turns rating-bar drag updates into a whole-number rating selection on the MelvaNix activity.
 */
package app.callrating;

import com.galdarel.messenger.ui.melvanix.MelvaNixActivity;
import com.galdarel.messenger.ui.customview.DragRatingView;

public final class CallRatingDragListener implements DragRatingView.OnRatingChangeListener {

    public final MelvaNixActivity activity;

    @Override
    public void onRatingChanged(final float initialX, final float initialY) {
        // A zero second value is ignored; otherwise it is rounded up, so 3.2 selects 4 and 3.0
        // selects 3, and the first value is never used.
        if(initialY == 0.0f) return;
        MelvaNixActivity.selectRating(
                activity,
                (int)(float)Math.ceil((double)initialY)
        );
    }

    public CallRatingDragListener(final MelvaNixActivity activity) {
        this.activity = activity;
    }
}
