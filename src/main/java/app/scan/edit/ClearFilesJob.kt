/*
 * Removes one scanned page. It deletes the page's files, drops it from the view model's lists and,
 * depending on the flags, deletes or rewrites the stored document record. `run` does all of this
 * on `Dispatchers.IO`, then calls `onDone` back on the caller's dispatcher. Files go first, then
 * the list entries, then the database work.
 */
package app.scan.edit

import app.database.AppHelper
import app.database.MessageDao
import app.media.files.MediaFileUtils
import app.util.AppState
import com.galdarel.messenger.data.db.table.DocumentFile
import com.galdarel.messenger.ui.scanDocument.scan.DocumentContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClearFilesJob (
    private val onDone: () -> Unit,
    private val content: DocumentContent,
    private val viewModel: DocumentEditViewModel,
    private val deleteFromDb: Boolean,
    private val insertFile: Boolean,
) {
    suspend fun run() {
        // Tách luồng IO ra khỏi main thread
        withContext(Dispatchers.IO) {
            DeleteAndRecordTask(content, viewModel, deleteFromDb, insertFile).run()
        }
        onDone()
    }

    private class DeleteAndRecordTask(
        private val content: DocumentContent,
        private val viewModel: DocumentEditViewModel,
        private val deleteFromDb: Boolean,
        private val insertFile: Boolean,
    ){
        fun run() {
            // Empty paths are skipped, so `deletePath` is never called with an empty string.
            if (content.originalPath.isNotEmpty()) {
                MediaFileUtils.deletePath(content.originalPath)
            }
            if (content.thumbnailPath.isNotEmpty()) {
                MediaFileUtils.deletePath(content.thumbnailPath)
            }
            if (content.path.isNotEmpty()) {
                MediaFileUtils.deletePath(content.path)
            }
            // Removal happens before the path rebuild, so the removed page is left out of
            // `finalPath` and `pageNumber`.
            viewModel.contents.remove(content)
            viewModel.documentData.contents.remove(content)
            if (deleteFromDb) {
                // Deletes by `documentData.id`, not by the page.
                val dao = AppHelper.getStoreH() as MessageDao
                dao.deleteDocumentFile(viewModel.documentData.id)
            }
            if (insertFile) {
                // Two remaining pages, `a.jpg`/`a_t.jpg` and `b.jpg`/`b_t.jpg`, give
                // `"a.jpg:a_t.jpg,b.jpg:b_t.jpg"`.
                val finalPath =
                    viewModel.documentData.contents.joinToString(",") { content ->
                        "${content.originalPath}:${content.thumbnailPath}"
                    }

                // A fresh record copies the identity and protection fields from `documentFile`,
                // takes a new `updatedAt` from network time, and gets the remaining page count.
                val documentFile = DocumentFile()
                documentFile.id = viewModel.documentFile.id
                documentFile.name = viewModel.documentFile.name
                documentFile.createdAt = viewModel.documentFile.createdAt
                documentFile.updatedAt = AppState.getNetworkTime()
                documentFile.pageNumber = viewModel.documentData.contents.size
                documentFile.filePassword = viewModel.documentFile.filePassword
                documentFile.fileExtension = viewModel.documentFile.fileExtension
                documentFile.path = finalPath
                val dao = AppHelper.getStoreH() as MessageDao
                dao.updateDocumentFile2(documentFile)
            }
        }

    }
}
