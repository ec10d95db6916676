/*
 * Reads the stored file save time on the IO dispatcher and publishes it to the view model's live
 * data. Failures are printed and swallowed, except cancellation, which is rethrown.
 */
package app.ui.timesave

import app.database.AppHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TimeSaveFileLoadJob(private val viewModel: TimeSaveViewModel) {

    suspend fun invokeSuspend() {
        try {
            val time = withContext(Dispatchers.IO) {
                AppHelper.getSettings().getTimeSaveFile()
            }
            viewModel.timeLiveData.value = time
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            e.printStackTrace()
        }
    }
}
