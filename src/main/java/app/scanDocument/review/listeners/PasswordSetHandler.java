/*
 * Called with a newly chosen password: it stores the password on the view model through
 * setFilePassword and shows a password-set toast.
 */
package app.scanDocument.review.listeners;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.scanDocument.review.DocumentReviewActivity;

import kit.android.base.util.display.DensityUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PasswordSetHandler extends Lambda implements Function1 {
    public final DocumentReviewActivity activity;

    public PasswordSetHandler(DocumentReviewActivity documentReviewActivity) {
        super(1);
        this.activity = documentReviewActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        String str = (String) obj;
        // A null password throws here, before the view model is touched; an empty string passes
        // this check and is stored as it is.
        Intrinsics.checkNotNullParameter(str, "password");
        DocumentReviewActivity.getViewModelOf(this.activity).setFilePassword(str);
        DensityUtils.showToast(this.activity, R.string.document_password_set);
        return Unit.INSTANCE;
    }
}
