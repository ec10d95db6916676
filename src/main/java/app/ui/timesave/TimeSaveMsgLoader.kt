/*
 * Reads the time-save count on the IO dispatcher and publishes it to the view model's LiveData on
 * the calling context. Other errors are logged, while cancellation is rethrown.
 */
package app.ui.timesave

import app.database.AppHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TimeSaveMsgLoader(
    private val viewModel: TimeSaveViewModel
) {
    
    suspend operator fun invoke() {
        try {
            val count = withContext(Dispatchers.IO) {
                AppHelper.getTimeSaveStore().getTimeSaveCount()
            }
            
            viewModel.timeLiveData.value = count
            
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            e.printStackTrace()
        }
    }

}
