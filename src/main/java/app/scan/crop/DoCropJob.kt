/*
 * Crops a bitmap to a four-corner region off the main thread and reports where the result was
 * saved. `run` turns the loading flag on and runs `CropAndSaveTask` on `Dispatchers.IO`. It then
 * clears the flag with `postValue` and, only on success, posts the file path paired with
 * `selectedIndex` to `resultLiveData`. `CropAndSaveTask` orders the corners with two
 * `DocumentDetector` comparators, crops, and writes the bitmap to a new crop file. It deletes the
 * view model's previous content file only after that write succeeds.
 */
package app.scan.crop

import android.graphics.Bitmap
import app.image.resize.DocumentDetector
import app.media.files.MediaFileUtils
import app.util.ViewUtils
import com.galdarel.messenger.MainApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.opencv.core.Point as DoublePoint
import org.opencv.core.Mat
import java.io.File
import java.util.Collections

class DoCropJob (
    private val viewModel: DocumentCropViewModel,
    private val points: List<DoublePoint>,
    private val bitmap: Bitmap,
) {
    suspend fun run() {
        // Set synchronously with `value`, while both later updates use `postValue`.
        viewModel.loadingState.value = true
        try {
            // Tách luồng xử lý ảnh & IO ra khỏi main thread
            val task = CropAndSaveTask(points, viewModel, bitmap)
            val success = withContext(Dispatchers.IO) {
                task.run()
            }
            // Cleared whether or not the crop was saved, so after a failed save the spinner goes
            // and Done can be tapped again.
            viewModel.loadingState.postValue(false)
            if (success) {
                // `success` can only be true after `file` was created, so the empty-string
                // fallback is not reached here.
                viewModel.resultLiveData.postValue(Pair(task.file?.absolutePath?:"",viewModel.selectedIndex))
            }
        } catch (e: Exception) {
            // Any exception from ordering, cropping or saving also clears the loading flag, and
            // then no result is posted.
            viewModel.loadingState.postValue(false)
            e.printStackTrace()
        }
    }


    /** Tách riêng logic crop + save ảnh */
    class CropAndSaveTask(
        private val points: List<DoublePoint>,
        private val viewModel: DocumentCropViewModel,
        private val bitmap: Bitmap
    ) {
        var file:File? = null
            private set
        fun run(): Boolean {

            val sourcePoints = points.toMutableList()
            val getSumComparator =
                Comparator<DoublePoint> { o1, o2 -> DocumentDetector.compareByDiagonalSum(o1, o2) }
            val getDiffComparator =
                Comparator<DoublePoint> { o1, o2 -> DocumentDetector.compareByDiagonalDifference(o1, o2) }
            val orderedPoints: MutableList<DoublePoint?> = MutableList(4) { null }
            // With an empty `points` list, `Collections.min` throws `NoSuchElementException`,
            // which the catch in `DoCropJob.run` handles. Slots 0 and 2 take the extremes by the
            // sum comparator, slots 1 and 3 by the difference comparator, and one point may fill
            // two slots.
            orderedPoints[0] = Collections.min(sourcePoints, getSumComparator)
            orderedPoints[2] = Collections.max(sourcePoints, getSumComparator)
            orderedPoints[1] = Collections.min(sourcePoints, getDiffComparator)
            orderedPoints[3] = Collections.max(sourcePoints, getDiffComparator)
            val sortedPoints = orderedPoints.filterNotNull()

            val safe: List<DoublePoint> = if (sortedPoints.isNotEmpty() && sortedPoints.size == 4) {
                // Emits slots in the order 0, 1, 3, 2 as new `Point` objects, so the sum extremes
                // end up first and last.
                listOf(
                    DoublePoint(sortedPoints[0].x, sortedPoints[0].y),
                    DoublePoint(sortedPoints[1].x, sortedPoints[1].y),
                    DoublePoint(sortedPoints[3].x, sortedPoints[3].y),
                    DoublePoint(sortedPoints[2].x, sortedPoints[2].y)
                )
            } else {
                listOf()
            }

            val mat2 = DocumentDetector.cropToDocument(
                bitmap,0,
                safe
            )
            // A null `Mat` from `cropToDocument` leaves `resultBitmap` null.
            var resultBitmap = mat2?.let { DocumentDetector.matToBitmap(it) }
            val matOriginal = Mat()
            org.opencv.android.Utils.bitmapToMat(bitmap, matOriginal)
            // If no file can be created, `success` stays false and nothing is deleted.
            file = ViewUtils.createCropFile(MainApplication.getContext())
            var success = false
            if (file != null) {
                success = ViewUtils.saveBitmap(resultBitmap, file!!.absolutePath)
                // The previous image is deleted only once the new crop is written, so a failed
                // save keeps it.
                if (success && viewModel.content.path.isNotEmpty()) {
                    MediaFileUtils.deletePath(viewModel.content.path)
                }
            }
            return success
        }
    }
}
