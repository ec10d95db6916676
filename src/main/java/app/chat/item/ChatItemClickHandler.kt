/*
 * Handles a tap on a chat item, and can be passed wherever a (ChatContentBaseDto, View) -> Unit
 * callback is expected. Only MessageDto items react: the fragment shows its message options
 * anchored to the tapped view, and then the device gives a short buzz.
 */
package app.chat.item

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.View
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.MessageDto
import app.ui.interaction.DialogHelper
import com.galdarel.messenger.ui.chat.item.ItemChatFragment

internal class ChatItemClickHandler(
    private val fragment: ItemChatFragment
) : (ChatContentBaseDto, View) -> Unit {

    override fun invoke(dto: ChatContentBaseDto, view: View) {
        if (dto is MessageDto) {
            fragment.showMessageOptions(dto, view)
            val context = fragment.requireContext()
            // Short haptic feedback, skipped while another vibration is being started
            if (!DialogHelper.touchActive) {
                DialogHelper.touchActive = true
                // On Android 12 (S) and later the vibrator is VibratorManager's default one, and
                // older versions take the VIBRATOR_SERVICE system service directly.
                val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    (context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
                } else {
                    context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                }
                vibrator.vibrate(VibrationEffect.createOneShot(50L, VibrationEffect.DEFAULT_AMPLITUDE))
                DialogHelper.touchActive = false
            }
        }
    }
}
