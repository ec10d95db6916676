/*
 * Clears a document's pages and temporary files for DocumentEditViewModel. It deletes each page's
 * file and the image and thumbnail of selected pages, then drops selected pages from documentData.
 * It rebuilds documentData from the view model's own list when that list has entries, and deletes
 * the stored document when no unselected page remains.
 */
package app.scan.edit

import app.database.AppHelper
import app.database.MessageDao
import app.media.files.MediaFileUtils
import com.galdarel.messenger.ui.scanDocument.scan.DocumentContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DocumentEditViewModel.deleteAllTempFile(onComplete: () -> Unit) {
    try {
        val contents = this.documentData.contents
        // File names are collected before any page's path is blanked below.
        val fileNames = contents.map { it.fileName }

        contents.forEach { item ->
            item.setPath("")
        }

        fileNames.forEach { fileName ->
            MediaFileUtils.deletePath(fileName)
        }

        val selectedItems = contents.filter { it.isSelected }

        selectedItems.forEach { item ->
            if (item.imagePath.isNotEmpty()) {
                MediaFileUtils.deletePath(item.imagePath)
            }
            if (item.thumbnailPath.isNotEmpty()) {
                MediaFileUtils.deletePath(item.thumbnailPath)
            }
        }

        this.documentData.contents.removeAll(selectedItems)

        // Every page kept here ends up unselected, so the stored document survives whenever at
        // least one page remains.
        if (!this.contents.isEmpty()) {
            this.contents.removeIf { it.isSelected }
            this.contents.forEach { item ->
                item.setPath("")
                item.isSelected = false
            }
            this.documentData.contents.clear()
            this.documentData.replaceContents(this.contents)
        }

        // The stored document is removed once no unselected page is left
        val hasUnselectedItems = this.documentData.contents.any { !it.isSelected }
        if (!hasUnselectedItems) {
            val documentStore = AppHelper.getDocumentStore() as MessageDao
            documentStore.deleteDocumentFile(this.documentData.documentId)
        }

        AppHelper.getSettings().setDocumentName("")
        AppHelper.getSettings().setDocumentId(-1L)

        // onComplete runs on the main dispatcher.
        withContext(Dispatchers.Main) {
            onComplete()
        }
    } catch (e: Exception) {
        // Any exception, including a failed MessageDao cast, skips the remaining steps, so
        // settings stay unchanged and onComplete is never called.
        e.printStackTrace()
    }
}
