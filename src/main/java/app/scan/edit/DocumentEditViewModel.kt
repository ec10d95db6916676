/*
 * Holds the state of a scanned document being edited and runs its long work on viewModelScope.
 * That work covers three jobs: importing pages with optional corner detection and cropping,
 * copying pages into the scanned documents directory and writing the stored document record, and
 * deleting pages through a job. Results reach the UI only through the LiveData fields, which are
 * posted from background threads. documentData.content is the page list that both import and save
 * read and then replace. copyToCache and uniqueFileName are also used by the saveImages extension.
 */
package app.scan.edit

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.database.AppHelper
import app.database.MessageDao
import app.image.resize.DocumentDetector
import app.media.files.MediaFileUtils
import app.util.AppState
import app.util.Preconditions
import com.google.common.io.ByteStreams
import com.galdarel.messenger.MainApplication
import com.galdarel.messenger.data.db.table.DocumentFile
import com.galdarel.messenger.ui.scanDocument.scan.DocumentContent
import com.galdarel.messenger.ui.scanDocument.scan.DocumentData
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.sqlcipher.Cursor

class DocumentEditViewModel : ViewModel() {

    @JvmField
    var documentData = DocumentData()
    @JvmField
    var needsDetection = false
    @JvmField
    var documentFile = DocumentFile()
    @JvmField
    var documentName = ""
    @JvmField
    var contents: ArrayList<DocumentContent> = arrayListOf()
    @JvmField
    var editingIndex = -1
    @JvmField
    var hasUnsavedChanges = false


    @JvmField
    var contentMap = hashMapOf<Int,DocumentContent>()
    @JvmField
    var selectedIndex = -1

    @JvmField
    val selectedPageLive = MutableLiveData<Int>()
    /**
     * True while an import or save runs; each of those paths posts false again both after its work
     * and in its catch block.
     */
    @JvmField
    val loadingLive = MutableLiveData<Boolean>()
    @JvmField
    val messageLive = MutableLiveData<String>()
    /**
     * Receives the record only after the database write reports success, so observers can treat it
     * as stored.
     */
    @JvmField
    val savedFileLive = MutableLiveData<DocumentFile>()
    /**
     * Posted after an import with the detect flag that was passed in, not with a success value.
     */
    @JvmField
    val saveResultLive = MutableLiveData<Boolean>()

    private fun refreshDocumentData(data: DocumentData = documentData) {
    }

    /**
     * The job runs on viewModelScope and gets onDeleteSuccess as its completion callback; both
     * flags default to false.
     */
    fun deleteContent(content: DocumentContent, insertFile: Boolean = false, deleteFromDb: Boolean = false, onDeleteSuccess: () -> Unit) {
        viewModelScope.launch {
            ClearFilesJob(onDone = onDeleteSuccess, content = content,
                viewModel = this@DocumentEditViewModel, deleteFromDb = deleteFromDb, insertFile = insertFile).run()
        }
    }

