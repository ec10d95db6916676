/*
 * Reads the saved app-lock time off the main thread and posts it into selectedTime.
 */
package app.autolock

import app.database.AppHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AutoLockViewModel.getTimeAppLockCurrent() {
    val value = withContext(Dispatchers.IO) {
        AppHelper.getSettings().getAppLockTime()
    }
    selectedTime.value = value
}
