/*
 * No-argument callback that submits -1 as the MelvaNix activity's rating each time it is invoked,
 * through submitRating$default with a false flag, then returns Unit.
 */
package app.callrating;

import com.galdarel.messenger.ui.melvanix.MelvaNixActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CallRatingSkipAction extends Lambda implements Function0 {

    public final MelvaNixActivity activity;

    @Override public Object invoke() {
        MelvaNixActivity.submitRating$default(activity, -1, false, 2);
        return Unit.INSTANCE;
    }

    public CallRatingSkipAction(final MelvaNixActivity activity) {
        super(0);
        this.activity = activity;
    }
}
