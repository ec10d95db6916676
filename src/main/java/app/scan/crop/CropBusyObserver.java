/*
 * Mirrors a Boolean busy flag onto the crop screen: true shows the loading indicator and false
 * hides it.
 */
package app.scan.crop;

import com.galdarel.messenger.ui.scanDocument.crop.DocumentCropActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CropBusyObserver extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final DocumentCropActivity $activity;

    public CropBusyObserver(DocumentCropActivity documentCropActivity) {
        super(1);
        this.$activity = documentCropActivity;
    }

    @Override
    public final Unit invoke(Boolean bool) {
        // A null value fails here with an exception before either branch runs, so emitting null
        // crashes the observer.
        Intrinsics.checkNotNullExpressionValue(bool, "it");
        if (!bool.booleanValue()) {
            this.$activity.hideLoading();
        } else {
            this.$activity.showLoading();
        }
        return Unit.INSTANCE;
    }
}
