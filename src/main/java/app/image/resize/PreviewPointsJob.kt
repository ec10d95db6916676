/*
 * Maps four corner points from image coordinates into view coordinates. It fits the rotated image
 * inside the view with one uniform scale and centres it with offsets. Each corner is then
 * transformed as offset plus coordinate times scale. Clamping runs on the current dispatcher,
 * while handle visibility, snapping and the final view.points update run on the main dispatcher.
 */
package app.image.resize

import app.util.Preconditions
import com.galdarel.messenger.ui.customview.pdfcreator.ui.newCropUi.DocumentScannerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.opencv.core.Point
import kotlin.math.max
import kotlin.math.min

class PreviewPointsJob(
    private val view: DocumentScannerView,
    private val points: List<Point>
) {
    suspend fun run() {
        // Returns without changes when the view has no image pair or the pair holds no bitmap; a
        // missing rotation falls back to 0.
        val image = view.image ?: return
        val bitmap = image.first ?: return
        val rotation = view.image?.second ?: 0
        // The points list must hold at least four entries in top-left, top-right, bottom-left,
        // bottom-right order; fewer entries throw IndexOutOfBoundsException.
        val p1 = points[0]
        val p2 = points[1]
        val p3 = points[2]
        val p4 = points[3]

        view.imageBounds = getImageBounds(bitmap, rotation)
        val imageBounds = view.imageBounds

        if (imageBounds != null) {
            // Scale the image so that it fits the view; unchanged when the sizes match
            if (view.height > imageBounds.rotatedHeight || view.width > imageBounds.rotatedWidth) {
                val heightRatio = view.height.toFloat() / imageBounds.rotatedHeight.toFloat()
                val widthRatio = view.width.toFloat() / imageBounds.rotatedWidth.toFloat()
                // This branch also runs when the view is larger on only one side. Example: view
                // 1000x2000, image 500x800 gives ratios 2.5 and 2.0. The scale 2.0 makes the image
                // 1000x1600, so the vertical offset is 200.
                view.mScale = min(heightRatio, widthRatio)
            } else if (view.height < imageBounds.rotatedHeight || view.width < imageBounds.rotatedWidth) {
                // This branch is reached only when neither side of the view exceeds the image and
                // at least one side is smaller, so both ratios are at most 1. Example: view
                // 400x600 and image 800x1000 give ratios 0.6 and 0.5, so the scale is 0.5.
                val heightRatio = view.height.toFloat() / imageBounds.rotatedHeight.toFloat()
                val widthRatio = view.width.toFloat() / imageBounds.rotatedWidth.toFloat()
                view.mScale = min(heightRatio, widthRatio)
            }
            val scaledWidth = imageBounds.rotatedWidth.toFloat() * view.mScale
            val scaledHeight = imageBounds.rotatedHeight.toFloat() * view.mScale
            // The offsets centre the scaled image. In the example above the image becomes 400x500,
            // so the horizontal offset is 0 and the vertical offset is 50.
            view.verticalOffset = (view.height - scaledHeight) / 2f
            view.horizontalOffset = (view.width - scaledWidth) / 2f

            // A corner at image point (100, 200) then lands at view point (0 + 100*0.5, 50 +
            // 200*0.5) = (50, 150).
            view.topLeftPoint = Point(
                view.horizontalOffset + p1.x * view.mScale,
                view.verticalOffset + p1.y * view.mScale
            )
            view.topRightPoint = Point(
                view.horizontalOffset + p2.x * view.mScale,
                view.verticalOffset + p2.y * view.mScale
            )
            view.bottomLeftPoint = Point(
                view.horizontalOffset + p3.x * view.mScale,
                view.verticalOffset + p3.y * view.mScale
            )
            view.bottomRightPoint = Point(
                view.horizontalOffset + p4.x * view.mScale,
                view.verticalOffset + p4.y * view.mScale
            )

            view.clampTopLeft()
            view.clampTopRight()
            view.clampBottomLeft()
            view.clampBottomRight()

            withContext(Dispatchers.Main) {
                Preconditions.show(view.topLeftHandle)
                Preconditions.show(view.topRightHandle)
                Preconditions.show(view.bottomRightHandle)
                Preconditions.show(view.bottomLeftHandle)
                Preconditions.show(view.spareImageView3)
                Preconditions.show(view.spareImageView1)
                Preconditions.show(view.spareImageView4)
                Preconditions.show(view.spareImageView2)
                view.snapHandlesToPoints()
            }
        }
        // This runs even when imageBounds is null, publishing whatever corner points the view
        // already held.
        withContext(Dispatchers.Main) {
            view.points = listOf(
                view.topLeftPoint,
                view.topRightPoint,
                view.bottomLeftPoint,
                view.bottomRightPoint
            )
        }
    }
}
