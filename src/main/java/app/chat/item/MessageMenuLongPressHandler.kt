/*
 * Handles a long press on a chat row. For MessageDto items it plays a 50 ms haptic tick and then
 * asks the fragment to show the message menu; any other item type is ignored.
 */
package app.chat.item

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.View

import com.galdarel.messenger.ui.chat.item.ItemChatFragment

import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.MessageDto
import app.ui.interaction.DialogHelper

class MessageMenuLongPressHandler(
    private val chatFragment: ItemChatFragment
) : (ChatContentBaseDto, View) -> Unit {
    override fun invoke(
        dto: ChatContentBaseDto,
        view: View
    ) {
        if (dto is MessageDto) {
            // requireContext throws IllegalStateException if the fragment is not attached.
            val context = chatFragment.requireContext()
            if (!DialogHelper.touchActive){
                DialogHelper.touchActive = true
                // From API S the vibrator comes from VibratorManager; older releases use the
                // deprecated VIBRATOR_SERVICE, hence the suppression.
                @Suppress("DEPRECATION") val vibrator : Vibrator =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        val vibratorManager =
                            context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                        vibratorManager.defaultVibrator
                    } else {
                        context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    }
                vibrator.vibrate(
                    VibrationEffect.createOneShot(
                        50,
                        VibrationEffect.DEFAULT_AMPLITUDE
                    )
                )
                DialogHelper.touchActive = false
            }
            // The menu opens even when touchActive was already set; only the vibration is skipped.
            chatFragment.showMessageMenu(dto, view)
        }
    }
}
