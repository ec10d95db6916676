package app.ui.botsearch;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Closes the search screen once its sheet has been swiped away (hidden).
 */
public final class BottomSheetStateWatcher extends BottomSheetBehavior.BottomSheetCallback {
    public final Activity activity;

    public BottomSheetStateWatcher(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            activity.finish();
        }
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
    }
}
