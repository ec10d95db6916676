/*
 * Reacts to the chat send button through one invoke call, whose Boolean argument picks between two
 * paths. With true, it calls toggleAttachment when the record container is not selected, blockTime
 * is not positive, the conversation type is not 9 and the edit view is hidden. Otherwise it sends
 * the typed text as an edit, a reply or a new message through the fragment's messageViewModel.
 * With false, it plays a short vibration and, under the same conditions, shows the picker or first
 * requests the audio and phone permissions. All the state it reads lives on the fragment and its
 * bindings.
 */
package app.chat.item

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.text.TextUtils
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import app.ui.util.PermissionUtils
import app.ui.interaction.DialogHelper

import com.galdarel.messenger.R
import com.galdarel.messenger.ui.chat.item.ItemChatFragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.chat.item.blockTime

/**
 * Implements Function2, so an instance can be passed wherever a (Boolean, View) -> Unit callback
 * is expected; it holds only the fragment and keeps no state of its own.
 */
internal class SendButtonListener(private val fragment: ItemChatFragment) : Function2<Boolean, View, Unit> {
    companion object {
        /**
         * Scrolls to itemCount - 1, the last adapter position, so with 12 items the list scrolls
         * to position 11.
         */
        private fun clearInputAndScroll(fragment: ItemChatFragment) { //after send message
            fragment.chatBinding().edtMessage.setText("")
            fragment.getMainBinding().rvMessages.scrollToPosition(fragment.adapter.itemCount - 1)
        }
    }

    override fun invoke(pressed: Boolean, v: View) {
        if (pressed) {
            // All four checks must pass for the button to act as the attachment toggle; if any one
            // fails, control falls through to the send logic below.
            if (!fragment.chatBinding().rlContainerRecord.isSelected
                && fragment.messageViewModel.conversation.blockTime <= 0
                && fragment.messageViewModel.conversation.type != 9
                && fragment.viewEditMessage?.visibility != View.VISIBLE
            ) {
                fragment.hideKeyboard2()
                // Dispatchers.Unconfined starts toggleAttachment on the calling thread at once and
                // only moves it elsewhere after its first suspension.
                fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Unconfined) {
                    fragment.toggleAttachment(v)
                }
                // Returning here keeps the typed text from also being sent in the same call.
                return
            }
            fragment.callOverlayBinding?.content?.visibility = View.GONE
            val mesBody = fragment.getMainBinding().edtMessage.text.toString()
            if (mesBody.isNotEmpty()) {
                // Edit mode is checked before reply mode, and only one of the three branches runs
                // per call.
                if (fragment.viewEditMessage?.hasEditMessage() == true) {
                    // Unchanged text sends nothing, but the edit state and the input are still
                    // cleared below.
                    if (mesBody != fragment.viewEditMessage?.message?.body) {
                        val viewModel = fragment.messageViewModel
                        val message = fragment.viewEditMessage!!.message
                        // trims every control character and space, not only whitespace
                        val content = mesBody.trim { it <= ' ' }
                        if (!TextUtils.isEmpty(content)) {
                            val conversation = viewModel.conversation
                            // A negative conversation id skips the edit request; the reply
                            // branches use the same guard.
                            if (conversation.id >= 0L) {
                                viewModel.viewModelScope.launch(Dispatchers.Unconfined) {
                                    viewModel.postEditMessage(message, conversation, content)
                                }
                            }
                        }
                    }
                    fragment.viewEditMessage?.setEditMessage(null)
                    fragment.getMainBinding().edtMessage.setText("")
                } else if (fragment.viewEditMessage?.hasReplyMessage() == true) {
                    when {
                        // A quoted cmd of 17 or 18 selects postReply; any other cmd, including a
                        // null message, falls to postReplyOfReply.
                        fragment.viewEditMessage?.message?.cmd == 17 || fragment.viewEditMessage?.message?.cmd == 18 -> {
                            val viewModel = fragment.messageViewModel
                            val message = fragment.viewEditMessage!!.message
                            val content = mesBody.trim { it <= ' ' }
                            // Unlike the edit path, replies also require canSend() to return true.
                            if (!TextUtils.isEmpty(content) && viewModel.canSend() && viewModel.conversation.id >= 0L) {
                                viewModel.viewModelScope.launch(Dispatchers.Unconfined) {
                                    viewModel.postReply(message, content)
                                }
                            }
                        }
                        else -> {
                            val viewModel = fragment.messageViewModel
                            val message = fragment.viewEditMessage!!.message
                            val content = mesBody.trim { it <= ' ' }
                            if (!TextUtils.isEmpty(content) && viewModel.canSend() && viewModel.conversation.id >= 0L) {
                                viewModel.viewModelScope.launch(Dispatchers.Unconfined) {
                                    viewModel.postReplyOfReply(message, content)
                                }
                            }
                        }
                    }
                    // The reply state and the input are reset whether or not the reply was
                    // actually posted.
                    fragment.viewEditMessage?.setReplyMessage(null, null)
                    fragment.getMainBinding().edtMessage.setText("")
                } else {
                    val viewModel = fragment.messageViewModel
                    val content = fragment.getMainBinding().edtMessage.text.toString().trim { it <= ' ' }
                    val conversation = viewModel.conversation
                    // A conversation of type 8 posts nothing, yet the input is still cleared
                    // below.
                    if (content.isNotEmpty() && conversation.type != 8) {
                        viewModel.viewModelScope.launch(Dispatchers.Unconfined) {
                            viewModel.postMessage(conversation, content)
                        }
                    }
                    // The clearing runs on a later turn of mainHandler's looper, after content has
                    // already been captured for postMessage.
                    fragment.mainHandler.post {
                        clearInputAndScroll(fragment)
                    }
                }
            }
        } else {
            val mContext = fragment.requireContext()
            // short haptic feedback, skipped while another one is running
            if (!DialogHelper.touchActive) {
                DialogHelper.touchActive = true
                // From API 31 (S) the vibrator comes from VibratorManager; older versions use
                // VIBRATOR_SERVICE directly.
                val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    (mContext.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
                } else {
                    mContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                }
                // Plays one 200 ms pulse at the default amplitude.
                vibrator.vibrate(VibrationEffect.createOneShot(200L, VibrationEffect.DEFAULT_AMPLITUDE))
                DialogHelper.touchActive = false
            }
            if (!fragment.chatBinding().rlContainerRecord.isSelected) {
                if (fragment.messageViewModel.conversation.blockTime <= 0 && fragment.messageViewModel.conversation.type != 9 && fragment.viewEditMessage?.visibility != View.VISIBLE) {
                    // When isHostReady() returns true, only this message is shown and no overlay
                    // or picker opens.
                    if (fragment.isHostReady()) fragment.showMessageRes(R.string.can_not_action_becase_in_other_call)
                    else {
                        fragment.hideKeyboard2()
                        // The overlay becomes visible before the permission check, so it shows
                        // even while permissions are still being requested.
                        fragment.callOverlayBinding?.content?.visibility = View.VISIBLE
                        if (PermissionUtils.hasPermissions(fragment.requireContext(), *PermissionUtils.audioPhonePermissions)) {
                            fragment.showPicker()
                        } else {
                            // The outcome arrives in the activity's permission callback with
                            // request code 101.
                            ActivityCompat.requestPermissions(fragment.requireActivity(), PermissionUtils.audioPhonePermissions, 101)
                        }
                    }
                }
            }
        }
    }
}
