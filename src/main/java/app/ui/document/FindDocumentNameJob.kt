/*
 * Checks off the main thread whether any listed document matches the given name
 * case-insensitively, then hands the result to the callback.
 */
package app.ui.document

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

class FindDocumentNameJob(
    private val callback: (Boolean) -> Unit,
    private val scope: DocumentViewModel,
    private val name: String
) {

    suspend fun invokeSuspend() {
        val isExists = withContext(Dispatchers.IO) {
            var size = 0
            for (item in scope.documents) {
                // Only the searched name is trimmed, so a stored name with surrounding spaces
                // never matches.
                if (item.name.lowercase(Locale.ROOT)
                        .equals(name.lowercase(Locale.ROOT).trim())
                ) {
                    size++
                }
            }
            // true when a document with the same name (case-insensitive, trimmed) already exists
            return@withContext size > 0
        }.also { callback.invoke(it) }
    }
}
