/*
 * Deletes each non-empty path, thumbnail path and crop path of every item in the view model's
 * document, then calls onDone on the main thread; an exception skips onDone and is only printed.
 */
package app.scan.crop2

import app.media.files.MediaFileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteTrashFiles(private val viewModel: DocumentScannerViewModel,
                       private val onDone: () -> Unit) {

    suspend fun deleteTrashFiles(){
        try {
            val documentFile = viewModel.documentFile
            for (item in documentFile.contents) {
                if(item.path.isNotEmpty()){ MediaFileUtils.deletePath(item.path) }
                if(item.thumbnailPath.isNotEmpty()){ MediaFileUtils.deletePath(item.thumbnailPath) }
                if(item.cropPath.isNotEmpty()){ MediaFileUtils.deletePath(item.cropPath) }
            }
            // onDone runs only after the whole loop finishes.
            withContext(Dispatchers.Main){ onDone() }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

}
