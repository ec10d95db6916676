/*
 * Shows a bottom sheet of actions for a name-card chat message. A header shows the author's alias
 * and avatar, and there are rows for forward, call, detail, copy and cancel, plus a close button
 * and a row wired to handleDeleteClick. onViewCreated reads the message from "arg_chat_dto" and
 * the conversation from "arg_conversation_dto". It sets row visibility from the message type, the
 * author and the conversation type, then attaches the click handlers. Each handler passes the
 * message or its body to the matching caller-supplied listener. Most handlers then dismiss the
 * sheet, but copy and the handleDeleteClick row leave it open.
 */
package com.galdarel.messenger.ui.bottemsheetdialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galdarel.messenger.R
import com.galdarel.messenger.data.db.table.Conversation
import com.galdarel.messenger.data.db.table.Messages
import app.database.AppHelper
import app.ui.binding.ChatInfoBinding
import app.ui.binding.ProfileRowBinding
import app.chat.item.dto.ChatItemDto as ChatDto
import app.chat.item.dto.MessageDto
import com.galdarel.messenger.ui.customview.ViewAvatar
import app.util.AppState
import app.util.Preconditions

class NameCardOptionsDialog : BottomSheetDialogFragment() {

	/**
	 * A listener left null is skipped; a row whose handler dismisses still closes the sheet.
	 */
	@JvmField var onForwardListener: ((Messages) -> Unit)? = null
	@JvmField var onCopyListener: ((String) -> Unit)? = null
	@JvmField var onCallListener: ((String) -> Unit)? = null
	@JvmField var onCancelListener: (() -> Unit)? = null
	@JvmField var onSaveListener: ((Messages) -> Unit)? = null
	@JvmField var onDetailListener: (() -> Unit)? = null

	/**
	 * Assigned in onCreateView; reading it before then throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var itemBinding: ChatInfoBinding

	private var phoneNumber: String = ""

	/**
	 * Each setter only assigns the matching public field, so both routes set the same listener.
	 */
	fun setOnCallListener(listener: ((String) -> Unit)?) {
		onCallListener = listener
	}

	fun setOnForwardListener(listener: ((Messages) -> Unit)?) {
		onForwardListener = listener
	}

	fun setOnSaveListener(listener: ((Messages) -> Unit)?) {
		onSaveListener = listener
	}

	fun setOnDetailListener(listener: (() -> Unit)?) {
		onDetailListener = listener
	}

	fun setOnCancelListener(listener: (() -> Unit)?) {
		onCancelListener = listener
	}

