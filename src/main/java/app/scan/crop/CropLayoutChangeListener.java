/*
 * Seeds the quad selection view with four corner points once the observed view has been laid out.
 * Saved points from the view model are reused when both they and the initial path are non-empty.
 * Otherwise corners are detected on the activity's sourceBitmap with DocumentDetector and kept
 * only if they form a rectangle, and the view gets null points when they do not.
 */
package app.scan.crop;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;

import com.galdarel.messenger.ui.scanDocument.crop.DocumentCropActivity;

import app.image.resize.DocumentDetector;
import app.ui.binding.QuadSelectionBinding;
import app.util.Preconditions;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import org.opencv.core.Point;

import java.util.ArrayList;
import java.util.List;

public final class CropLayoutChangeListener implements View.OnLayoutChangeListener {
    public final DocumentCropActivity $activity;
    public final String $initialPath;

    public CropLayoutChangeListener(DocumentCropActivity documentCropActivity, String str) {
        this.$activity = documentCropActivity;
        this.$initialPath = str;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Unregistering first makes this run on the first layout pass only, so later relayouts
        // never overwrite points the user has moved.
        view.removeOnLayoutChangeListener(this);
        ArrayList arrayList = new ArrayList();
        List<PointF> points = DocumentCropActivity.getViewModel(this.$activity).content.points;
        arrayList.clear();
        boolean z = true;
        // Reuse saved points when editing an existing image, otherwise detect the document corners
        if (!points.isEmpty() && this.$initialPath.length() > 0) {
            arrayList.addAll(points);
        } else {
            Bitmap bitmap = this.$activity.sourceBitmap;
            // A missing sourceBitmap and a null detection result both end up as an empty list
            // below.
            List<Point> findDocumentCorners = bitmap != null ? DocumentDetector.findDocumentCorners(bitmap, 0) : null;
            if (findDocumentCorners == null) {
                findDocumentCorners = (List) CollectionsKt.emptyList();
            }
            // Corners are read in the order 0, 1, 3, 2, here and when converting, so a non-empty
            // list needs at least four entries; an empty list counts as not a rectangle.
            boolean isRectangle = !findDocumentCorners.isEmpty() && DocumentDetector.isRectangle(findDocumentCorners.get(0), findDocumentCorners.get(1), findDocumentCorners.get(3), findDocumentCorners.get(2));
            if (!findDocumentCorners.isEmpty()) {
                // OpenCV point coordinates are doubles and are narrowed to float for PointF.
                arrayList.addAll(Preconditions.pointsToList(new PointF[]{new PointF((float) findDocumentCorners.get(0).x, (float) findDocumentCorners.get(0).y), new PointF((float) findDocumentCorners.get(1).x, (float) findDocumentCorners.get(1).y), new PointF((float) findDocumentCorners.get(3).x, (float) findDocumentCorners.get(3).y), new PointF((float) findDocumentCorners.get(2).x, (float) findDocumentCorners.get(2).y)}));
            }
            z = isRectangle;
        }
        if (z) {
            QuadSelectionBinding quadSelectionBinding = this.$activity.binding;
            if (quadSelectionBinding != null) {
                quadSelectionBinding.quadSelectionView.setPoints(arrayList);
                return;
            } else {
                // Reached only if binding was never assigned; the helper throws, so the throw null
                // never runs.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
        QuadSelectionBinding quadSelectionBinding2 = this.$activity.binding;
        if (quadSelectionBinding2 != null) {
            quadSelectionBinding2.quadSelectionView.setPoints(null);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}
