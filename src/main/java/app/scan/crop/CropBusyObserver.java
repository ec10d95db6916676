package app.scan.crop;

import com.galdarel.messenger.ui.scanDocument.crop.DocumentCropActivity;

import h.Unit;
import h.x.b.Function1;
import h.x.c.Intrinsics;
import h.x.c.Lambda;

/**
 * Connects the busy flag to the activity's indicator. true shows the loading view and false hides
 * it.
 */
public final class CropBusyObserver extends Lambda implements Function1<Boolean, Unit> {
    public final DocumentCropActivity $activity;

    public CropBusyObserver(DocumentCropActivity documentCropActivity) {
        super(1);
        this.$activity = documentCropActivity;
    }

    @Override
    public final Unit invoke(Boolean bool) {
        Intrinsics.c(bool, "it");
        if (!bool.booleanValue()) {
            this.$activity.hideLoading();
        } else {
            this.$activity.showLoading();
        }
        return Unit.INSTANCE;
    }
}
