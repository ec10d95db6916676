/*
 * Puts the scanner view into the NO_CROP detect mode after a short pause and resets its four
 * corner points to copies of the default corners. Depending on clearFields, it passes the corner
 * handles and spare image views to either Preconditions.clear or Preconditions.show. It then
 * clamps each corner, lays out the handles and publishes the corners to view.points.
 */
package app.image.resize

import app.util.Preconditions
import com.galdarel.messenger.ui.customview.pdfcreator.ui.newCropUi.DocumentScannerView
import kotlinx.coroutines.delay
import org.opencv.core.Point

class NoCropPointsJob(
    private val view: DocumentScannerView,
    private val clearFields: Boolean
) {
    suspend fun run() {
        // Suspends for 100 ms before touching the view; if the coroutine is cancelled during this
        // wait, nothing below runs.
        delay(100)
        view.currentDetectMode = DetectMode.NO_CROP
        // Builds new Point objects from the defaults' coordinates instead of sharing the default
        // instances.
        view.topLeftPoint = Point(view.defaultTopLeft.x, view.defaultTopLeft.y)
        view.topRightPoint = Point(view.defaultTopRight.x, view.defaultTopRight.y)
        view.bottomLeftPoint = Point(view.defaultBottomLeft.x, view.defaultBottomLeft.y)
        view.bottomRightPoint = Point(view.defaultBottomRight.x, view.defaultBottomRight.y)

        if (clearFields) {
            Preconditions.clear(view.topLeftHandle)
            Preconditions.clear(view.topRightHandle)
            Preconditions.clear(view.bottomRightHandle)
            Preconditions.clear(view.bottomLeftHandle)
            Preconditions.clear(view.spareImageView1)
            Preconditions.clear(view.spareImageView3)
            Preconditions.clear(view.spareImageView2)
            Preconditions.clear(view.spareImageView4)
        } else {
            Preconditions.show(view.topLeftHandle)
            Preconditions.show(view.topRightHandle)
            Preconditions.show(view.bottomRightHandle)
            Preconditions.show(view.bottomLeftHandle)
            Preconditions.show(view.spareImageView1)
            Preconditions.show(view.spareImageView3)
            Preconditions.show(view.spareImageView2)
            Preconditions.show(view.spareImageView4)
        }
        // Clamping runs after the reset, so the default corners pass through the view's clamp
        // methods before layoutHandles positions the handles.
        view.clampTopLeft()
        view.clampTopRight()
        view.clampBottomLeft()
        view.clampBottomRight()
        view.layoutHandles()
        // The list order is top-left, top-right, bottom-left, bottom-right, the same order in
        // which PreviewPointsJob reads its input points by index.
        view.points = listOf(
            view.topLeftPoint,
            view.topRightPoint,
            view.bottomLeftPoint,
            view.bottomRightPoint
        )
    }
}
