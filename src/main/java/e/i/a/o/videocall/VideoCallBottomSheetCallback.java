/*
 * Keeps the call screen's bottom sheet from being dragged: as soon as a drag starts it is set back
 * to collapsed. Other states and slide offsets are ignored.
 */
package e.i.a.o.videocall;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.galdarel.messenger.ui.videoCall.VideoCallActivity;

public class VideoCallBottomSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final VideoCallActivity activity;

    public VideoCallBottomSheetCallback(VideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        // The sheet cannot be dragged: snap it back to collapsed
        if (newState != BottomSheetBehavior.STATE_DRAGGING) return;
        // The state is set through the activity's own behavior field, not through the bottomSheet
        // view passed in.
        activity.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

    }
}
