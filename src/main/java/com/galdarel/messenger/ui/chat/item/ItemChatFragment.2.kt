package com.galdarel.messenger.ui.chat.item

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.library.ui.ViewExtra
import com.android.library.ui.sticker.StickerItemFragment
import com.galdarel.messenger.R
import com.galdarel.messenger.base.BaseFragmentKtx
import com.galdarel.messenger.data.db.table.Contacts
import com.galdarel.messenger.data.db.table.Conversation
import com.galdarel.messenger.data.db.table.HistoryCall
import com.galdarel.messenger.ui.bottemsheetdialog.bottomsheetReaction.ListReactionBottomDialogFragment
import com.galdarel.messenger.ui.calling.CallingActivity
import com.galdarel.messenger.ui.customview.PreCachingLayoutManager
import com.galdarel.messenger.ui.customview.ViewEditMessage
import com.galdarel.messenger.ui.customview.viewpicker.ViewPicker
import com.galdarel.messenger.ui.videoCall.VideoCallActivity
import app.database.AppHelper
import app.client.core.data.AppStore
import app.ui.binding.ThreeColumnBinding
import app.ui.binding.DualLayoutImageTextBinding
import app.ui.binding.RelativeImageTextBinding
import app.ui.binding.AnimatedRowBinding
import app.client.core.util.ViewUtils
import app.ui.util.AppUtils
import app.chat.item.ChatFragmentCallbacks
import app.chat.item.ChatFragmentClickListener
import app.chat.item.ChatFragmentClickListener2
import app.chat.item.ChatClickListener
import app.chat.item.EmptyClickListener
import app.chat.item.ForwardClickListener
import app.client.core.ui.chat.item.MessageViewModel
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.MessageDto
import ui.chat.presenter.audio.RecordingManager
import ui.chat.presenter.audio.AudioRecorder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.util.ArrayList

