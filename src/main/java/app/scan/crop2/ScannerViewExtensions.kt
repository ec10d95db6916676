package app.scan.crop2

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import app.image.resize.ImageCaptureUtils
import app.image.resize.NoCropPointsJob
import app.image.resize.PreviewPointsJob
import app.ui.binding.DocumentScannerBinding
import com.galdarel.messenger.ui.customview.pdfcreator.ui.newCropUi.DocumentScannerView
import org.opencv.core.Point
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** Shows the detected page corners (in frame pixels) on the scanner overlay. */
suspend fun DocumentScannerView.previewPoints(points: List<Point>) = PreviewPointsJob(this, points).run()

/** Puts the corners back on the frame; the handles are shown only when show is true. */
suspend fun DocumentScannerView.showCropPoints(show: Boolean) = NoCropPointsJob(this, !show).run()

// The crop animation's names for the scanner screen's views.
val DocumentScannerBinding.ivPreview get() = overlayFrame
val DocumentScannerBinding.ivThumbnail get() = shapeImage
val DocumentScannerBinding.imgShape get() = shapeImage

/** Takes one picture; suspends until CameraX hands it over (the caller closes it). */
suspend fun captureImage(capture: ImageCapture): ImageProxy =
    suspendCoroutineUninterceptedOrReturn { ImageCaptureUtils.captureSuspend(capture, it) }
