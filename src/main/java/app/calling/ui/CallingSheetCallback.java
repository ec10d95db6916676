/*
 * Bottom sheet listener for the calling screen. In a call that is not a group call, any drag is
 * snapped back to collapsed, so only group calls can open the sheet. The overlay's alpha follows
 * the slide offset.
 */
package app.calling.ui;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.galdarel.messenger.ui.calling.CallingActivity;

public class CallingSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final CallingActivity activity;

    public CallingSheetCallback(CallingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            if (!activity.isGroupCall) {
                activity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        // The offset becomes the alpha directly: 0 when collapsed leaves the overlay transparent,
        // and 1 when expanded makes it opaque.
        activity.sheetBinding.overlayView.setAlpha(slideOffset);
    }
}
