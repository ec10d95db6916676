/*
 * Receives a loaded bitmap and hands it to DocumentCropActivity.showBitmap with an empty path; a
 * null bitmap is dropped and nothing is shown.
 */
package app.scan.crop;

import android.graphics.Bitmap;

import com.galdarel.messenger.ui.scanDocument.crop.DocumentCropActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CropBitmapHandler extends Lambda<Unit> implements Function1<Bitmap, Unit> {
    public final DocumentCropActivity $activity;

    public CropBitmapHandler(DocumentCropActivity documentCropActivity) {
        super(1);
        this.$activity = documentCropActivity;
    }

    @Override
    public final Unit invoke(Bitmap bitmap) {
        // Unlike CropSetUpCallback, the bitmap is not stored in the activity's bitmap field.
        if (bitmap != null) {
            DocumentCropActivity.showBitmap(this.$activity, bitmap, "");
        }
        return Unit.INSTANCE;
    }
}
