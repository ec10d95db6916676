/*
 * No-argument callback that submits the MelvaNix activity's currently selected rating.
 */
package app.callrating;

import com.galdarel.messenger.ui.melvanix.MelvaNixActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CallRatingSubmitAction extends Lambda implements Function0 {

    public final MelvaNixActivity activity;

    @Override public Object invoke() {
        Integer star = activity.selectedRating;
        // With no rating selected yet the call does nothing; otherwise the chosen value is sent
        // with a false flag.
        if(star == null) return Unit.INSTANCE;
        activity.submitRating(star, false);
        return Unit.INSTANCE;
    }

    public CallRatingSubmitAction(final MelvaNixActivity activity) {
        super(0);
        this.activity = activity;
    }
}