	fun setOnCopyListener(listener: ((String) -> Unit)?) {
		onCopyListener = listener
	}




	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		// Views are looked up in the order below, and the first one not found ends the lookup with
		// its name.
		val view = inflater.inflate(R.layout.phone_book_name_card_options, container, false)
		// Binds the layout's views; yields the name of the first required view that is missing
		val missingId: String = run views@{
			val imgCall = view.findViewById<AppCompatImageView>(R.id.img_call) ?: return@views "imgCall"
			val imgClose = view.findViewById<ImageView>(R.id.img_close) ?: return@views "imgClose"
			val imgCopyPhoneNumber = view.findViewById<AppCompatImageView>(R.id.img_copy_phone_number) ?: return@views "imgCopyPhoneNumber"
			val imgDelete = view.findViewById<AppCompatImageView>(R.id.img_delete) ?: return@views "imgDelete"
			val imgDetail = view.findViewById<AppCompatImageView>(R.id.img_detail) ?: return@views "imgDetail"
			val imgReplyIcon = view.findViewById<AppCompatImageView>(R.id.img_reply_icon) ?: return@views "imgReplyIcon"
			val imgSaveMessage = view.findViewById<AppCompatImageView>(R.id.img_save_message) ?: return@views "imgSaveMessage"
			val llCall = view.findViewById<LinearLayout>(R.id.ll_call) ?: return@views "llCall"
			val llCopy = view.findViewById<LinearLayout>(R.id.ll_copy) ?: return@views "llCopy"
			val llDelete = view.findViewById<LinearLayout>(R.id.ll_delete) ?: return@views "llDelete"
			val llDetail = view.findViewById<LinearLayout>(R.id.ll_detail) ?: return@views "llDetail"
			val llReply = view.findViewById<LinearLayout>(R.id.ll_reply) ?: return@views "llReply"
			val llSaveMsg = view.findViewById<LinearLayout>(R.id.ll_save_msg) ?: return@views "llSaveMsg"
			val replyLayout = view.findViewById<View>(R.id.reply_layout) ?: return@views "replyLayout"
			// The included header layout reports its own missing view
			val missingHeaderId: String = run header@{
				val avAvatar = replyLayout.findViewById<ViewAvatar>(R.id.av_avatar) ?: return@header "avAvatar"
				val imgNameCard = replyLayout.findViewById<AppCompatImageView>(R.id.img_name_card) ?: return@header "imgNameCard"
				val tvAuthorAlias = replyLayout.findViewById<AppCompatTextView>(R.id.tv_author_alias) ?: return@header "tvAuthorAlias"
				val tvReplyNameCardContent = replyLayout.findViewById<AppCompatTextView>(R.id.tv_reply_name_card_content) ?: return@header "tvReplyNameCardContent"
				val headerInclude = ProfileRowBinding(
					replyLayout as ConstraintLayout, avAvatar,
					imgNameCard, tvAuthorAlias, tvReplyNameCardContent
				)
				// These two are looked up on the root. Because return@views leaves both blocks at
				// once, a missing tvOptions reaches the outer throw, not the header one.
				val tvOptions = view.findViewById<AppCompatTextView>(R.id.tv_options) ?: return@views "tvOptions"
				val tvPhoneNumber = view.findViewById<AppCompatTextView>(R.id.tv_phone_number) ?: return@views "tvPhoneNumber"
				val vGuideline30 = view.findViewById<Guideline>(R.id.vGuideline30)
				val vGuideline70 = view.findViewById<Guideline>(R.id.vGuideline70)
				itemBinding = ChatInfoBinding(
					view as ConstraintLayout, imgCall,
					imgClose, imgCopyPhoneNumber, imgDelete, imgDetail, imgReplyIcon,
					imgSaveMessage, llCall, llCopy, llDelete,
					llDetail, llReply, llSaveMsg, headerInclude, tvOptions,
					tvPhoneNumber, vGuideline30, vGuideline70
				)
				return itemBinding.root
			}
			// Reached only when one of the four header views is not found.
			throw NullPointerException("Missing required view with ID: " + missingHeaderId)
		}
		throw NullPointerException("Missing required view with ID: " + missingId)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The chat argument is required: if it is absent, casting null to the non-null ChatDto
		// type throws. The conversation argument may be absent.
		val chatDto = arguments?.getSerializable("arg_chat_dto") as ChatDto
		val dto = arguments?.getParcelable<Conversation?>("arg_conversation_dto")

		// Any other DTO type leaves the sheet with layout defaults and no click handlers attached,
		// not even the one for close.
		if (chatDto !is MessageDto) return
		val messages = chatDto.message
		// Type 13 hides the rows wired to copy and call. Type 14 shows them and formats the
		// message body into the call row's text. Any other type keeps the layout's visibility.
		when(messages.type){
			13 -> {
				Preconditions.hide(itemBinding.linearLayout12)
				Preconditions.hide(itemBinding.linearLayout2)
			}
			14 -> {
				Preconditions.show(itemBinding.linearLayout12)
				Preconditions.show(itemBinding.linearLayout2)
				itemBinding.textView3.text = String.format(getString(R.string.make_phone_call), messages.body)
			}
		}

