package app.media.crop

import android.content.Intent
import com.galdarel.messenger.ui.media.crop.CropActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Hands a finished crop to CropActivity from the activity's lifecycle scope (see CropCallback):
 * the picture is scaled, rewritten and returned to the caller by handleCropResult.
 */
class CropResultJob(
    private val data: Intent?,
    private val activity: CropActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.handleCropResult(data)
    }
}
