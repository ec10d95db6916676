/*
 * Reacts to a Boolean observed value for the document review screen: true shows the activity's
 * loading indicator through showLoading2, and false dismisses it.
 */
package app.scanDocument.review.listeners;

import com.galdarel.messenger.ui.scanDocument.review.DocumentReviewActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BottomBarVisibilityHandler extends Lambda implements Function1 {
    public final DocumentReviewActivity activity;

    public BottomBarVisibilityHandler(DocumentReviewActivity documentReviewActivity) {
        super(1);
        this.activity = documentReviewActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        Boolean bool = (Boolean) obj;
        // A null value throws in this not-null check before any UI call, so only true or false
        // reach the branch below.
        Intrinsics.checkNotNullExpressionValue(bool, "it");
        if (bool.booleanValue()) {
            this.activity.showLoading2();
        } else {
            this.activity.dismissLoading();
        }
        return Unit.INSTANCE;
    }
}