class ItemChatFragment :
	BaseFragmentKtx(),
	TextView.OnEditorActionListener,
	ViewExtra.SoftKeyboardListener,
	ViewPicker.PickerCallback,
	ViewEditMessage.OnActionViewListener,
	StickerItemFragment.StickerSelectListener,
	ChatFragmentCallbacks,
	View.OnClickListener,
	ViewPicker.PollCallback,
	ViewPicker.ShareContactCallback {

    /**
     * Selects whether startPendingCall reads historyCall or contact.
     */
    enum class ContactSource {
        UNKNOWN,
        CONTACT,
        HISTORY_CALL
    }

    enum class AttachmentKind {
        STICKER,
        TOP_FILE,
        OTHER
    }

	var chatFlags: Int = 0
	var searchKeyword: String? = null
	var linearLayoutManager: LinearLayoutManager? = null
	var historyCall: HistoryCall? = null
	var contact: Contacts? = null
	var binding: RelativeImageTextBinding? = null
	var headerBinding: ThreeColumnBinding? = null
	var callOverlayBinding: AnimatedRowBinding? = null
	var toolbarBinding: DualLayoutImageTextBinding? = null

	var voiceRecorder: AudioRecorder? = null

	var isSpeakerOn: Boolean = false
	var layoutManager: PreCachingLayoutManager? = null

	var pickerView: ViewPicker? = null

	var reactionDialog: ListReactionBottomDialogFragment? = null
	lateinit var messageViewModel: MessageViewModel

	var isLoading: Boolean = false
	val chatId: Long = 0
	var selectedItems: MutableList<ChatContentBaseDto?> = ArrayList()
	var callSource: ContactSource? = null

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment. It
	 * is registered with each RecordingManager started by toggleVoiceRecording.
	 */
	private val encodingHandler: Handler = object : Handler() {
	}

	fun setSelectionMode(selectionMode: Boolean) {
        if (selectionMode) {
            // The header and footer are inflated once and reused until selection mode is turned
            // off.
            if (binding == null) {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_header_select_message, null, false)
                val ivCloseSelected = view.findViewById<AppCompatImageView>(R.id.iv_close_selected)
                    ?: throw NullPointerException("Missing required view with ID: ivCloseSelected")
                val rlHeaderSelected = view.findViewById<RelativeLayout>(R.id.rl_header_selected)
                    ?: throw NullPointerException("Missing required view with ID: rlHeaderSelected")
                val tvCountSelected = view.findViewById<AppCompatTextView>(R.id.tv_count_selected)
                    ?: throw NullPointerException("Missing required view with ID: tvCountSelected")
                binding = RelativeImageTextBinding(view as RelativeLayout, ivCloseSelected, rlHeaderSelected, tvCountSelected)
                val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                getMainBinding().headerContainer.addView(binding?.root, layoutParams)
                binding?.root?.visibility = View.GONE
            }
            binding?.icon?.setOnClickListener(ChatFragmentClickListener2(this))
            val ctx: Context = requireContext()
            // Footer with the actions for the selected messages
            if (headerBinding == null) {
                val view = LayoutInflater.from(ctx).inflate(R.layout.layout_footer_select_message, null, false)
                val clActionSelected = view.findViewById<ConstraintLayout>(R.id.cl_action_selected)
                    ?: throw NullPointerException("Missing required view with ID: clActionSelected")
                val llDelete = view.findViewById<LinearLayout>(R.id.ll_delete)
                    ?: throw NullPointerException("Missing required view with ID: llDelete")
                val llForward = view.findViewById<LinearLayout>(R.id.ll_forward)
                    ?: throw NullPointerException("Missing required view with ID: llForward")
                val llSaveMessage = view.findViewById<LinearLayout>(R.id.ll_save_message)
                    ?: throw NullPointerException("Missing required view with ID: llSaveMessage")
                val viewLine = view.findViewById<View>(R.id.view_line)
                    ?: throw NullPointerException("Missing required view with ID: viewLine")
                headerBinding = ThreeColumnBinding(view as ConstraintLayout, clActionSelected, llDelete, llForward, llSaveMessage, viewLine)
                val layoutParams2 = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    ViewUtils.getDimensionPixelSize(ctx, R.dimen.size_height_chat_control)
                )
                getMainBinding().rootLayout.addView(headerBinding?.rootLayout, layoutParams2)
                headerBinding?.rootLayout?.visibility = View.GONE
                // The clone keeps the existing constraints of rootLayout. The footer is added
                // first, because only children of rootLayout can be constrained. The footer then
                // sits full width directly above chatControl.
                val set = ConstraintSet()
                set.clone(getMainBinding().rootLayout)
                set.connect(headerBinding?.rootLayout!!.id, ConstraintSet.START, getMainBinding().rootLayout.id, ConstraintSet.START)
                set.connect(headerBinding?.rootLayout!!.id, ConstraintSet.END, getMainBinding().rootLayout.id, ConstraintSet.END)
                set.connect(headerBinding?.rootLayout!!.id, ConstraintSet.BOTTOM, getMainBinding().chatControl.id, ConstraintSet.TOP)
                set.applyTo(getMainBinding().rootLayout)
            }
            headerBinding?.contentLayout?.setOnClickListener(EmptyClickListener())
            headerBinding?.rightLayout?.setOnClickListener(ForwardClickListener(this))
            headerBinding?.centerLayout?.setOnClickListener(ChatFragmentClickListener(this))
            headerBinding?.leftLayout?.setOnClickListener(ChatClickListener(this))
            binding?.contentLayout?.visibility = View.VISIBLE
            getSecondaryBinding().contentLayout.visibility = View.GONE
            headerBinding?.contentLayout?.visibility = View.VISIBLE
        } else {
            binding?.contentLayout?.visibility = View.GONE
            getSecondaryBinding().contentLayout.visibility = View.VISIBLE
            // Both views are removed and their bindings nulled, so the next entry into selection
            // mode inflates them again. The selection is cleared with them.
            getMainBinding().rootLayout.removeView(headerBinding?.rootLayout)
            getMainBinding().headerContainer.removeView(binding?.root)
            binding = null
            headerBinding = null
            selectedItems.clear()
        }
    }

	fun toggleVoiceRecording() {
		// A running recording is paused and handed to the encoder, otherwise recording starts
		if (voiceRecorder!!.recordingThread != null) {
			voiceRecorder?.active = true
			releaseCallListener("pause", false)
			val encodings = RecordingManager(requireContext())
			encodings.startRecording(
				voiceRecorder!!.fileSource.getFile(),
				voiceRecorder!!.fileUri,
				voiceRecorder!!.format,
				false
			)
			// The handler list is locked while adding, so this add is serialized with any other
			// code that synchronizes on the same list.
			synchronized(encodings.handlers) { encodings.handlers.add(encodingHandler) }
		} else {
			voiceRecorder?.active = false
			try {
				voiceRecorder?.startRecording(1)
			} catch (e: RuntimeException) {
                e.printStackTrace()
			}
		}
	}

	fun appendMessages(list: List<ChatContentBaseDto?>?) {
		if (!list.isNullOrEmpty()) {
			isLoading = true
			// With more than 20 items, the anchor is the 20th from the end, otherwise the first
			// item. For 50 items that is index 30. Only a MessageDto anchor leads to a load.
			val first: ChatContentBaseDto? = if (list.size > 20) list[list.size - 20] else list[0]
			if (first is MessageDto) {
				val message = first.message
				val viewModel = messageViewModel
				val conversationId = viewModel.getConversation().id
				val time = message!!.time
				val selectedChatDto = selectedItems
				val appendMsg = MessageListUpdater(list, this)
				// A negative conversation id never triggers a load. The query runs on the IO
				// dispatcher in the view model's scope, so it ends with that view model.
				if (conversationId >= 0L) {
					viewModel.viewModelScope.launch(Dispatchers.IO) {
						viewModel.loadMessagesBefore(conversationId, time, list, selectedChatDto, appendMsg)
					}
				}
			}
		}
	}

	fun startPendingCall() {
		hideProgress()
		if (callSource === ContactSource.HISTORY_CALL) {
			if (historyCall == null || historyCall!!.id < 0) {
				// Invalid data
				return
			}
			// 1: audio call, 2: video call
			when (historyCall!!.kind) {
				1 -> {
					// The pending source is cleared before launching, so a later call does not
					// start the same call again.
					historyCall = null
					CallingActivity.start(
						requireContext(),
						"",
						1,
						messageViewModel.memberContacts as ArrayList<Contacts?>,
						true
					)
				}
				2 -> {
					historyCall = null
					VideoCallActivity.launch(
						requireContext(),
						messageViewModel.memberContacts[0],
						3,
						true
					)
				}
				else -> {
					// An unknown kind returns before the transition animation.
					return
				}
			}
		} else {
			if (contact == null || contact!!.id < 0) {
				// Invalid data
				return
			}
			val users = ArrayList<Contacts?>()
			users.add(contact)
			contact = null
			CallingActivity.start(
				context,
				"",
				1,
				users,
				true
			)
		}
		// This is reached only after one of the call screens was started.
		requireActivity().overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom)
	}

	companion object {
		/**
		 * Scans backward from offset to just after start and returns the index following the
		 * nearest whitespace, so a word is never split. For "hello world" with start 0 and offset
		 * 8, text[5] is a space and 6 is returned. text[start] itself is never tested, and when
		 * offset is at or below start the loop is empty and start is returned. offset must be a
		 * valid index into text.
		 */
		fun findWordBreak(text: CharSequence, start: Int, offset: Int): Int {
			for (i in offset downTo start+1) {
				if (Character.isWhitespace(text[i])) {
					return i + 1
				}
			}
			return start
		}

		fun newInstance(
			conversation: Conversation,
			newMessage: String?,
			messageObjects: List<String>?,
			callLogSipId: String?
		): ItemChatFragment {
			val fragment = ItemChatFragment()

			val args = Bundle().apply {
				putParcelable("CNZG2", conversation)
				putString("1W4HO", newMessage)
				putString("OGW3Q", callLogSipId)
				if (messageObjects != null) {
					// putStringArrayList needs an ArrayList, so the list is copied. When
					// messageObjects is null, the key is left out entirely.
					putStringArrayList("OGW3P", ArrayList(messageObjects))
				}
			}

			fragment.arguments = args
			return fragment
		}
	}

	fun refreshHeader() {
		// Without a loaded conversation, getConversation is never called.
		if (!messageViewModel.hasConversation()) return

		val conv: Conversation = messageViewModel.getConversation()

		// Type 1 is a one-to-one chat: avatar and title come from the first member
		var avatar: String? = ""
		if (conv.type == 1) {
			if (messageViewModel.memberContacts.size > 0) avatar = messageViewModel.memberContacts[0].avatar
		} else {
			avatar = conv.avatar
		}

		val conversation: Conversation = messageViewModel.getConversation()
		// The default is a non-empty space, so a header is drawn even when the id is negative.
		// Only a null or empty alias skips it.
		var title: String? = " "
		if (conversation.id >= 0) {
            title = when (conversation.type) {
                1 -> {
                    if (messageViewModel.memberContacts.size > 0) messageViewModel.memberContacts[0].getAlias() else " "
                }
                // Type 9 is the saved-messages conversation
                9 -> {
                    getString(R.string.saved_messages)
                }
                else -> {
                    conversation.alias
                }
            }
		}
		if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(title)) {
			val finalAvatar = avatar
			val finalTitle = title

            val action: () -> Unit = {
				if (messageViewModel.getConversation().type == 1) {
					try {
						val store = AppHelper.getStore()
						val owner = messageViewModel.getConversation().owner
						// A failed store lookup or cast is logged, and the title below is still
						// set.
						val ownerContact = (store as AppStore).getContactBySipId(owner)
						getSecondaryBinding().avatarView.setAvatarWithLastSeen(ownerContact, ownerContact.getTimeSinceOnline())
					} catch (e: Exception) {
						e.printStackTrace()
					}
				} else {
					if (messageViewModel.getConversation().type == 9) {
						getSecondaryBinding().avatarView.setAvatarGroupDefault(messageViewModel.getConversation().type)
					} else if (!TextUtils.isEmpty(finalAvatar)) {
						getSecondaryBinding().avatarView.setAvatarSingle(finalTitle, finalAvatar)
					} else {
						getSecondaryBinding().avatarView.setAvatar(messageViewModel.getConversation())
					}
				}
				val type = messageViewModel.getConversation().type
				var timeLastSeen = (-1).toLong()
				if (type != 2 && type != 3) {
					if (messageViewModel.memberContacts.size > 0) {
						timeLastSeen = messageViewModel.memberContacts[0].getTimeSinceOnline()
					}
				}
                AppUtils.formatLastSeen(timeLastSeen)
				getSecondaryBinding().titleView.text = finalTitle
				getSecondaryBinding().titleView.invalidate()
			}
			// The action touches views, so off the main thread it is posted to the activity's UI
			// thread.
			if (AppUtils.isOnMainThread()) action.invoke() else requireActivity().runOnUiThread { action.invoke() }
		}
	}

}
