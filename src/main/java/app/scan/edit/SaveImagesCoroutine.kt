/*
 * Saves the edited document as a new record. Each page's edited image, or its cropped image when
 * there is none, is copied with its original into the scanned documents directory. The paths are
 * packed into one string, temp images are cleared, the name is made unique and a DocumentFile row
 * is inserted.
 */
package app.scan.edit

import app.database.AppHelper
import app.database.MessageDao
import app.media.files.MediaFileUtils
import app.util.AppState
import com.galdarel.messenger.MainApplication
import com.galdarel.messenger.data.db.table.DocumentFile
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

suspend fun DocumentEditViewModel.saveImages() {
    loadingLive.postValue(true)
    try {
        var count = 0
        val paths = arrayListOf<Pair<String,String>>()
        for (path in documentData.content) {
            delay(20)
            count++

            var editedPath = path.editedPath
            if (editedPath.isEmpty()) {
                editedPath = path.croppedPath
            }
            val originalPath = path.originalPath
            val originalFile = File(originalPath)
            val croppedFile = File(editedPath)
            val croppedFilePath = copyToCache(editedPath, croppedFile)
            val originalFilePath = copyToCache(originalPath, originalFile)
            val finalPairPath = Pair(originalFilePath.absolutePath, croppedFilePath.absolutePath)

            paths.add(finalPairPath)
            // Only originalPath is rewritten, so the cropped points below are keyed by the copies'
            // paths.
            path.originalPath =  finalPairPath.first
        }
        val finalPaths = paths.joinToString(",") {
            "${it.first}:${it.second}"
        }
        val croppedPoints = documentData.content.associateTo(HashMap()) {
            it.originalPath to it.croppedPoints
        }
        val documentFile = DocumentFile().apply {
            path = finalPaths
            this.croppedPoints = croppedPoints
            name = documentName.ifEmpty {
                documentData.name
            }
            pageNumber = count
            updatedAt = AppState.getNetworkTime()
            createdAt = AppState.getNetworkTime()
            fileExtension = 1
        }
        MediaFileUtils.clearTempImages(MainApplication.getContext())
        // Checked against every name already stored, after the temp images are cleared.
        documentFile.name = uniqueFileName(documentFile.name)
        val fileId = MessageDao.writeDatabase.insert("DocumentFile",
            null,
            documentFile.toContentValues())
        // insert returns -1 on failure, so settings and the saved signal change only for a new
        // row, whose id goes back on the record.
        if (fileId != -1L) {
            hasUnsavedChanges = false
            documentFile.id = fileId
            AppHelper.getSettings().documentName = ""
            AppHelper.getSettings().documentId = -1
            savedFileLive.postValue(documentFile)
        }

        loadingLive.postValue(false)

    } catch (e: Exception) {
        loadingLive.postValue(false)
        e.printStackTrace()
        // Loading is reset first, then cancellation is rethrown so the coroutine still ends
        // cancelled; other errors are only printed.
        if (e is CancellationException) throw e
    }
}
