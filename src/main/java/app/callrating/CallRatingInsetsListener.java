/*
 * Window-insets listener for the rating form: on each dispatch it hands the binding, activity,
 * view and insets to the activity's static applyImeInsets, then returns the same insets object it
 * received.
 */
package app.callrating;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.galdarel.messenger.ui.melvanix.MelvaNixActivity;

import app.ui.binding.RatingFormBinding;

/**
 * Forwards inset dispatch to MelvaNixActivity.onApplyInsets with the binding and activity.
 */
public final class CallRatingInsetsListener implements OnApplyWindowInsetsListener {
    /**
     * Binding and activity are fixed at construction and reused for every dispatch.
     */
    private final RatingFormBinding binding;
    private final MelvaNixActivity activity;

    public CallRatingInsetsListener(final RatingFormBinding binding, final MelvaNixActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override public final WindowInsetsCompat onApplyWindowInsets(final View view, final WindowInsetsCompat insets) {
        MelvaNixActivity.applyImeInsets(binding, activity, view, insets);
        return insets;
    }
}