    /**
     * Builds a new page list from documentData.content. Pages flagged needsDetection are decoded
     * and saved whole to a temp file, and where the detected corners form a rectangle they are
     * cropped and saved again. Other pages pass through unchanged. It uses the IO dispatcher
     * because of the bitmap decoding and file writes.
     */
    fun importAndDetectDocuments(detect: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            loadingLive.postValue(true)
            val pathList = arrayListOf<DocumentContent>()
            val data = DocumentData()

            try {

                for (path in documentData.content) {

                    if (path.needsDetection) {
                        val file = Uri.fromFile(File(path.originalPath))
                        var bmp = Preconditions.decodeBitmapFromUri(file, MainApplication.getContext())
                        bmp = bmp?.let {
                            DocumentDetector.rotateBitmap(it, 0f)
                        }
                        if (bmp != null) {
                            val savedBmp = Preconditions.saveBitmapToTempFile(MainApplication.getContext(), bmp)
                            val corners = DocumentDetector.findDocumentCorners(bmp, 0)
                            // When the corners are not a rectangle, the page's cropped image is a
                            // second copy of the whole bitmap, so the page still gets a cropped
                            // path.
                            val croppedBmp = if (DocumentDetector.isRectangle(corners[0], corners[1], corners[3], corners[2])) {

                                val matCropped = DocumentDetector.cropToDocument(bmp, 0, corners)
                                matCropped?.let { bitmap ->

                                    DocumentDetector.matToBitmap(bitmap)?.let {
                                        Preconditions.saveBitmapToTempFile(
                                            MainApplication.getContext(),
                                            it)
                                    }

                                }

                            } else {
                                Preconditions.saveBitmapToTempFile(MainApplication.getContext(), bmp)
                            }
                            // A page is added only when both temp files were written; if either
                            // save fails, that page is left out of the new list.
                            if (savedBmp != null && croppedBmp != null) {
                               val croppedPath = croppedBmp.absolutePath ?: savedBmp.absolutePath
                                pathList.add(DocumentContent(savedBmp.absolutePath, croppedPath, "", detect))
                                data.content = pathList
                                refreshDocumentData(data)
                            }

                        }
                    } else {
                        pathList.add(path)
                    }
                }
                // The list is replaced only after the loop, so an exception partway through leaves
                // documentData.content as it was.
                documentData.content = pathList
                refreshDocumentData()
                saveResultLive.postValue(detect)
                loadingLive.postValue(false)
            } catch (e: Exception) {
                e.printStackTrace()
                loadingLive.postValue(false)
            }

        }
    }


    /**
     * Copies every page into the scanned documents directory and writes the resulting paths back
     * to the stored DocumentFile. It reuses the record named by the stored documentId when one is
     * set.
     */
    fun saveFromViewDocument() {
        viewModelScope.launch(Dispatchers.IO) {
            loadingLive.postValue(true)
            try {

                val copy = documentData.copy()
                for (i in 0 until copy.content.size) {
                    // The pause is a suspension point, so a cancelled scope stops between pages.
                    delay(20)

                    val originalPath = copy.content[i].originalPath
                    var editedPath = copy.content[i].editedPath
                    // A page without an edited image falls back to its cropped image.
                    if (editedPath.isEmpty()) {
                        editedPath = copy.content[i].croppedPath
                    }
                    val croppedName = "document_crop_${AppState.getNetworkTime()}.jpg"
                    val originalName = "document_original_${AppState.getNetworkTime()}.jpg"

                    // copyToCache uses only the name of this File, so the copy lands in the
                    // scanned documents directory whatever editedPath is.
                    val croppedFile = File(editedPath, croppedName)
                    val originalFile = File(originalPath, originalName)
                    val newCroppedFile = copyToCache(editedPath, croppedFile)
                    val newOriginalFile = copyToCache(originalPath, originalFile)

                    // Copies are made before any delete. With an edited image, the old cropped
                    // file is removed along with the edited one; without one, editedPath already
                    // is the cropped path.
                    if (copy.content[i].editedPath.isNotEmpty()) {
                        MediaFileUtils.deletePath(copy.content[i].croppedPath)
                    }
                    MediaFileUtils.deletePath(copy.content[i].originalPath)
                    MediaFileUtils.deletePath(editedPath)
                    copy.content[i].originalPath = newOriginalFile.absolutePath
                    copy.content[i].croppedPath = newCroppedFile.absolutePath

                }
                // Each page becomes original:cropped and pages are joined by commas, so two pages
                // give a:b,c:d.
                val allPaths = copy.content.joinToString(",") { "${it.originalPath}:${it.croppedPath}" }
                // Keyed by the new original path, which the loop has just written into each page.
                val croppedPoints = copy.content.associateTo(HashMap()) { it.originalPath to it.croppedPoints }

                val documentId = AppHelper.getSettings().documentId
                // Without a stored id, the documentFile field already held here is updated in
                // place.
                if (documentId > -1) {
                    documentFile = AppHelper.getDocumentFiles().getDocumentFile(documentId)
                }

                // A name set on this screen wins over the name carried in documentData.
                documentFile.name = if (documentName.isEmpty()) {
                    documentData.name
                } else {
                    documentName
                }

                // Splitting allPaths gives one label per page, each holding that page's
                // original:cropped pair.
                documentFile.labels = allPaths.split(",")
                documentFile.path = allPaths
                documentFile.croppedPoints = croppedPoints

                documentFile.updatedAt = AppState.getNetworkTime()
                documentFile.pageNumber = copy.content.size
                documentFile.fileExtension = 1


                // Settings are cleared only when the update does not return -1, so a failed write
                // keeps the stored id and name.
                if ((AppHelper.getDocumentFiles() as MessageDao).updateDocumentFile2(documentFile) != -1) {
                    hasUnsavedChanges = false
                    AppHelper.getSettings().documentName = ""
                    AppHelper.getSettings().documentId = -1
                    savedFileLive.postValue(documentFile)
                }

                loadingLive.postValue(false)

            } catch (e: Exception) {
                e.printStackTrace()
                loadingLive.postValue(false)
            }
        }


    }


    /**
     * Copies sourcePath into scannedDocumentsDir under file.name, overwriting any file of that
     * name. Errors are logged, the partial destination is removed and the error is rethrown.
     */
    internal fun copyToCache(sourcePath: String, file: File): File {

        val destinationFile = File(AppState.getScannedDocumentsDir(), file.name)

        // createNewFile returns false when the name already exists; the FileOutputStream opened
        // below then truncates that file, which is how it gets overwritten.
        destinationFile.createNewFile()
        var inputStream: FileInputStream? = null
        var outputStream: FileOutputStream? = null
        try {
            // Open the destination file for writing
            outputStream = FileOutputStream(destinationFile)
            // Open the source file for reading
            inputStream = FileInputStream(sourcePath)
            // Copy the content from the input stream to the output stream
            ByteStreams.copy(inputStream, outputStream)
            outputStream.flush()
        } catch (e: Exception) {
            e.printStackTrace()
            destinationFile.delete()
            throw e
        } finally {
            inputStream?.close()
            outputStream?.close()
        }
        return destinationFile

    }

    companion object {
        // The forms the Java and Kotlin callers use: an argument whose bit is set in mask takes its
        // default.

        @JvmStatic
        fun `deleteContent$default`(viewModel: DocumentEditViewModel, content: DocumentContent, insertFile: Boolean,
                                    deleteFromDb: Boolean, onDeleteSuccess: () -> Unit, mask: Int) =
            viewModel.deleteContent(content, if (mask and 2 != 0) false else insertFile,
                if (mask and 4 != 0) false else deleteFromDb, onDeleteSuccess)

        /**
         * For example, mask 6 forces both insertFile and deleteFromDb to false whatever was
         * passed, while mask 2 resets only insertFile.
         */
        @JvmStatic
        fun deleteContentWithDefaults(viewModel: DocumentEditViewModel, content: DocumentContent, insertFile: Boolean,
                                      deleteFromDb: Boolean, onDeleteSuccess: () -> Unit, mask: Int) =
            `deleteContent$default`(viewModel, content, insertFile, deleteFromDb, onDeleteSuccess, mask)

        /**
         * A null data also falls back to documentData, so mask 0 with null data still refreshes
         * the current document.
         */
        @JvmStatic
        fun refreshDocumentData(viewModel: DocumentEditViewModel, data: DocumentData?, mask: Int) =
            viewModel.refreshDocumentData(if (mask and 1 != 0 || data == null) viewModel.documentData else data)
    }

    // Appends " (n)" with the lowest free counter when the name is already taken
    fun uniqueFileName(name: String): String {
        var cursor: Cursor? = null
        val names = HashMap<String, Long?>()

        try {
            // Reads every DocumentFile row to collect taken names; a later row with the same name
            // only replaces the id, and only the presence of a name is tested.
            cursor = MessageDao.readDatabase.query("DocumentFile", null, null, null, null, null, null)
            if (cursor.moveToFirst()) {
                do {
                    val file = DocumentFile()
                    file.readFromCursor(cursor)
                    names[file.name] = file.id
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.message
            // On any read failure the map is emptied, so the requested name is returned unchanged.
            names.clear()
        } finally {
            cursor?.close()
        }

        var result = name
        if (names[name] != null) {
            var index = 1
            var candidate: String

            // Counting starts at 1: with Scan and Scan (1) both taken, the loop tries Scan (1) and
            // then returns Scan (2).
            do {
                candidate = "$name ($index)"
                ++index
            } while (names[candidate] != null)

            result = candidate
        }

        return result
    }



}
