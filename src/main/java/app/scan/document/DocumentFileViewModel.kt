/*
 * Holds the state of a scanned-document list screen and turns stored DocumentFile records into the
 * layout items the list shows. The display settings (sortType, viewType, viewMode, showHeader) are
 * plain fields that buildItems and the sorting and reload jobs read. Results reach observers
 * through LiveData: document and grouped-item holders, a loading flag, a password-saved flag and
 * the RecentFile entries to share. Deletion, sharing, password saving, sorting and view-type
 * reloads are launched in viewModelScope on the IO dispatcher. Callers therefore get results only
 * through LiveData posts or, for deletion, a callback on the main thread, while the companion
 * exposes static forwards for Java callers.
 */
package app.scan.document

import android.content.Context
import androidx.core.net.toUri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.database.AppHelper
import app.database.MessageDao
import app.media.files.MediaFileUtils
import app.scan.layout.DocumentLayoutItem
import app.scan.layout.HeaderLayoutItem
import app.scan.layout.LayoutItem
import app.scan.layout.SortedLayoutItem
import app.ui.document.SortOrder
import app.util.AppState
import com.galdarel.messenger.R
import com.galdarel.messenger.data.db.table.DocumentFile
import com.galdarel.messenger.data.db.table.RecentFile
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DocumentFileViewModel : ViewModel() {

    /**
     * Current sort key, compared against SortOrder values. buildItems copies it into every item it
     * builds, and sortDocuments overwrites it.
     */
    @JvmField
    var sortType = SortOrder.DATE_EDITED.value
    /**
     * Current layout mode, which starts in row mode. changeViewType overwrites it, and buildItems
     * copies it into the sort header.
     */
    @JvmField
    var viewType = LayoutMode.ROW.value
    @JvmField
    var showHeader = true
    @JvmField
    var viewMode = DocumentViewMode.VIEW.value
    @JvmField
    val groupedFiles: MutableLiveData<Pair<Int, List<LayoutItem>>> = MutableLiveData()
    @JvmField
    val isLoading = MutableLiveData<Boolean>()
    @JvmField
    val documents = MutableLiveData<List<DocumentLayoutItem>>()
    @JvmField
    val passwordUpdated = MutableLiveData<Boolean>()
    /**
     * Receives a list with one RecentFile after doShareSingle produces a PDF.
     */
    @JvmField
    var recentFiles = MutableLiveData<List<RecentFile>>()
    @JvmField
    var files: Array<File> = arrayOf()
    @JvmField
    var groups: ArrayList<LayoutItem> = ArrayList()
    @JvmField
    var items: ArrayList<DocumentLayoutItem> = ArrayList()

    /**
     * Replaces the list reference itself rather than copying it, so later changes made through
     * value are seen through groups.
     */
    fun setGroups(value: ArrayList<LayoutItem>) {
        groups = value
    }

    /**
     * When documents is empty, returns an empty-state header on its own. Otherwise, when selected
     * is false, a sort header carrying sortType and viewType comes first, followed by one
     * DocumentLayoutItem per document. Three documents therefore give four items when unselected
     * and three when selected.
     */
    fun buildItems(documents: List<DocumentFile>, selected: Boolean, viewMode: Int): ArrayList<LayoutItem> {
        val listItems = ArrayList<LayoutItem>()
        if (documents.isNotEmpty()) {
            if (!selected) {
                listItems.add(SortedLayoutItem().also {
                    it.sortField = sortType
                    it.displayMode = viewType
                })
            }
            documents.forEach { document ->
                listItems.add(DocumentLayoutItem(
                    DocumentFile().also {
                        // Only the first preview entry derived from the path is used; with none,
                        // the thumbnail stays null. Decoding runs on the thread that called
                        // buildItems.
                        val previewPair = document.path.toPreviewPath().firstOrNull()
                        val previewPath = previewPair?.second
                        val previewFile = previewPath?.let { File(it) }
                        val previewFilePath = previewFile?.let { file -> MediaFileUtils.decodeBitmap(file) }
                        it.id = document.id
                        it.name = document.name
                        it.path = document.path
                        it.thumbnail = previewFilePath
                        it.pageNumber = document.pageNumber
                        it.createdAt = document.createdAt
                        it.updatedAt = document.updatedAt
                        it.filePassword = document.filePassword
                        // The input document gets an empty map when it has none, so the copy and
                        // the source share the same non-null map.
                        if (document.croppedPoints == null) { document.croppedPoints = HashMap() }
                        it.croppedPoints = document.croppedPoints
                    }
                ).also {
                    it.viewMode = viewMode
                    it.selected = selected
                    it.sortType = sortType
                })
            }
        } else {
            listItems.add((HeaderLayoutItem()))
        }
        return listItems
    }

    /**
     * Removes each item's database row and every file named in its path, then calls onSuccess on
     * the main thread. An exception stops the loop at that item, and onSuccess is then never
     * called.
     */
    fun deleteDocuments(data: List<DocumentLayoutItem>, onSuccess: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                data.forEach { item ->
                    val document = item.data
                    // Clears the document selection stored in settings when the deleted document
                    // is the one it names.
                    if (document.id == AppHelper.getSettings().documentId) {
                        AppHelper.getSettings().documentId = -1
                        AppHelper.getSettings().documentName = ""
                    }
                    (AppHelper.getDatabaseStore() as MessageDao).deleteDocumentFile(document.id)
                    // The path holds comma-separated entries whose parts are colon-separated, and
                    // every part is deleted: "a:b,c:d" deletes a, b, c and d.
                    document.path.split(",").map { it.split(":") }.flatten().forEach { MediaFileUtils.deletePath(it) }
                }
                withContext(Dispatchers.Main) { onSuccess() }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds a PDF from the document's pages and posts it to recentFiles as a single RecentFile.
     * isLoading stays true for the whole job and is reset on both success and failure.
     */
    fun doShareSingle(context: Context, documentFile: DocumentFile) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                isLoading.postValue(true)
                // Clean before create
                MediaFileUtils.clearScannedPdfs(context)
                // Create pdf directory
                val root = File(context.filesDir.toString() + "/scanned_documents/pdf")
                if (!root.exists()) { root.mkdir() }
                // Get page files
                val indexes = documentFile.path.split(",").map { it.split(":").last() }
                // create file
                val fileName = context.getString(R.string.pdf_file_name, AppState.getNetworkTime().toString() + UUID.randomUUID().toString())
                val file = indexes.createPdf(root, fileName)
                // If no PDF was produced, nothing is posted and only the loading flag is cleared.
                if (file != null) {
                    // A non-empty password makes the shared file an encrypted copy, written with
                    // that password to a temporary file; otherwise the plain PDF itself is shared.
                    if (documentFile.filePassword.isNotEmpty()) {
                        // create locked file
                        val temporaryFileName = context.getString(R.string.locked_pdf_file_name, AppState.getNetworkTime().toString() + UUID.randomUUID().toString())
                        val temporaryFile = context.createTempFile(temporaryFileName)
                        context.encryptPdf(file.toUri(), temporaryFile.absolutePath, documentFile.filePassword)
                        // share locked file
                        val lockedFile = RecentFile().also {
                            // The display name comes from the document's name, not from the
                            // generated temporary name.
                            it.fileName = context.getString(R.string.pdf_file_name, documentFile.name)
                            it.localPath = temporaryFile.path
                            it.fileSize = temporaryFile.length()
                            it.fileStatus = 1
                            it.updateFileType(temporaryFile)
                            it.fileDateModify = temporaryFile.lastModified()
                            it.time = AppState.getNetworkTime()
                            it.fileExtension = 2
                        }
                        recentFiles.postValue(listOf(lockedFile))
                    } else {
                        // share
                        val recentFile = RecentFile().also {
                            it.fileName = context.getString(R.string.pdf_file_name, documentFile.name)
                            it.localPath = file.path
                            it.fileSize = file.length()
                            it.fileStatus = 1
                            it.updateFileType(file)
                            it.fileDateModify = file.lastModified()
                            it.time = AppState.getNetworkTime()
                            it.fileExtension = 2
                        }
                        recentFiles.postValue(listOf(recentFile))
                    }
                }
                isLoading.postValue(false)
            } catch (e: Exception) {
                e.printStackTrace()
                isLoading.postValue(false)
            }
        }
    }

    /**
     * Stores the new mode before the reload job is launched on the IO dispatcher, and passes
     * selected through to that job.
     */
    fun changeViewType(viewType: Int, selected: Boolean = false) {
        this.viewType = viewType
        viewModelScope.launch(Dispatchers.IO) {
            InitScanDocumentFile(this@DocumentFileViewModel, selected, null).invokeSuspend(Unit)
        }
    }

    /** Shares one document as a PDF (doShareSingle). */
    fun shareSingle(context: Context, documentFile: DocumentFile) = doShareSingle(context, documentFile)

    companion object {
        // The forms the Java handlers call: an argument whose bit is set in mask takes its default.

        @JvmStatic
        fun `changeViewType$default`(viewModel: DocumentFileViewModel, viewType: Int, selected: Boolean, mask: Int) =
            viewModel.changeViewType(viewType, if (mask and 2 != 0) false else selected)

        // Java entry point without a default: it forwards mask unchanged, so mask 2 makes selected
        // false and mask 0 keeps the caller's value.
        @JvmStatic
        fun changeViewType(viewModel: DocumentFileViewModel, viewType: Int, selected: Boolean, mask: Int) =
            `changeViewType$default`(viewModel, viewType, selected, mask)

        @JvmStatic
        fun buildItems(viewModel: DocumentFileViewModel, documents: List<DocumentFile>, selected: Boolean, viewMode: Int) =
            viewModel.buildItems(documents, selected, viewMode)
    }

    /**
     * The password is set on the object at once, before the database update runs. passwordUpdated
     * is posted true only when the update result is not -1, and nothing is posted otherwise.
     */
    fun setFilePassword(documentFile: DocumentFile, password: String) {
        documentFile.filePassword = password
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val result = (AppHelper.getDatabaseStore() as MessageDao).updateDocumentFile(documentFile)
                if (result != -1) passwordUpdated.postValue(true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Saves the new key and launches the matching sort job on IO. A value that matches none of the
     * three orders still updates sortType but starts no job.
     */
    fun sortDocuments(sortOrder: Int, selected: Boolean) {
        sortType = sortOrder
        when {
            sortOrder == SortOrder.DATE_EDITED.value -> {
                viewModelScope.launch(Dispatchers.IO) {
                    SortByDateEdited(this@DocumentFileViewModel, selected, null).invokeSuspend(Unit)
                }
            }
            sortOrder == SortOrder.DATE_CREATED.value -> {
                viewModelScope.launch(Dispatchers.IO) {
                    SortByDateCreated(this@DocumentFileViewModel, selected, null).invokeSuspend(Unit)
                }
            }
            sortOrder == SortOrder.TITLE.value -> {
                viewModelScope.launch(Dispatchers.IO) {
                    SortByTitle(this@DocumentFileViewModel, selected, null).invokeSuspend(Unit)
                }
            }
        }
    }
}
