/*
 * Handles CameraX analysis frames for the scanner screen: each frame is processed on a background
 * dispatcher inside the activity's lifecycle scope. The frame is first shown on the scanner view
 * on the main thread and then searched for document corners. When the four corners form a
 * rectangle, the view switches to preview mode and draws them; otherwise its crop points are
 * hidden. The frame is closed once processing ends, whether it succeeded or not.
 */
package app.scan.crop2

import android.graphics.Bitmap
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.image.resize.CaptureMode
import app.image.resize.DocumentDetector
import com.galdarel.messenger.ui.scanDocument.scan.DocumentScannerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.opencv.core.Point

class ImageAnalyzer(private val activity: DocumentScannerActivity): ImageAnalysis.Analyzer {

    override fun analyze(imageProxy: ImageProxy) {
        // analyze returns at once while the coroutine still holds the proxy, so closing the frame
        // is left to processFrame.
        activity.lifecycleScope.launch {
            withContext(Dispatchers.Default){ processFrame(imageProxy) }
        }
    }

    private suspend fun processFrame(imageProxy: ImageProxy){
        try {
            delay(50)
            val bitmap = imageProxy.toBitmap()
            val rotation = imageProxy.imageInfo.rotationDegrees
            withContext(Dispatchers.Main){ showBitmap(bitmap, rotation) }
            val points = DocumentDetector.findDocumentCorners(bitmap, rotation)
            // Corners are passed in the order 0, 1, 3, 2, so indices 2 and 3 are swapped relative
            // to list order.
            if(DocumentDetector.isRectangle(
                points[0], points[1],
                points[3], points[2])){
                withContext(Dispatchers.Main){ showPointsPreview(points) }
            } else {
                // no document found: clear the crop points on the view's own scope
                val scannerView = activity.binding.scannerView
                scannerView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                    scannerView.showCropPoints(false)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            imageProxy.close()
        }
    }

    private fun showBitmap(bitmap: Bitmap, rotation: Int) {
        activity.binding.scannerView.setImage(Pair(bitmap, rotation))
    }

    private fun showPointsPreview(points: List<Point>){
        val scannerView = activity.binding.scannerView
        scannerView.mode = CaptureMode.PREVIEW
        scannerView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch(Dispatchers.Default) {
            scannerView.previewPoints(points)
        }
    }


}
