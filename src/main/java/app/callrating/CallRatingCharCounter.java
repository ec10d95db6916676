/*
 * Text watcher that keeps a label on the MelvaNix rating form in step with the length of the typed
 * text; only afterTextChanged does any work, and the other two callbacks are empty.
 */
package app.callrating;

import android.text.Editable;
import android.text.TextWatcher;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.melvanix.MelvaNixActivity;

import app.ui.binding.RatingFormBinding;

import kotlin.jvm.internal.Intrinsics;

public final class CallRatingCharCounter implements TextWatcher {
    public final MelvaNixActivity activity;

    @Override public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    // shows the typed length against the limit of 255 characters
    @Override public void afterTextChanged(final Editable s) {
        final MelvaNixActivity activity = this.activity;
        // A null Editable counts as 0, so typing "hello" formats the label with "5" and "255"; the
        // limit is only displayed here, not enforced.
        final int length = s != null ? s.length() : 0;
        final RatingFormBinding binding = activity.binding;
        // Throws when the activity's binding has not been set yet, so no label is updated before
        // the form exists.
        if(binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding.labelOne.setText(activity.getString(R.string.call_rating_remainging_char, String.valueOf(length), "255"));
    }

    @Override public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    public CallRatingCharCounter(final MelvaNixActivity activity) {
        this.activity = activity;
    }
}
