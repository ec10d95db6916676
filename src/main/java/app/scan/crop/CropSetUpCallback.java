/*
 * Completes the initial bitmap load: a non-null bitmap is stored in the activity's bitmap field
 * and then displayed with the path it was loaded from, while null leaves the screen unchanged.
 */
package app.scan.crop;

import android.graphics.Bitmap;

import com.galdarel.messenger.ui.scanDocument.crop.DocumentCropActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CropSetUpCallback extends Lambda<Unit> implements Function1<Bitmap, Unit> {
    public final DocumentCropActivity $activity;
    public final String $path;

    public CropSetUpCallback(DocumentCropActivity documentCropActivity, String str) {
        super(1);
        this.$activity = documentCropActivity;
        this.$path = str;
    }

    @Override
    public final Unit invoke(Bitmap bitmap) {
        if (bitmap != null) {
            DocumentCropActivity documentCropActivity = this.$activity;
            String str = this.$path;
            // Stored before showBitmap runs, so code reached from showBitmap can already read the
            // new bitmap.
            documentCropActivity.bitmap = bitmap;
            DocumentCropActivity.showBitmap(documentCropActivity, bitmap, str);
        }
        return Unit.INSTANCE;
    }
}
