/*
 * Loads, on the IO dispatcher, the sound names for one ringtone type and the current selection to
 * display, then posts both as a pair to the view model's list data. Type 0 reads background music
 * and the account's call ringtone setting; type 1 reads notification sounds and the message
 * ringtone setting.
 */
package app.ui.ringtone

import android.text.TextUtils
import app.database.AppHelper
import app.ui.util.AppUtils
import app.util.AppState
import com.galdarel.messenger.MainApplication
import com.galdarel.messenger.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetAllRingtoneJob(private val viewModel: RingtoneViewModel, private val type: Int) {

    suspend fun invokeSuspend() {
        val ringtone = withContext(Dispatchers.IO) {
            val names = ArrayList<String>()
            // Any other type leaves the name list empty.
            when (type) {
                0 -> {
                    names.addAll(AppUtils.getBackgroundMusic(MainApplication.context).keys)
                }
                1 -> {
                    names.addAll(AppUtils.getNotificationSounds(MainApplication.context).keys)
                }
            }
            // An empty stored preference, or a type other than 0 or 1, shows the default label
            // string instead.
            val type4Display = if (type == 0) {
                AppHelper.getSettings().getCallRingtonePref(
                    AppUtils.formatString(
                        R.string.key_call_ringtone,
                        AppState.getAccountName()
                    )
                ).let {
                    if (TextUtils.isEmpty(it)) MainApplication.context.getString(R.string.str_default) else it
                }
            } else if (type == 1) {
                AppHelper.getSettings().getMsgRingtonePref(
                    AppUtils.formatString(
                        R.string.key_msg_ringtone,
                        AppState.getAccountName()
                    )
                ).let {
                    if (TextUtils.isEmpty(it)) MainApplication.context.getString(R.string.str_default) else it
                }
            } else {
                MainApplication.context.getString(R.string.str_default)
            }
            return@withContext Pair(names.toList(), type4Display)
        }
        // Set after withContext returns, so this runs back on the caller's dispatcher, not the IO
        // thread.
        viewModel.ringtoneListData.value =
            Pair(ringtone.first, ringtone.second ?: "")
    }
}
