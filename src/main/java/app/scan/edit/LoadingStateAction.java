/*
 * Callback that turns a Boolean into the edit screen's loading state: true calls showLoading and
 * false calls dismissLoading.
 */
package app.scan.edit;

import com.galdarel.messenger.ui.scanDocument.edit.DocumentEditActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LoadingStateAction extends Lambda implements Function1 {
    public final DocumentEditActivity activity;

    public LoadingStateAction(DocumentEditActivity documentEditActivity) {
        super(1);
        this.activity = documentEditActivity;
    }

    @Override
    public Object invoke(Object obj) {
        Boolean showLoading = (Boolean) obj;
        DocumentEditActivity documentEditActivity = this.activity;
        // A null value throws here, so callers must send true or false.
        Intrinsics.checkNotNullExpressionValue(showLoading, "showLoading");
        if (showLoading) {
            documentEditActivity.showLoading();
        } else {
            documentEditActivity.dismissLoading();
        }
        return Unit.INSTANCE;
    }
}
