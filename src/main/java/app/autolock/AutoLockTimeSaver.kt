/*
 * Writes the chosen app-lock time on the IO dispatcher, then signals dismissal.
 */
package app.autolock

import app.database.AppHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AutoLockViewModel.saveTimeAppLock(time: Int) {
    try {
        withContext(Dispatchers.IO) {
            AppHelper.getSettings().setAppLockTime(time)
        }
        // Reached only if the write did not throw.
        dismissEvent.value = true
    } catch (e: Exception){
        e.printStackTrace()
    }
}
