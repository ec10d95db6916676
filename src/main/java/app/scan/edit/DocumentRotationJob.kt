package app.scan.edit

import android.net.Uri
import app.image.resize.DocumentDetector
import app.media.files.MediaFileUtils
import app.util.Preconditions
import com.galdarel.messenger.ui.scanDocument.edit.DocumentEditActivity
import com.galdarel.messenger.ui.scanDocument.scan.DocumentContent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.io.File

class DocumentRotationJob(
    private val activity: DocumentEditActivity,
    private val pageIndex: Int,
    private val content: DocumentContent
) {
    /**
     * File work runs on the IO dispatcher. The UI refresh and the unsaved-changes flag are applied
     * back on the caller's context, and only when the rotated image was written to the temp output location.
     */
    suspend fun rotate() {
        activity.showLoading()
        try {
            val success = withContext(Dispatchers.IO) {
                var good = false
                // An empty cropped path falls back to the original image, so a page is always
                // rotated from its latest image.
                val path = content.croppedPath.ifEmpty { content.originalPath }
                val uri = Uri.fromFile(File(path))
                val bitmap = Preconditions.loadBitmap(uri, activity)
                // Rotates by 270 degrees. newBitmap stays null when the image could not be loaded.
                val newBitmap = bitmap?.let { DocumentDetector.rotateBitmap(it, 270.0f) }

                val outputPath = Preconditions.getTempDir(activity)
                if (outputPath.exists()) {
                    good = Preconditions.saveBitmap(newBitmap, outputPath.absolutePath)
                    // The old cropped image is only removed once the rotated one was written
                    if (good && content.croppedPath.isNotEmpty()) {
                        MediaFileUtils.deletePath(content.croppedPath)
                    }

                    if (good) with(DocumentEditActivity.getEditState(activity).documentData.contents[pageIndex]) {
                        updateImagePath(outputPath.absolutePath)
                    }
                }

                good
            }

            activity.hideLoading()
            if (success) {
                DocumentEditActivity.getEditState(activity).hasUnsavedChanges = true
                DocumentEditViewModel.refreshDocumentData(activity.getEditViewModel(), null, 1)
                activity.pageChangeCallback.onPageSelected(pageIndex)
                delay(500)
            }

        } catch (ex: Exception) {
            // Any failure still clears the loading indicator. Other errors are only logged.
            activity.hideLoading()
            if (ex is CancellationException) throw ex
            ex.printStackTrace()
        }
    }
}
