/*
 * Loads a stored document by id, turns its comma-separated page paths into page entries tagged
 * portrait or landscape, and saves a password onto the loaded record. getDocumentFile reads the
 * record on the IO dispatcher, keeps it in documentFile, then hands its paths to getContentData,
 * which reports results through a callback on the main thread. setFilePassword changes and
 * persists whatever documentFile holds, so getDocumentFile has to finish first or a blank default
 * record is written.
 */
package app.scanDocument.review.listeners

import android.graphics.BitmapFactory
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.database.AppHelper
import com.galdarel.messenger.data.db.table.DocumentFile
import com.galdarel.messenger.data.db.table.RecentFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DocumentReviewViewModel() : ViewModel() {
    @JvmField
    val loading: MutableLiveData<Boolean> = MutableLiveData()
    @JvmField
    val error: MutableLiveData<Boolean> = MutableLiveData()

    @JvmField
    var documentFile = DocumentFile()

    @JvmField
    val passwordSaved: MutableLiveData<Boolean> = MutableLiveData()

    @JvmField
    var position = -1
    @JvmField
    var recentFile: MutableLiveData<RecentFile> = MutableLiveData()

    /**
     * Failures are only logged, and passwordSaved is never set to false, so observers see only
     * successful saves.
     */
    fun setFilePassword(password: String) {
        documentFile.filePassword = password

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val status = AppHelper.getMessageDao().updateDocumentFile(documentFile)
                if (status != -1) {
                    // postValue is used because this runs on an IO thread, not the main thread.
                    passwordSaved.postValue(true)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                ex.printStackTrace()
            }
        }
    }

    fun getContentData(
        paths: List<String>, onSuccess: (List<ViewDocumentContent>) -> Unit
    ) {
        viewModelScope.launch {
            try {
                val content = withContext(Dispatchers.IO) {
                    val items: ArrayList<ViewDocumentContent> = ArrayList()
                    for (path in paths) {
                        // Use the part after ':' when the entry has one
                        val contentPath = path.split(":")
                        // "x:/a/p.jpg" gives "/a/p.jpg", "/a/p.jpg" stays as is, and "a:b:c" gives
                        // only "b".
                        val file = if (contentPath.size == 1) contentPath[0] else contentPath[1]

                        // The whole image is decoded only to read its size.
                        val bitmap = BitmapFactory.decodeFile(file)

                        // An unreadable file (null bitmap) counts as portrait, and a square
                        // 500x500 image counts as landscape because 500 < 500 is false.
                        val portrait = bitmap == null || bitmap.width < bitmap.height
                        items.add(ViewDocumentContent(file, portrait))

                    }
                    items
                }
                // viewModelScope runs on the main dispatcher, so onSuccess can touch views.
                onSuccess(content)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    fun getDocumentFile(fileId: Long, onLoadCallback: ((List<ViewDocumentContent>) -> Unit)?) {
        viewModelScope.launch {
            try {
                val documentFile = withContext(Dispatchers.IO) {
                    AppHelper.getMessageDao().getDocumentFile(fileId)
                }
                // The loaded record replaces documentFile before the id check, so a record with id
                // -1 also replaces it.
                this@DocumentReviewViewModel.documentFile = documentFile
                // When the id is -1 or lower, onLoadCallback is never called.
                if (documentFile.id > -1) {
                    getContentData(
                        documentFile.path.split(",")
                    ) {
                        onLoadCallback?.invoke(it)
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Data-class equality on path and isPort drives the adapter's selection lookups.
     */
    data class ViewDocumentContent(
        val path: String,
        val isPort: Boolean
    )
}