		// The cancel row is hidden only when a conversation was passed and its type is 9.
		itemBinding.linearLayout51.visibility = if (dto !=null && dto.type == 9) View.GONE else View.VISIBLE

		itemBinding.run {
			// If the author equals the current account name, the header uses the account store's
			// alias and avatar. Otherwise it uses the contact returned by getContactBySipId for
			// that author.
			val isSelf = (messages.author == AppState.getAccountName())
			// Any exception from the lookups or from setting the header is only printed, and the
			// header keeps whatever was set before the failure.
			try {
			if (isSelf){
				val accountData = AppHelper.getAccountStore().getAccount()
				listGroup.txtPhoneTitle.setText(accountData.alias)
				listGroup.avatar.setAvatarSingle(accountData.alias, accountData.avatar)
			} else {
				val contacts = AppHelper.getContactStore().getContactBySipId(messages.author)
				listGroup.txtPhoneTitle.setText(contacts.alias)
				listGroup.avatar.setAvatar(contacts)
			}
			} catch (e: java.lang.Exception) {
				e.printStackTrace()
			}

			// The title is the share-contacts string with the message's cmdBody formatted into it.
			listGroup.txtTitle.text = String.format(getString(R.string.title_share_contacts) ?: "", messages.cmdBody)

			// Handlers are attached after the try block, so a failed author lookup does not stop
			// the rows from working.
			linearLayout50.setOnClickListener { handleForwardClick(messages, it) }
			linearLayout2.setOnClickListener { handleCallClick(messages, it) }
			linearLayout48.setOnClickListener { handleDetailClick(it) }
			linearLayout49.setOnClickListener { handleDeleteClick(messages, it) }
			linearLayout12.setOnClickListener { handleCopyClick(messages, it) }
			linearLayout51.setOnClickListener { handleCancelClick(it) }
			imageView17.setOnClickListener { handleDismissClick(it) }

			// The row wired to handleDeleteClick appears only for messages with isFromSelf set.
			// This flag is checked separately from the author comparison above.
			linearLayout49.visibility = if (messages.isFromSelf) View.VISIBLE else View.GONE
		}

	}

	/**
	 * Each handler is a property initialised at construction, so it exists before onViewCreated
	 * attaches it. It acts on the message captured when it was attached.
	 */
	private val handleForwardClick: (messages: Messages, v: View) -> Unit = { messages, _ ->
		onForwardListener?.invoke(messages)
		dismiss()
	}

	private val handleDetailClick: (v: View) -> Unit = {
		onDetailListener?.invoke()
		dismiss()
	}

	/**
	 * Passes the same body that the type-14 case formats into the call row's text, then dismisses.
	 */
	private val handleCallClick: (messages: Messages, v: View) -> Unit = { messages, _ ->
		onCallListener?.invoke(messages.body)
		dismiss()
	}

	private val handleCancelClick: (v: View) -> Unit = {
		onCancelListener?.invoke()
		dismiss()
	}

	private val handleDeleteClick: (messages: Messages, v: View) -> Unit = { messages, _ ->
		onSaveListener?.invoke(messages)
	}

	/**
	 * Copying does not dismiss, so the sheet stays open for another action.
	 */
	private val handleCopyClick: (messages: Messages, v: View) -> Unit = { messages, _ ->
		onCopyListener?.invoke(messages.body)
	}

	private val handleDismissClick: (v: View) -> Unit = {
		dismiss()
	}

	/**
	 * A named BottomSheetDialog subclass that always uses CustomBottomSheetStyle.
	 */
	class OptionsSheetDialog(context: Context) :
		BottomSheetDialog(context, R.style.CustomBottomSheetStyle)

	/**
	 * Unlike NameCardBottomSheet, this dialog reads no arguments and never changes the sheet
	 * height; it only starts expanded.
	 */
	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val bst = requireContext()
		val dialog = OptionsSheetDialog(bst)

		dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED

		return dialog
	}

}
