/*
 * No-argument callback holding the MelvaNix activity; each invoke passes -1 and a false flag
 * through submitRating$default and returns Unit.
 */
package app.callrating;

import com.galdarel.messenger.ui.melvanix.MelvaNixActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CallRatingDismissAction extends Lambda implements Function0 {

    public final MelvaNixActivity activity;

    @Override public Object invoke() {
        // Submits a rating of -1, the same call CallRatingSkipAction makes.
        MelvaNixActivity.submitRating$default(activity, -1, false, 2);
        return Unit.INSTANCE;
    }

    /**
     * super(0) gives the lambda an arity of zero arguments.
     */
    public CallRatingDismissAction(final MelvaNixActivity activity) {
        super(0);
        this.activity = activity;
    }
}
