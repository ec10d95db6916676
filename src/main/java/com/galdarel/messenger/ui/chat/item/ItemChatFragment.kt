package com.galdarel.messenger.ui.chat.item

import android.animation.Animator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.os.RemoteException
import android.os.SystemClock
import android.provider.ContactsContract
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import android.text.Html
import android.text.InputFilter
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.withResumed
import androidx.recyclerview.widget.LinearLayoutManager
import app.IServiceControl
import app.audio.AudioConfig
import app.audio.capture.RecordingStorage
import app.bot.callback.ConversationActions
import app.chat.base.ConfirmDialog
import app.chat.base.NoOpClickListener
import app.chat.base.TwoOptionDialog
import app.chat.item.PasswordNoticeDialog as NoMatchPasswordNotice
import app.chat.item.PasswordNoticeDialog as InvalidPasswordNotice
import app.chat.item.PasswordNoticeDialog as ShortPasswordNotice
import app.chat.item.PollTitleLoader
import android.view.inputmethod.InputMethodManager
import app.chat.item.AutoDownloadStateCoroutine
import app.chat.item.BottomSheetStateListener
import app.chat.item.ChatAdapter
import app.chat.item.ChatClickListener
import app.chat.item.ChatFragmentCallbacks
import app.chat.item.ChatFragmentClickListener
import app.chat.item.ClearSelectionClickListener
import app.chat.item.ConversationOpenTask
import app.chat.item.DataStatusMessage
import app.chat.item.FirstUnreadMessageFetch
import app.chat.item.ForwardClickListener
import app.chat.item.IndexDto
import app.chat.item.MessageAdapter
import app.chat.item.MessageIndexCallback
import app.chat.item.MessageUpdateDispatcher
import app.chat.item.MessageViewModel
import app.chat.item.MessageViewModelFactory
import app.chat.item.ItemChatMessageAction
import app.chat.item.ParseDataFileAction
import app.chat.item.ReactionUpdateCoroutine
import app.chat.item.ScrollPositionListener
import app.chat.item.SpannedMessageDialog
import app.chat.item.StickerSendCoroutine
import app.chat.item.VoicePlaybackListener
import app.chat.item.VoiceMessagePlaybackListener
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.ChatItemDto
import app.chat.item.dto.InvalidDto
import app.chat.item.dto.MessageDto
import app.chat.item.dto.PollDto
import app.chat.item.dto.ReservedDto
import app.chat.item.mention.MentionItem
import app.chat.reaction.ReactionMenu
import app.database.MessageDao as AppStore
import app.common.helpers.CommonHelpers
import app.data.cache.CacheHelper
import app.data.state.AppLifecycleCallbacks
import app.data.state.settings.ConversationSettings
import app.database.AppHelper
import app.database.MessageDao
import app.log.Logger
import app.media.files.MediaFileUtils
import app.database.AppHelper as AppDatabase
import app.pin.widget.AppConfig
import app.notification.NotificationHelper
import app.pin.widget.view.timer.ViewCountdowns
import app.resources.AppThreadPool
import app.service.log.WorkRequests
import app.sip.SipControl
import app.ui.binding.AnimatedRowBinding
import app.ui.binding.AudioMessageBinding
import app.ui.binding.AudioPlayerBinding
import app.ui.binding.ChatHeaderBinding
import app.ui.binding.ChatScreenBinding
import app.ui.binding.DualLayoutImageTextBinding
import app.ui.binding.RelativeImageTextBinding
import app.ui.binding.ThreeColumnBinding
import app.ui.chat.status.LoopCountTarget
import e.i.a.o.s.edge.Edge
import app.ui.util.AppUtils
import app.ui.util.DeviceUtils
import app.ui.util.FileOpenTask
import app.ui.util.NetworkUtils
import app.ui.util.PermissionUtils
import app.ui.util.ViewAnimations
import app.util.AppState
import app.util.Preconditions
import app.util.ViewUtils
import app.work.download.DownloadManager
import client.mobile.core.databinding.FragmentItemChatBinding
import client.mobile.core.databinding.SecondaryChatBinding
import com.android.library.ui.ViewExtra
import com.android.library.ui.ballon.Balloon
import com.android.library.ui.gallery.src.data.Album
import com.android.library.ui.gallery.src.data.Media
import com.android.library.ui.sticker.Sticker
import com.android.library.ui.sticker.StickerItemFragment
import com.android.library.waveform.WaveformSeekBar
import com.bumptech.glide.Glide
import com.galdarel.messenger.MainApplication
import com.galdarel.messenger.R
import com.galdarel.messenger.base.BaseActivity
import com.galdarel.messenger.base.BaseFragmentKtx
import com.galdarel.messenger.data.db.table.Account
import com.galdarel.messenger.data.db.table.Contacts
import com.galdarel.messenger.data.db.table.Conversation
import com.galdarel.messenger.data.db.table.HistoryCall
import com.galdarel.messenger.data.db.table.MessagePin
import com.galdarel.messenger.data.db.table.MessageStatus
import com.galdarel.messenger.data.db.table.Messages
import com.galdarel.messenger.data.db.table.PollMessage
import com.galdarel.messenger.data.db.table.RecentFile
import com.galdarel.messenger.data.remote.callback.ChatServiceConnection
import com.galdarel.messenger.network.restful.model.request.contacts.UpdateRelationStatusRequest
import com.galdarel.messenger.ui.bottemsheetdialog.BottomSheetInputTopFilePassword
import com.galdarel.messenger.ui.bottemsheetdialog.BottomSheetTimerPicker
import com.galdarel.messenger.ui.bottemsheetdialog.ContactsInfoBottomSheet
import com.galdarel.messenger.ui.bottemsheetdialog.EditNameCardBottomSheet
import com.galdarel.messenger.ui.bottemsheetdialog.NameCardBottomSheet
import com.galdarel.messenger.ui.bottemsheetdialog.TopFileTipDialog
import com.galdarel.messenger.ui.bottemsheetdialog.bottomsheetReaction.ListReactionBottomDialogFragment
import com.galdarel.messenger.ui.calling.CallingActivity
import com.galdarel.messenger.ui.chat.ChatActivity
import app.chat.item.ContactsInfoListener as ContactInfoListener
import app.chat.item.ContactBlockedHandler
import app.chat.item.PinInfoLoadCoroutine
import com.galdarel.messenger.ui.chat.conversation.ContactSearchFilter
import com.galdarel.messenger.ui.chat.conversation.ContactSearchResultHandler
import com.galdarel.messenger.ui.chat.conversation.MessageSearchFilter
import com.galdarel.messenger.ui.chat.conversation.MessageSearchResultHandler
import com.galdarel.messenger.ui.chat.conversation.PinLongClickListener
import com.galdarel.messenger.ui.chat.conversation.RangeLoadedCallback
import com.galdarel.messenger.ui.chat.conversation.RelationUpdateFailedCallback
import com.galdarel.messenger.ui.chat.conversation.RelationUpdatedCallback
import com.galdarel.messenger.ui.chat.item.mention.MentionAdapter
import com.galdarel.messenger.ui.contactDetails.ContactDetailActivity
import com.galdarel.messenger.ui.contactDetails.allMediaFiles.AllMediaFileActivity
import com.galdarel.messenger.ui.customview.PreCachingLayoutManager
import com.galdarel.messenger.ui.customview.ViewAvatar
import com.galdarel.messenger.ui.customview.ViewEditMessage
import com.galdarel.messenger.ui.customview.commonView.CustomTextView
import com.galdarel.messenger.ui.customview.viewpicker.ViewPicker
import com.galdarel.messenger.ui.customview.viewpicker.timer.ViewTimer
import app.chat.item.NotExistWarningDialog
import app.pin.widget.timer.AnimationCallbacks
import com.galdarel.messenger.ui.dralaRo.DralaRoActivity
import com.galdarel.messenger.ui.editimage.SendNewEditedImageEvent
import com.galdarel.messenger.ui.groupDetail.GroupDetailActivity
import com.galdarel.messenger.ui.main.MainActivity
import com.galdarel.messenger.ui.media.MediaActivity
import com.galdarel.messenger.ui.media.previewer.PreviewerActivity
import com.galdarel.messenger.ui.pinmessages.PinMessagesConversationActivity
import com.galdarel.messenger.ui.pollDetail.PollDetailActivity
import com.galdarel.messenger.ui.videoCall.VideoCallActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.util.TaggedValue as BusEvent
import app.chat.item.dto.ChangeNoticeDto as NoticeChatItem
import io.reactivex.BackpressureStrategy
import io.reactivex.CompletableEmitter
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.ArrayList
import java.util.Locale
import java.util.Objects
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kit.android.base.util.display.DensityUtils
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.Ref.IntRef
import kotlin.math.abs
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.audio.capture.RecordingStorage as RecordFileUtils
import app.chat.item.dto.CallDetailDto
import app.chat.item.dto.ContactCallDto
import app.chat.item.dto.ContactCallLogDto
import app.chat.item.dto.ContactStatusDto
import app.chat.item.dto.NameCardDto
import app.chat.item.OnCloseFragmentClickListener
import app.bot.callback.ConversationCallback as OnMainActionListener
import lib.ui.display.util.DisplayUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.chat.presenter.audio.AudioPlayer
import ui.chat.presenter.audio.RecordingManager
import ui.chat.presenter.recorder.AudioRecorder
import app.chat.item.StringMessageDialog
import app.chat.item.StartSingleChat
import app.chat.item.SpannedNotificationDialog
import app.chat.item.ScreenShotDetectedJob
import app.chat.item.OpenFileData
import app.chat.item.OpenChatHandler
import app.chat.item.MessagePinHandler
import app.chat.item.MessageDtoHandler
import app.chat.item.ItemReloadHandler
import app.chat.item.FetchDtoHandler
import app.chat.item.DeleteSaveMsgData
import app.chat.item.ContactSelectHandler
import app.chat.item.ContactRefreshHandler
import app.chat.item.ChatSheetCallback
import app.chat.item.ChatInfoAction
import app.chat.item.ChatDtoConsumer
import app.chat.item.ChatDtoAction

import app.chat.item.dto.ChatItemDto as ChatDto
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import app.chat.item.ChatActionEvent
import app.chat.item.ActionType
import e.i.a.o.s.i0.contact.item.ContactItemBase
import app.chat.item.messageType
import app.chat.item.chatType
import app.chat.item.lastMessageId
import app.chat.item.senderId
import app.chat.item.duration
import app.chat.item.position
import app.chat.item.contentType
import app.chat.item.MessageDetailHandler
import com.galdarel.messenger.ui.pollDetail.bottomsheet.PollDetailBottomSheet
import e.i.a.o.o0.m0.model.ListItem
import app.chat.item.pendingText
import app.chat.item.pendingExtra
import app.chat.item.filePath
import app.chat.item.isSelected
import app.chat.item.blockTime
import app.chat.item.SendSelectedTask
import app.chat.item.MessageActionHandler
import app.chat.item.SendMessageHandler
import com.galdarel.messenger.ui.fowardpicker.ForwardPickerActivity
import app.chat.item.dto.FileStatusDto
import app.chat.item.dto.MediaDto
import app.chat.item.dto.FileGroupDto
import app.chat.item.dto.FileContactDto

/**
 * The chat fragment. Besides its own lifecycle it answers the attachment picker, the keyboard
 * listener, the reply/edit banner, the sticker panel, the poll and share-contact callbacks and
 * plain view clicks, so one instance carries all of that state. Many members exist only to forward
 * under a second name to another member.
 */
class ItemChatFragment : BaseFragmentKtx(R.layout.fragment_item_chat), TextView.OnEditorActionListener,
    ViewExtra.SoftKeyboardListener, ViewPicker.PickerCallback, ViewEditMessage.OnActionViewListener,
    StickerItemFragment.StickerSelectListener, ChatFragmentCallbacks, View.OnClickListener,
    ViewPicker.PollCallback, ViewPicker.ShareContactCallback {
    /**
     * Assigned in onAttach through ViewModelProvider, scoped to this fragment. onCreate already
     * reads it, which works because a fragment is attached before it is created.
     */
    lateinit var messageViewModel: MessageViewModel

    /**
     * Stays 0 unless set from outside. removeFirstPlaceholder, scrollToPendingPosition and
     * scheduleDeferredRefresh act only when it is 1. insertChatItem appends at the end only when
     * it is 2 and otherwise inserts at the top.
     */
    @JvmField
    var chatType = 0

    val chatRepository: ConversationSettings = ConversationSettings()

    /**
     * The behavior of the voice-message playback sheet that startBindingChatData builds.
     * onHideBottomSheetClick dereferences it with !!, so that sheet must have been shown once
     * before its container can be tapped.
     */
    var bottomSheetBehavior2: BottomSheetBehavior<*>? =
        null

    /**
     * The reply/edit banner, created on first use by showEditMessageView and put at index 0 of
     * replyBar. Event 5/86 clears its edit message when that message turns type 15.
     */
    @JvmField
    var editMessageView: ViewEditMessage? = null

    /**
     * The attachment picker, read through mPickerView. It must be set with the view, since
     * toggleAttachment, onResume and many callbacks use it without a check.
     */
    lateinit var pickerView: ViewPicker

    /**
     * Tells startPendingCall which source to read. startContactCall sets CONTACT together with
     * contact, and handleHistoryCall sets HISTORY_CALL together with historyCall.
     */
    var callSource: ContactSource? = null

    enum class ContactSource { UNKNOWN, CONTACT, HISTORY_CALL }

    enum class PanelMode { STICKER, TOP_FILE, OTHER }

    /**
     * The one player shared by received voice messages, the voicemail header and the recording
     * preview. stopVoicePlayback, onPause (when a pending message exists), sendVoiceMessage and
     * onDestroyView release it and set it to null. encodingHandler, onVoicePreviewClick and
     * handleFileSelection load a file into a fresh instance.
     */
    @JvmField
    var audioPlayer: AudioPlayer? = null

    /**
     * The recording preview and recording sheet, inflated once by showPicker into
     * bottomSheetContainer and left GONE. setOverlayVisible shows its content when a recording is
     * paused, and its clRecordingControl is what bottomSheetBehavior drives.
     */
    @JvmField
    var bottomBinding: AudioPlayerBinding? = null

    /**
     * The live recording panel that showPicker inflates 140 dp tall above bottomBar.
     * removeCallOverlay (reached through removeQuotePanel) detaches it and sets this to null, so
     * the next showPicker inflates it again.
     */
    var callOverlayBinding: AnimatedRowBinding? = null

    /**
     * The playback bottom sheet for a voice message, built once by startBindingChatData into
     * leftLayout. audioPreviewBinding reads and writes the same field.
     */
    @JvmField
    var callControlsBinding: AudioMessageBinding? = null

    /**
     * A handler on the main looper. It carries the two-second retries to the service and the 100
     * ms delayed row refreshes after playback changes. onDestroyView does not clear it, unlike
     * lazyScope.
     */
    @JvmField
    val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * The contact of a call that startContactCall prepared. startPendingCall uses it once and sets
     * it back to null.
     */
    var contact: Contacts? = null

    /**
     * Despite its name, this holds the length of the current recording in milliseconds.
     * updateSamples writes it on every clock tick, and onCancelRecording resets it to 0.
     * isRecordingTooShort, onRecordCancelClick's ten-minute check and the view model's
     * sendReaction read it.
     */
    var messageId: Long = 0

    /**
     * The message a first load should scroll to. onResume fills it from FirstUnreadMessageFetch,
     * or with a blank Messages for a keyword search. scrollToPendingPosition uses
     * pendingScrollIndex only while this message's messageId is above -1.
     */
    var firstUnreadMessage: Messages? = null

    /**
     * The found message's position in the conversation, counted from the newest (the callback's
     * position minus 1). onResume and loadSearchResults set it; scrollToPendingPosition turns it
     * into a row index and then sets it to -1.
     */
    var currentMessageIndex: Long = 0

    /**
     * The identity of the message a search jumped to, taken from the arguments or from
     * loadSearchResults. While it is non-empty, onResume loads the page around that message,
     * scrollToPendingPosition highlights it, and addOrUpdateMessage takes the range-load path
     * instead of appending.
     */
    @JvmField
    var chatKeyword: String? = null

    var pendingText: String? = null

    var scrollPosition = 0

    /**
     * When set, the next keyboard-hidden callback only clears it and tells keyboardPanel the
     * keyboard went away, skipping the pending picker.
     */
    var isScrollPending = false

    var isCallActive = false

    var isEditing2 = false

    /**
     * updateMuteBanner compares it with the conversation's timeOffNotification. At its default 0,
     * a conversation muted forever (0) hides the banner unless fromConversation is set.
     */
    var chatId: Long = 0

    /**
     * Set while appendMessages asks for an earlier page, and cleared by scrollToPendingPosition
     * and by a positive RECONNECT_SUCCESS. scheduleDeferredRefresh adds a loading row only while
     * it is set.
     */
    @JvmField
    var isLoading = false

    /**
     * Set by toggleInputPanel when the panel was asked for while the keyboard was still up.
     */
    var isPanelPending = false

    /**
     * Kept by onKeyboardHeightChanged: true for a positive height, false otherwise.
     * toggleAttachment and hideMenu use it to choose between hiding the keyboard first and acting
     * at once.
     */
    var isKeyboardVisible = false

    /**
     * The selection header with the count and close icon. setSelectionMode(true) inflates it into
     * headerContainer, and setSelectionMode(false) removes it and sets this to null.
     */
    var binding: RelativeImageTextBinding? = null

    /**
     * Despite the name, this is the footer of selection mode with the delete, forward and save
     * actions. It is constrained above chatControl and torn down together with binding.
     */
    @JvmField
    var headerBinding: ThreeColumnBinding? = null

    /**
     * The voicemail playing header. startBindingChatData fades it in; removeToolbarOverlay
     * detaches it and sets this and audioPlayer2 to null.
     */
    @JvmField
    var toolbarBinding: DualLayoutImageTextBinding? = null

    /**
     * The recorder of the voice note in progress, or null when none exists. recording and
     * audioRecorder read and write this same field. A non-null value makes onItemClick ignore taps
     * and makes onPause and setLoading pause into the preview.
     */
    @JvmField
    var voiceRecorder: AudioRecorder? = null

    /**
     * Set while the timer picker of onMediaChosen is open. While it is set,
     * onPickerVisibilityChanged leaves the input bar alone.
     */
    var hasPinnedItems = false

    /**
     * The chat list adapter. Several paths check ::adapter.isInitialized first because events can
     * arrive before the list is set up.
     */
    lateinit var adapter: ChatAdapter

    /**
     * The pin shown in the bar, set by updatePinnedMessage and cleared by removePinnedMessage.
     * showMessageMenu passes it to the reaction menu.
     */
    @JvmField
    var pinnedMessage: MessagePin? = null

    /**
     * The layout manager of the message list. mLayoutManager returns the same object and is what
     * the scroll-to helpers use.
     */
    lateinit var layoutManager: PreCachingLayoutManager

    @JvmField
    var linearLayoutManager: LinearLayoutManager? = null

    /**
     * Worked out in startBindingChatData: on when the audio mode is MODE_NORMAL or the
     * speakerphone is on. toggleSpeaker flips it and changes the audio route to match.
     */
    var isSpeakerOn = false

    /**
     * Only asks the activity for the storage permissions with request code 96. The answer arrives
     * in the activity's permission callback, not here.
     */
    fun onBack() {
        ActivityCompat.requestPermissions(
            requireActivity(),
            PermissionUtils.storagePermissions,
            96
        )
    }

    /**
     * Takes the rows now on screen and hands them to ScreenShotDetectedJob on the IO dispatcher.
     * This happens only when the view model has a conversation whose id is 0 or more.
     */
    override fun hideKeyboard() {
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        val messages = adapter.items
        // Stops before subList when no item is visible (position -1) or the visible positions run
        // past the list; a chat whose items all fit on the screen goes on with all of them.
        if (messages == null || first < 0 || last >= messages.size) return
        // The sublist is copied so the background job works on a snapshot. For example, first 3
        // and last 7 give five rows, and later changes to the adapter's list do not reach the job.
        val visibleItems = ArrayList(messages.subList(first, last + 1))
        val viewModel = messageViewModel
        if (viewModel.hasConversation() && viewModel.conversation.id >=
            0
        ) {
            viewModel.viewModelScope.launch(
                Dispatchers.IO,
                block = { ScreenShotDetectedJob(viewModel, visibleItems as List<ChatContentBaseDto>, null).invokeSuspend(Unit) }
            )
        }
    }

    /**
     * Shows the share-contacts loading state, then asks the service for setSize(3, 4). If the
     * service is not bound, the request is tried once more two seconds later through
     * notifyRemoteService, which gives up if the service is still missing.
     */
    override fun scrollToBottom() {
        val shareView = pickerView.shareContactsView
        shareView?.showLoading()
        if (getPresenter() != null) {
            try {
                getPresenter()?.setSize(3, 4)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            mainHandler.postDelayed({ notifyRemoteService() }, 2000L)
        }
    }

    /**
     * Reloads the list in one of two ways. An empty adapter gets the first page of 30 rows
     * (offsets 0 until 30) through loadMessagesInRange, which does nothing while a page is already
     * being read. A filled adapter asks appendMessages for the messages before its anchor row.
     */
    fun loadRecentMessages() {
        if (::adapter.isInitialized) {
            adapter.itemCount
            if (adapter.itemCount == 0) {
                loadMessagesInRange(0, 30)
            } else {
                appendMessages(adapter.items as List<ChatContentBaseDto>)
            }
        }
    }

    /**
     * Called when the keyboard comes up; the height argument is not used. If the picker is not
     * showing, the input toggle is unchecked and the input bar becomes INVISIBLE, which keeps its
     * space; otherwise the bar is hidden.
     */
    fun onPickerVisibilityChanged(visibility: Int) {
        if (hasPinnedItems) return
        if (pickerView.visibility != View.VISIBLE) {
            if (getMainBinding().inputToggle.isChecked) getMainBinding().inputToggle.setChecked(false)
            getMainBinding().inputBar.setVisibility(View.INVISIBLE)
        } else {
            getMainBinding().inputBar.hide()
        }
    }

    /**
     * Resets the header area. The view model checks the pinned message again, the reply bar is
     * hidden, the title and avatar are refreshed, and the adapter gets the current member alias
     * map when it exists.
     */
    fun clearMessageState() {
        messageViewModel.checkPinnedMessage()
        getMainBinding().replyBar.setVisibility(View.GONE)
        refreshHeader()
        if (::adapter.isInitialized) {
            adapter.setNameMap(messageViewModel.aliasBySipId)
        }
    }

    // The names the event handlers and the adapter's handlers call these steps by.
    fun dispatchToMembers(message: Messages, contacts: List<Contacts>, cmd: Int) = dispatchMessage(message, contacts, cmd)

    fun jumpToMessage(message: Messages) = locateMessage(message)

    fun onConversationUpdated(conversation: Conversation) = updateMuteBanner(conversation)

    fun updateMessage(message: Messages) = updateMessageItem(message)

    fun updateToolbar() = refreshHeader()

    fun leaveConversation() = showConversationNotExistWarning()

    fun updateSelectionState() = updateSelectionActions()

    fun scrollToIndex(index: Int, bundle: Bundle) = notifyItemChangedAt(index, bundle)

    fun highlightMessage(index: Int, bundle: Bundle) = notifyItemChangedAt(index, bundle)

    fun requireChatBinding() = getChatBinding()

    fun removeItem(item: ChatContentBaseDto) {
        adapter.removeItem(item)
    }

    fun refreshDto(item: ChatContentBaseDto) = refreshMessageItem(item)

    /**
     * Calls the companion's three-argument showMessageOptions with this fragment; the member takes
     * only two arguments, so the call is not recursive.
     */
    fun showMessageOptions(messageDto: ChatContentBaseDto, anchorView: View) = showMessageOptions(this, messageDto, anchorView)

    // The names the other parts of the screen call these steps by (each is the member below it).
    fun setActionEnabled(view: View?, enabled: Boolean) = setEnabledDimmed(view, enabled)

    fun viewBinding() = getMainBinding()

    fun removeStickerViews() = removeAudioViews()

    /**
     * Detaches the live recording panel (callOverlayBinding) from callOverlayContainer and sets
     * its binding to null.
     */
    fun removeQuotePanel() = removeCallOverlay()

    fun resetToolbarState() = removeToolbarOverlay()

    fun removeFilePanel() = removeToolbarOverlay()

    fun closeAudioPlaybackHeader() = stopVoicePlayback()

    /**
     * Stops the chat's voice message before the recording's preview plays (stopVoicePlayback
     * releases the player instead): its row goes back to STOP and the shared player is stopped,
     * not released, so the preview loads the recording into it; the message is no longer the
     * playing one.
     */
    fun stopOtherPlayback() {
        val playingMessage = adapter.playingMessage
        // Nothing is stopped unless the playing message has an id above -1.
        if (playingMessage.id > -1L) {
            val dataIndex = adapter.indexOfItem(adapter.getChatVoiceDtoSelected())
            if (dataIndex > -1) {
                val bundle = Bundle().apply {
                    putInt("message_type", playingMessage.type)
                    putSerializable("playback", Messages.PlayState.STOP)
                    putLong("duration", playingMessage.duration)
                }
                // The row is redrawn as STOP 100 ms later, while the player is stopped right away;
                // the playing message and selected dto are reset right after.
                mainHandler.postDelayed({ adapter.notifyItemChanged(dataIndex, bundle) }, 100L)
                audioPlayer!!.restart()
            }
            adapter.setPlayingMessage(Messages())
            adapter.setChatVoiceDtoSelected(InvalidDto())
        }
    }

    fun updateVoiceMessageView(messages: Messages) = updateVoicePlayback(messages)

    fun onVoiceSeekChanged(bar: WaveformSeekBar, progress: Float, fromUser: Boolean) = onAudioPreviewSeek(bar, progress, fromUser)

    fun hideFilesSheet(view: View) = onHideBottomSheetClick(view)

    // The player sheet's play icon: refused during another call, otherwise plays or pauses the note
    // the sheet shows (loaded into the player when the sheet opened).
    fun onCallGuardClick(view: View) {
        if (isInOtherCall()) showToast(R.string.can_not_action_becase_in_other_call) else audioPlayer?.togglePlayback(false)
    }

    /**
     * The same check as isHostReady. The call, record and preview buttons use it to refuse an
     * action while another call is going on.
     */
    fun isInOtherCall() = isHostReady()

    fun showToast(resId: Int) = showMessageRes(resId)

    fun loadMessageContext(messages: Messages?) = locateMessage(messages)

    fun scrollToIndex(index: IntRef, bundle: Bundle) = scrollToIndexAndNotify(index, bundle)

    fun bindContactView(dto: ChatItemDto?, contact: Contacts, isVoicemail: Boolean) = startBindingChatData(dto, contact, isVoicemail)

    fun notifyRemoteMessage(message: Messages) = onNotifyChanged(message)

    fun updateOnlineStatus() = refreshHeader()

    override fun refreshConversation() {
        messageViewModel.refresh()
    }

    /**
     * Storage permission granted: the attachment picker opens.
     */
    override fun onStoragePermissionResult() = mPickerView.show()

    /**
     * Contact permission for picking: a phone-book search with an empty keyword, which starts from
     * offset 0.
     */
    override fun onPickerPermissionGranted() = onSearchContact(true, "")

    /**
     * Marks permissions as granted. clearInput, despite its name, opens the media screen through
     * previewLauncher.
     */
    override fun onContactPermissionGranted() {
        AppLifecycleCallbacks.permissionsGranted = true
        clearInput()
    }

    override fun refreshConversationState() = refreshHeader()

    override fun setCallBannerVisible(visible: Boolean) {
        isCallActive = visible
    }

    override fun onClosed() = onPickerHidden()

    override fun onClearSearch() = onSearchContact(true, "")

    override fun dismissDialog() = dismissPasswordDialog()

    /**
     * Hands the back press to the host through conversationActions.onRefresh.
     */
    override fun onBackPressed() = pausePresenter()

    fun scrollToPinnedMessage(pin: MessagePin?) {
        if (pin != null) onPinnedClick(pin)
    }

    fun showPinnedMessageDetail(pin: MessagePin) = showPinDialog(pin)

    /**
     * The loaded pins are not passed on: the pinned-messages screen gets only the conversation and
     * a dock side.
     */
    fun showPinnedMessages(pins: List<MessagePin>) = openPinnedMessages(requireContext(), requireView())

    fun updateNotifyBanner(conversation: Conversation) = updateMuteBanner(conversation)

    fun hideSoftKeyboard() = hideKeyboard2()

    /**
     * The count of rows a range load added, passed on to scrollToPendingPosition.
     */
    fun onMessagesLoaded(count: Int) = scrollToPendingPosition(count)

    fun afterMessagesInserted() = resetScrollArrow()

    fun onMessagesInRangeLoaded(list: ArrayList<ChatContentBaseDto>, count: AtomicInteger) = insertLoadedMessages(list, count)

    fun observeUnreadCount() = updateUnreadCount()

    fun pickFile(kind: AppState.AttachmentKind) = openFilePicker(kind)

    fun showMoreOptions() = openConversationDetails(this)

    fun openContactPicker() = onShareContactsRequested()

    fun onRecordingStateChanged(recording: Boolean) = onCancelRecording(recording)

    fun toggleSpeaker(view: View?) = toggleSpeaker(this, view)

    /**
     * Opens or closes the attachment picker. With the keyboard up it is only marked pending and
     * opens once the keyboard is down (see the keyboard height callback).
     */
    fun toggleAttachment(view: View) {
        // A visible picker is closed. With the keyboard up, the picker is only marked pending;
        // otherwise it opens right away.
        if (mPickerView.visibility == View.VISIBLE) {
            mPickerView.hideSheet()
        } else if (isKeyboardVisible) {
            // onKeyboardHeightChanged opens the picker when the keyboard-hidden height arrives and
            // clears this flag.
            pendingShowPicker = true
            hideKeyboard2()
        } else {
            mPickerView.show()
        }
    }

    fun initHeaderViews() = clearMessageState()

    fun initInputViews() = onActionClick()

    fun setInputState(maxLength: Int) = setMaxInputLength(maxLength)

    fun showPauseRecordingDialog(historyCall: HistoryCall) = confirmPauseRecording(historyCall)

    fun stopAudioPlayback() = stopVoicePlayback()

    fun refreshSelectionViews() = updateSelectionActions()

    /** Creates the reply/edit banner in the bar above the input on first use and shows the bar. */
    fun showEditMessageView() {
        val view = editMessageView ?: ViewEditMessage(requireContext()).also {
            it.setOnActionViewListener(this)
            getMainBinding().replyBar.addView(it, 0)
            editMessageView = it
        }
        // The alias map is given to the banner on every call, not only when it is created, so
        // member names stay current.
        view.setMembersLists(messageViewModel.aliasBySipId)
        getMainBinding().replyBar.visibility = View.VISIBLE
    }

    /** Asks before deleting the selected messages (SendSelectedTask deletes them on confirm). */
    fun showDeleteMessageDialog() {
        val dialog = SendSelectedTask(this, requireContext())
        dialog.titleView.text = getString(R.string.title_delete_msg)
        dialog.setButtonTexts(getString(R.string.cancel), getString(R.string.delete))
        dialog.setWarningStyle()
        dialog.show()
    }

    /** Hides the search bar and clears the highlighted text. */
    fun hideSearchPanel() {
        getMainBinding().searchLayout.visibility = View.GONE
        adapter.highlightText = ""
        adapter.notifyDataSetChanged()
    }

    /** Opens the forward picker with the selected messages, then leaves selection mode. */
    fun forwardSelectedMessages() {
        val messages = ArrayList<Messages>()
        // Only MessageDto items carry a message; other selected items are left out of the forward.
        selectedItems.forEach { if (it is MessageDto) messages.add(it.message) }
        startActivity(ForwardPickerActivity.createMessagesIntent(requireContext(), messages, 1))
        clearSelection()
    }

    val viewEditMessage: ViewEditMessage?
        get() = editMessageView

    /** The host, told when the open conversation was read up to the bottom. */
    val closeListener: ConversationActions?
        get() = activity as? ConversationActions

    fun sendContact(contact: Contacts) = sendContact(this, contact)

    fun startContactCall(contact: Contacts) = startContactCall(this, contact)

    /** Starts a view's property animation. */
    object AnimatorStarter {
        @JvmStatic
        fun start(animator: android.view.ViewPropertyAnimator) = animator.start()
    }

    fun showMessageInfo(message: Messages) {
        MessageDetailHandler(this).invoke(messageViewModel.toChatDto(message))
    }

    fun showPollVoters(groups: List<Any?>, contacts: List<Any?>) {
        PollDetailBottomSheet(requireContext(), groups as List<ListItem>, contacts as List<ListItem>).show()
    }

    /**
     * Another name for isFirstLoad2. Setting it makes the next scrollToPendingPosition jump to the
     * last row.
     */
    var isFileResultReceived: Boolean
        get() = isFirstLoad2
        set(value) { isFirstLoad2 = value }

    // The voice-message tooltip balloon, set up with the view.
    lateinit var menuBalloon: Balloon

    val voiceMessageTooltips: Balloon
        get() = menuBalloon

    /**
     * Loads rows start until end of the conversation (newest first, returned oldest first) as list
     * items, counting them; runs on the IO scheduler.
     */
    fun emitMessagesInRange(start: Int, end: Int, count: AtomicInteger, list: ArrayList<ChatContentBaseDto>, emitter: io.reactivex.ObservableEmitter<Any>) {
        val viewModel = messageViewModel
        if (viewModel.hasConversation()) {
            // Asks for end - start rows from offset start. For example, (0, 30) reads up to 30
            // rows starting at offset 0.
            val messages = (AppHelper.getMessageStore() as MessageDao).getMessagesByConv(viewModel.conversation.id, start, end - start)
            for (message in messages) {
                list.add(viewModel.toChatDto(message))
                count.incrementAndGet()
            }
        }
        // Completes even when there is no conversation, so the subscriber's completion runs with
        // an empty list and count 0.
        emitter.onComplete()
    }

    /** Runs the list's load-more check for the current scroll position (deferred while paused). */
    fun checkIfNeedLoadMore(lastVisible: Int) {
        // lastVisible is not used. A new ChatScrollListener is run with zero deltas, which makes
        // it check the current position as if a scroll had happened.
        val list = getMainBinding().rvMessage
        app.chat.item.ChatScrollListener(this).onScrolled(list, 0, 0)
    }

    /**
     * Only in chatType 1: if the adapter reports view type 16 for row 0, that row is removed. Both
     * load-more results call this before applying their pages.
     */
    fun removeFirstPlaceholder() {
        if (chatType != 1) return
        if (adapter.getItemViewType(0) == 16) {
            val items = adapter.items ?: return
            items.removeAt(0)
            adapter.notifyItemRemoved(0)
        }
    }

    /**
     * Redraws everything and keeps the bottom in view only if the user was already there. With 50
     * rows, a last visible row of 48 or 49 scrolls to row 49; at 47 the list stays where it is.
     */
    fun refreshAndScrollToBottom() {
        if (!::adapter.isInitialized) return
        adapter.notifyDataSetChanged()
        val lastVisible =
            (getMainBinding().recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        if (lastVisible >= adapter.itemCount - 2) {
            getMainBinding().recyclerView.scrollToPosition(adapter.itemCount - 1)
        }
    }

    // ==================== Recording ====================
    fun onCancelRecording(recording: Boolean) {
        // Closes the recording UI. A true recording argument means the preview was open: its
        // controls collapse and, 500 ms later, the content is hidden and both panels are removed.
        // With false, the live panel collapses and both panels are removed at once. Either way the
        // call panel returns and keep-screen-on is cleared. If a recorder exists, it is stopped,
        // its files are deleted, and the recorder and duration are reset.
        if (recording) {
            ViewAnimations.collapseAndHide(bottomBinding?.controls)
            viewLifecycleOwner.lifecycleScope.launch {
                delay(500)
                bottomBinding?.content?.visibility = View.GONE
                removeStickerViews()
                removeQuotePanel()
            }
        } else {
            ViewAnimations.collapseAndHide(callOverlayBinding?.content)
            removeQuotePanel()
            removeStickerViews()
        }
        getMainBinding().callPanel.setVisibility(View.VISIBLE)
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Everything below runs only when a recorder exists. With no recorder, the views are reset
        // but no files are deleted.
        if (voiceRecorder == null) return
        releaseCallListener("cancel", true)
        // A preview that is playing, with no pending voice message, is stopped so it does not keep
        // playing a deleted file.
        if (adapter.pendingMessage.messageId < 0 && audioPlayer?.isPlaying() == true) {
            audioPlayer?.restart()
        }
        // Both the raw capture and the encoded output are deleted; the path of recordingFileUri
        // must not be null.
        RecordingStorage.deleteFile(voiceRecorder!!.tempFile.getRawRecordingFile())
        RecordingStorage.deleteFile(File(voiceRecorder!!.recordingFileUri.path!!))
        voiceRecorder = null
        messageId = 0
    }

    enum class AttachmentKind {
        STICKER,
        TOP_FILE,
        OTHER
    }

    var chatFlags: Int = 0

    @JvmField
    var searchKeyword: String? = null

    var historyCall: HistoryCall? = null

    /**
     * The reaction list that is open, if any. Event 45 reloads its reactions, and event 5/86
     * dismisses it when its message turns type 15.
     */
    @JvmField
    var reactionDialog: ListReactionBottomDialogFragment? = null

    /**
     * The rows picked in selection mode. updateSelectionActions reads it to decide which actions
     * are enabled, updateMessageItem drops rows that change under it, and setSelectionMode(false)
     * clears it.
     */
    @JvmField
    var selectedItems: MutableList<ChatContentBaseDto> = ArrayList()

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment. It
     * is registered with each RecordingManager started by toggleVoiceRecording.
     * The STOP that ends a recording being sent (startEncoding; not the pause for preview) hands
     * the encoded file to uploadAudioFile, which readies its file row and sends the voice message.
     * The pause's STOP (setOverlayVisible) loads the encoded recording into the player, with the
     * preview's callback, for the preview's Play (onVoicePreviewClick toggles that player).
     * The recorder (startRecording) sends 2 with the samples written, about once a second: the
     * recording panel's clock and the ten-minute limit (updateSamples).
     */
    val encodingHandler: Handler = object : Handler() {
        override fun handleMessage(msg: android.os.Message) {
            if (msg.what == 2) updateSamples(msg.obj as Long)
            if (msg.what == RecordingManager.STOP && (msg.obj as Intent).getBooleanExtra("isEndRecording", false)) {
                messageViewModel.uploadAudioFile((msg.obj as Intent).getParcelableExtra<android.net.Uri>("targetUri")!!.path!!)
            } else if (msg.what == RecordingManager.STOP && voiceRecorder != null) {
                audioPlayer = AudioPlayer.getInstance(requireContext()).loadFile(voiceRecorder!!.audioFile.path)
                audioPlayer!!.callback = VoicePlaybackListener(this@ItemChatFragment)
            }
        }
    }

    /**
     * Enters or leaves selection mode. Entering inflates the header and footer once each and wires
     * their clicks, then swaps the conversation header content for the footer content. Leaving
     * restores the header, removes both views and sets their bindings to null, so the next entry
     * inflates fresh copies, and clears the selection.
     */
    fun setSelectionMode(selectionMode: Boolean) {
        if (selectionMode) {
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
                // The header fills headerContainer and starts GONE.
                getMainBinding().headerContainer.addView(binding?.root, layoutParams)
                binding?.root?.visibility = View.GONE
            }
            binding?.icon?.setOnClickListener(ClearSelectionClickListener(this))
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
                // The footer is added to rootLayout at the chat-control height and starts GONE;
                // the ConstraintSet below pins it to both sides and puts its bottom on
                // chatControl's top.
                getMainBinding().rootLayout.addView(headerBinding?.rootLayout, layoutParams2)
                headerBinding?.rootLayout?.visibility = View.GONE
                val set = ConstraintSet()
                set.clone(getMainBinding().rootLayout)
                set.connect(headerBinding?.rootLayout!!.id, ConstraintSet.START, getMainBinding().rootLayout.id, ConstraintSet.START)
                set.connect(headerBinding?.rootLayout!!.id, ConstraintSet.END, getMainBinding().rootLayout.id, ConstraintSet.END)
                set.connect(headerBinding?.rootLayout!!.id, ConstraintSet.BOTTOM, getMainBinding().chatControl.id, ConstraintSet.TOP)
                set.applyTo(getMainBinding().rootLayout)
            }
            // A do-nothing listener makes the footer clickable, so taps on its empty space stop
            // there.
            headerBinding?.contentLayout?.setOnClickListener(NoOpClickListener.INSTANCE)
            headerBinding?.rightLayout?.setOnClickListener(ForwardClickListener(this))
            headerBinding?.centerLayout?.setOnClickListener(ChatFragmentClickListener(this))
            headerBinding?.leftLayout?.setOnClickListener(ChatClickListener(this))
            binding?.rightSecondLayout?.visibility = View.VISIBLE
            // The normal conversation header is hidden while the footer content shows.
            getSecondaryBinding().contentLayout.visibility = View.GONE
            headerBinding?.contentLayout?.visibility = View.VISIBLE
        } else {
            binding?.rightSecondLayout?.visibility = View.GONE
            getSecondaryBinding().contentLayout.visibility = View.VISIBLE
            // Removing the views and setting the bindings to null means setSelectionMode(true)
            // builds them again next time.
            getMainBinding().rootLayout.removeView(headerBinding?.rootLayout)
            getMainBinding().headerContainer.removeView(binding?.root)
            binding = null
            headerBinding = null
            selectedItems.clear()
        }
    }

    /**
     * Flips between recording and the paused preview. With a recording thread running, the thread
     * is stopped and its raw file goes to RecordingManager. That encoder's STOP reaches
     * encodingHandler's preview branch, which loads the result into the player. With no thread,
     * recording resumes with startRecording(1).
     */
    fun toggleVoiceRecording() {
        // A running recording is paused and handed to the encoder, otherwise recording starts
        if (voiceRecorder!!.recordingThread != null) {
            voiceRecorder?.active = true
            // false keeps the telephony listener registered; only the recording thread is stopped
            // and joined (releaseAudioRecorder).
            releaseCallListener("pause", false)
            val encodings = RecordingManager(requireContext())
            // startEncoding passes true as the last argument. With false here, the STOP of this
            // pause takes encodingHandler's preview branch instead of the upload.
            encodings.startRecording(
                voiceRecorder!!.fileSource.getRawRecordingFile(),
                voiceRecorder!!.fileUri,
                voiceRecorder!!.format,
                false
            )
            // The handler list is locked while the handler is added, the same way startRecording
            // and startEncoding do it.
            synchronized(encodings.handlers) { encodings.handlers.add(encodingHandler) }
        } else {
            voiceRecorder?.active = false
            try {
                // A RuntimeException from the recorder is only printed; the UI stays in its
                // current state.
                voiceRecorder?.startRecording(1)
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Asks for earlier messages around an anchor row and marks the list as loading. The anchor is
     * the 20th row from the end, or the first row of a short list. For example, 50 rows give
     * list[30] and 12 rows give list[0]. Only a MessageDto anchor in a conversation with an id of
     * 0 or more starts the background load.
     */
    fun appendMessages(list: List<ChatContentBaseDto?>?) {
        if (!list.isNullOrEmpty()) {
            isLoading = true
            val first: ChatContentBaseDto? = if (list.size > 20) list[list.size - 20] else list[0]
            if (first is MessageDto) {
                val message = first.message
                val viewModel = messageViewModel
                val conversationId = viewModel.conversation.id
                val time = message!!.time
                val selectedChatDto = selectedItems
                // The updater receives the same non-null rows plus this fragment and applies the
                // view model's result.
                val appendMsg = MessageListUpdater(list.filterNotNull(), this)
                if (conversationId >= 0L) {
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        viewModel.loadMessagesBefore(conversationId, time, list.filterNotNull(), selectedChatDto, appendMsg)
                    }
                }
            }
        }
    }

    /**
     * Starts the call a permission request or registration step left pending. A history call uses
     * its kind (1 opens the voice call screen with all members, 2 the video call screen with the
     * first member); a contact call always opens a voice call with that one contact. Invalid or
     * missing data returns before anything opens.
     */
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
                    // The request is used up: historyCall is cleared before the call screen opens.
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
            // The contact is cleared once it is in the list, the same way historyCall is.
            contact = null
            CallingActivity.start(
                context,
                "",
                1,
                users,
                true
            )
        }
        // Reached only when a call screen was started; every early return skips the transition.
        requireActivity().overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom)
    }

    /**
     * Sets the conversation header's avatar and title from the view model. It does nothing without
     * a conversation. A title is worked out only for a conversation id of 0 or more; otherwise it
     * stays " ". The view changes run on the main thread; when called from another thread they are
     * handed to runOnUiThread.
     */
    fun refreshHeader() {
        if (!messageViewModel.hasConversation()) return

        val conv: Conversation = messageViewModel.conversation

        // Type 1 is a one-to-one chat: avatar and title come from the first member
        var avatar: String? = ""
        // A one-to-one chat (type 1) takes the avatar of its first member; other types use the
        // conversation's own avatar.
        if (conv.type == 1) {
            if (messageViewModel.memberContacts.size > 0) avatar = messageViewModel.memberContacts[0].avatar
        } else {
            avatar = conv.avatar
        }

        val conversation: Conversation = messageViewModel.conversation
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

            // Type 1 shows the owner's contact from the store with its last-seen time, and a
            // failed lookup is only printed. Type 9 gets the default group avatar. Other types
            // show the single avatar when there is one and fall back to the conversation's avatar.
            val action: () -> Unit = {
                if (messageViewModel.conversation.type == 1) {
                    try {
                        val store = AppHelper.getStore()
                        val owner = messageViewModel.conversation.owner
                        val ownerContact = (store as AppStore).getContactBySipId(owner)
                        getSecondaryBinding().avatarView.setAvatarWithLastSeen(ownerContact, ownerContact.getTimeSinceOnline())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    if (messageViewModel.conversation.type == 9) {
                        getSecondaryBinding().avatarView.setAvatarGroupDefault(messageViewModel.conversation.type)
                    } else if (!TextUtils.isEmpty(finalAvatar)) {
                        getSecondaryBinding().avatarView.setAvatarSingle(finalTitle, finalAvatar)
                    } else {
                        getSecondaryBinding().avatarView.setAvatar(messageViewModel.conversation)
                    }
                }
                val type = messageViewModel.conversation.type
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
            // Runs the view changes directly when already on the main thread.
            if (AppUtils.isOnMainThread()) action.invoke() else requireActivity().runOnUiThread { action.invoke() }
        }
    }

    /**
     * The recording sheet's behavior, created by showPicker from bottomBinding's
     * clRecordingControl. updateReplyAndCollapse collapses it.
     */
    var bottomSheetBehavior         : BottomSheetBehavior<*>?       = null

    /**
     * The call-state listener used below API 31; releaseCallListener stops it and sets this to
     * null.
     */
    var phoneStateListener          : CallMonitor?      = null

    /**
     * The call-state callback used from API 31. callStateCallback is the name releaseCallListener
     * uses for it.
     */
    var listener                    : CallMonitorCompat32X?            = null

    var recording: AudioRecorder? get() = voiceRecorder; set(value) { voiceRecorder = value }

    // region Flags
    var isFirstLoad                 : Boolean                       = false

    /**
     * Set by sendVoiceMessage so the next scrollToPendingPosition jumps to the last row, where the
     * new voice note lands. scrollToPendingPosition clears it.
     */
    var isFirstLoad2                : Boolean                       = false

    /**
     * Set when a range load starts. In chatType 1, scrollToPendingPosition sets it to whether a
     * full page of 30 rows came back, for example 30 gives true and 12 gives false.
     */
    var hasPendingLoad              : Boolean                       = false

    // The resume step's own flag, kept apart from the scroll listener's hasPendingLoad.
    var hasPendingResumeLoad        : Boolean                       = false

    enum class PanelType {
        STICKER,
        TOP_FILE,
        OTHER
    }

    /**
     * Despite its name, this starts voice recording. The screen is kept on and can wake over the
     * lock screen, the live panel and the preview are inflated once, their buttons are wired, a
     * call-state listener is registered, recording starts, and the recording sheet is expanded.
     */
    override fun showPicker() {
        // onCancelRecording and the attachment path of sendVoiceMessage clear only
        // FLAG_KEEP_SCREEN_ON again.
        requireActivity().window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
        )
        val ctx = requireContext()

        if (this.callOverlayBinding == null) {
            val localCallOverlayBinding = AnimatedRowBinding.inflate(LayoutInflater.from(ctx))
            this.callOverlayBinding = localCallOverlayBinding

            val params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // The fixed 140 dp height replaces the WRAP_CONTENT passed to the constructor.
                height = Preconditions.dpToPx(ctx, 140)
            }

            val mainBinding = getMainBinding()
            mainBinding.rootLayout.addView(localCallOverlayBinding.root, params)
            localCallOverlayBinding.root.visibility = View.VISIBLE

            val constraintSet = ConstraintSet()
            constraintSet.clone(mainBinding.rootLayout)
            constraintSet.connect(localCallOverlayBinding.root.id, ConstraintSet.START, mainBinding.rootLayout.id, ConstraintSet.START)
            constraintSet.connect(localCallOverlayBinding.root.id, ConstraintSet.END, mainBinding.rootLayout.id, ConstraintSet.END)
            // The live panel sits directly above bottomBar, spanning the full width.
            constraintSet.connect(localCallOverlayBinding.root.id, ConstraintSet.BOTTOM, mainBinding.bottomBar.id, ConstraintSet.TOP)
            constraintSet.applyTo(mainBinding.rootLayout)
        }

        if (this.bottomBinding == null) {
            val localBottomControlBinding = AudioPlayerBinding.inflate(LayoutInflater.from(context))
            this.bottomBinding = localBottomControlBinding

            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            val mainBinding = getMainBinding()
            mainBinding.bottomSheetContainer.addView(localBottomControlBinding.root, params)
            // The preview stays GONE until a pause (setOverlayVisible) shows its content.
            localBottomControlBinding.root.visibility = View.GONE

            val constraintSet = ConstraintSet()
            constraintSet.clone(mainBinding.bottomSheetContainer)
            constraintSet.connect(localBottomControlBinding.root.id, ConstraintSet.START, mainBinding.bottomSheetContainer.id, ConstraintSet.START)
            constraintSet.connect(localBottomControlBinding.root.id, ConstraintSet.END, mainBinding.bottomSheetContainer.id, ConstraintSet.END)
            constraintSet.connect(localBottomControlBinding.root.id, ConstraintSet.BOTTOM, mainBinding.bottomSheetContainer.id, ConstraintSet.BOTTOM)
            constraintSet.applyTo(mainBinding.bottomSheetContainer)
        }

        // Wired on every call, so the buttons of freshly inflated panels always get their
        // listeners.
        bindClickListeners()

        val telephonyManager = requireContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        
        // From API 31 a TelephonyCallback on the main executor is used; older versions listen with
        // a PhoneStateListener for LISTEN_CALL_STATE. Either one pauses the recording when a call
        // rings (see CallMonitor).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val telephonyListener = CallMonitorCompat32X()
            this.listener = telephonyListener

            telephonyManager.registerTelephonyCallback(
                requireContext().mainExecutor,
                telephonyListener
            )
        } else {
            val legacyListener = CallMonitor()
            this.phoneStateListener = legacyListener

            @Suppress("DEPRECATION")
            telephonyManager.listen(legacyListener, PhoneStateListener.LISTEN_CALL_STATE)
        }

       // Recording starts only after the call-state listener is in place.
       this.startRecording()

        // The recording sheet opens expanded, and BottomSheetStateListener is told of its later
        // state changes.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomBinding!!.clRecordingControl).apply {
            state = BottomSheetBehavior.STATE_EXPANDED
        }
        bottomSheetBehavior?.addBottomSheetCallback(BottomSheetStateListener(this))
    }

    /**
     * Finishes a voice note. The checks run in this order: another call shows a toast; a recording
     * under one second shows the tip dialog. Otherwise the preview is stopped, the panels
     * collapse, the recorder is released, and the note is either sent as an audio attachment or
     * handed to sendReaction.
     */
    fun sendVoiceMessage() {
        if (isHostReady()) {
            showMessageRes(R.string.can_not_action_becase_in_other_call)
            return
        }

        if (isRecordingTooShort()) {
            showRecordingTipDialog()
            return
        }

        // A preview that is playing, with no pending voice message, is stopped and released, so
        // the next preview loads a fresh player.
        if (this.adapter.pendingMessage.messageId < 0L) {
            val f = this.audioPlayer
            if (f != null && f.isPlaying()) {
                f.restart()
                f.release()
                this.audioPlayer = null
            }
        }

        ViewAnimations.collapseAndHide(this@ItemChatFragment.bottomBinding?.clRecordingControl)
        // After the 500 ms collapse animation, the sheet root is hidden and both recording panels
        // are removed.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(500)
            this@ItemChatFragment.bottomBinding?.clRecordingControlRoot?.visibility = View.GONE
            this@ItemChatFragment.removeStickerViews()
            this@ItemChatFragment.removeQuotePanel()
        }
        this@ItemChatFragment.getMainBinding().inputLayout.visibility = View.VISIBLE
        // The telephony listener is dropped as well (true), since the recording is over.
        this@ItemChatFragment.releaseCallListener("stop and send", true)
        val it = this@ItemChatFragment
        // In recorder states 12 and 13 the recorded file is sent as an audio attachment
        if (
            recording?.state == 12 ||
            recording?.state == 13
        ) {
            // In these states the raw capture is deleted, the encoded targetUri file is sent in a
            // one-element list with timer 0 and an empty caption, and the recorder is cleared.
            RecordingStorage.deleteFile(it.recording?.fileSource?.getRawRecordingFile())
            val targetUri = it.recording!!.targetUri
            it.activity?.window?.clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            )
            val mutableListOf = mutableListOf(
                File(targetUri.path!!)
            )
            it.messageViewModel.sendMessageFile(
                it.requireActivity(),
                mutableListOf,
                0,
                "",
                !true,
                AppState.AttachmentKind.AUDIO
            )
            it.recording = null
            return
        }
        // Otherwise the view model gets the recorder and its duration, and the next loaded page
        // jumps to the bottom (isFirstLoad2).
        this@ItemChatFragment.isFirstLoad2 = true
        this@ItemChatFragment.messageViewModel.sendReaction(
            this@ItemChatFragment.recording,
            this@ItemChatFragment.messageId
        )
    }

    /**
     * Set by hideMenu to whether the keyboard was up when the menu was dismissed.
     */
    var keyboardShown = false

    /**
     * The host as an OnMainActionListener, set only when it is MainActivity.
     * ActionUpdateNotificationSetting hands it the updated conversation.
     */
    var conversationInfo: OnMainActionListener? = null

    /**
     * Created in onStart and disposed in onDestroyView. loadMessagesInRange builds its Observable
     * inside disposables?.add, so while this is null the load is not started at all.
     */
    var disposables: CompositeDisposable? = null

    /**
     * onDestroyView deletes the raw recording file only when this is set.
     */
    var recordingCanceled = false

    /**
     * The host, required to be an OnCloseFragmentClickListener (onAttach throws otherwise). On a
     * tablet, event 25 asks it to close the chat.
     */
    @JvmField
    var chatHost: OnCloseFragmentClickListener? = null

    // The activity's picker (set up with the view as pickerView).
    val mPickerView: ViewPicker
        get() = pickerView

    @JvmField
    var isEditing = false

    /** 上拉加载进行中时忽略范围加载 */
    @JvmField
    var isLoadingMore = false

    /**
     * Cleared when the close icon of the notify banner is tapped.
     */
    var isNotifyBannerShown = false

    /**
     * Runs onPause's delayed step. onDestroyView cancels only its children, so the scope can still
     * be used after the view is made again.
     */
    val scope: CoroutineScope = MainScope()

    @JvmField
    var keywords: List<String> = ArrayList()

    /**
     * Its Handler binds to the looper of the thread that first reads value. onDestroyView reads
     * value to clear it, which creates the handler if nothing had used it yet.
     */
    val lazyScope: Lazy<Handler> = lazy { Handler() }

    // The send button's touch handler.
    @JvmField
    val touchHandler: Lazy<Handler> = lazyScope

    // The attach button opens or closes the attachment picker.
    @JvmField
    val itemClickListener = View.OnClickListener { toggleAttachment(it) }

    /**
     * The self-repeating runnable of the load-more spinner (startLoadMoreAnimation). onDestroyView
     * removes it only if it was ever set.
     */
    lateinit var loadMoreLoadingRunnable: Runnable

    /**
     * The self-repeating runnable of the offline-loading spinner (updateLoadingAnimation), cleaned
     * up like loadMoreLoadingRunnable.
     */
    lateinit var getMessageOfflineLoadingRunnable: Runnable

    /**
     * Picks the conversation and the search state. A first creation reads them from the arguments;
     * a recreation reads them from the saved bundle under the same keys. A conversation with an
     * identity is set on the view model with its last message id and time and then loaded by
     * identity. Without an identity, the view model loads its current conversation on the IO
     * dispatcher.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        var conversation = Conversation()
        if (bundle == null) {
            // On a first creation the argument's conversation is required: the !! throws if the
            // arguments lack it.
            arguments?.let { args ->
                conversation = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) args.getParcelable("CNZG2", Conversation::class.java)
                else args.getParcelable<Parcelable>("CNZG2") as? Conversation)!!
                chatKeyword = args.getString("1W4HO") ?: ""
                keywords = args.getStringArrayList("OGW3P") ?: ArrayList()
                searchKeyword = args.getString("OGW3Q")
            }
        } else {
            val saved = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) bundle.getParcelable("CNZG2", Conversation::class.java)
            else bundle.getParcelable<Parcelable>("CNZG2") as? Conversation
            // A saved bundle without a conversation keeps the blank Conversation created above.
            if (saved != null) conversation = saved
            // Unlike the argument path, a missing keyword here keeps the value chatKeyword already
            // had.
            chatKeyword = bundle.getString("1W4HO") ?: chatKeyword
            keywords = bundle.getStringArrayList("OGW3P") ?: ArrayList()
            searchKeyword = bundle.getString("OGW3Q")
        }
        if (conversation.identity.isNotEmpty()) {
            messageViewModel.apply {
                this.conversation = conversation
                lastSentMessageId = conversation.lastMsgId
                lastSentMessageTime = conversation.time
                loadConversationByIdentity(conversation.identity)
            }
        } else messageViewModel.apply {
            viewModelScope.launch(Dispatchers.IO) { loadCurrentConversation() }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The factory receives the MainApplication, so the host activity's application must be
        // that type.
        messageViewModel = ViewModelProvider(
            this,
            MessageViewModelFactory(requireActivity().application as MainApplication)
        )[MessageViewModel::class.java]
        // Read receipts of the messages the view model marks read go out through the service.
        messageViewModel.onStatusMessage = ItemChatMessageAction(this)
        // This cast throws a ClassCastException with a clear message. The cast to
        // ConversationActions on the next line throws too, without a message.
        chatHost = context as? OnCloseFragmentClickListener
            ?: throw ClassCastException("$context must implement OnCloseFragmentClickListener")
        conversationActions = context as ConversationActions
        // Only MainActivity is also used as OnMainActionListener; other hosts leave
        // conversationInfo null.
        if (context is MainActivity) conversationInfo = context as OnMainActionListener
    }

    /**
     * Tears down everything tied to the view. The service is told the conversation id through
     * setInterval, at once or two seconds later on mainHandler. The view model's IO and database
     * scopes are cancelled, both spinner runnables are removed, subscriptions are disposed and
     * pending delayed work is dropped. After super, a live recorder is released (with its raw file
     * deleted when recordingCanceled is set) and the player is released.
     */
    override fun onDestroyView() {
        if (messageViewModel.hasConversation()) {
            try {
                if (getPresenter() == null) {
                    // The delayed attempt is made only once; if the service is still missing then,
                    // the safe call skips it.
                    mainHandler.postDelayed({ getPresenter()?.setInterval(messageViewModel.conversation.id) }, 2000L)
                } else {
                    getPresenter()?.setInterval(messageViewModel.conversation.id)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        messageViewModel.apply {
            // Both view-model scopes are cancelled, so loads started from this screen stop with
            // the view.
            ioScope.cancel()
            dbScope.cancel()
            loadConversationByIdentity("")
        }
        if (this::getMessageOfflineLoadingRunnable.isInitialized) {
            viewBinding().ivOfflineLoading.removeCallbacks(getMessageOfflineLoadingRunnable)
        }
        if (this::loadMoreLoadingRunnable.isInitialized) {
            viewBinding().ivLoadMoreLoading.removeCallbacks(loadMoreLoadingRunnable)
        }
        AppLifecycleCallbacks.chatOpen = false
        AppLifecycleCallbacks.chatOpen = false
        disposables?.dispose()
        disposables = null
        // Only the children are cancelled, so scope stays usable if the view is made again.
        scope.coroutineContext.cancelChildren()
        lazyScope.value.removeCallbacksAndMessages(null)
        super.onDestroyView()
        voiceRecorder?.let {
            if (recordingCanceled) RecordFileUtils.deleteFile(it.recordConfig.getRawRecordingFile())
            // true also drops the telephony listener along with the recording thread.
            releaseCallListener("destroy view", true)
            voiceRecorder = null
        }
        audioPlayer?.let {
            it.release()
            audioPlayer = null
        }
    }

    enum class ContactType { UNKNOWN, CONTACT, HISTORY_CALL }

    enum class SelectionType { STICKER, TOP_FILE, OTHER }

    /** 作用：根据选中项刷新多选顶栏的数量与各操作按钮 */
    fun updateSelectionActions() {
        // With something selected, the count is shown and each action is enabled by what the
        // selection holds; with nothing selected, the count is hidden and forward, copy and delete
        // are all disabled.
        if (selectedItems.size > 0) {
            binding?.title?.text = selectedItems.size.toString()
            binding?.title?.visibility = View.VISIBLE
            var type = SelectionType.OTHER
            // A non-timer message of type 10 sets TOP_FILE and ends the scan. A non-timer type 9
            // sets STICKER but the scan goes on, so a later type 10 still wins. For example, a
            // type 9 then a type 10 give TOP_FILE, while type 9 alone gives STICKER.
            for (item in selectedItems) {
                if (item !is MessageDto) continue
                val message = item.message
                if (message.type == 10 && !message.isTimer) {
                    type = SelectionType.TOP_FILE
                    break
                }
                if (message.type == 9 && !message.isTimer) {
                    type = SelectionType.STICKER
                }
            }
            when (type) {
                SelectionType.STICKER -> {
                    setActionEnabled(headerBinding?.layoutForward, false)
                    setActionEnabled(headerBinding?.layoutCopy, false)
                }
                SelectionType.TOP_FILE -> {
                    setActionEnabled(headerBinding?.layoutCopy, false)
                    setActionEnabled(headerBinding?.layoutForward, true)
                }
                else -> {
                    setActionEnabled(headerBinding?.layoutForward, true)
                    setActionEnabled(headerBinding?.layoutCopy, true)
                }
            }
            // In a type 9 conversation, forward is always disabled, whatever the selection holds.
            if (messageViewModel.conversation.type == 9) {
                setActionEnabled(headerBinding?.layoutForward, false)
            }
            // Delete is enabled for any non-empty selection.
            setActionEnabled(headerBinding?.layoutDelete, true)
            // 选中通话记录或联系人卡片时隐藏该操作
            val hasCallOrContact = selectedItems.any { it is CallDetailDto || it is ContactCallDto || it is ContactCallLogDto || it is ContactStatusDto || it is NameCardDto }
            headerBinding?.layoutCopy?.visibility = if (!hasCallOrContact) View.VISIBLE else View.GONE
            return
        }
        binding?.title?.text = "0"
        binding?.title?.visibility = View.GONE
        setActionEnabled(headerBinding?.layoutForward, false)
        setActionEnabled(headerBinding?.layoutCopy, false)
        setActionEnabled(headerBinding?.layoutDelete, false)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_back -> pausePresenter()
            // The notify banner is hidden for the rest of this view.
            R.id.iv_close_notify -> {
                isNotifyBannerShown = false
                viewBinding().layoutNotify.visibility = View.GONE
            }
            // Turns notifications back on for the current conversation on the IO dispatcher, after
            // hiding the loading view.
            R.id.tv_turn_on -> {
                val conv = messageViewModel.conversation
                hideLoading()
                messageViewModel.apply {
                    viewModelScope.launch(Dispatchers.IO) { turnOnNotification(conv) }
                }
            }
            // Plays or pauses the voicemail header's player; nothing happens without a player.
            R.id.iv_play_pause_header -> audioPlayer?.playOrPause(true)
            R.id.iv_close_audio_playback_header -> closeAudioPlaybackHeader()
        }
    }

    /**
     * Asks for the contact permissions with request code 99; the activity receives the answer.
     */
    fun onShareContactsRequested() {
        ActivityCompat.requestPermissions(
            requireActivity(),
            PermissionUtils.CONTACT_PERMISSIONS,
            99
        )
    }

    /**
     * 作用：刷新消息列表
     */
    override fun refreshMessages() {
        messageViewModel.apply {
            // Reloads only when the view model's loadMode is 1.
            if (loadMode == 1) loadMessages(true, "")
        }
    }

    /**
     * 作用：停止录音线程，并在需要时恢复系统响铃模式
     */
    fun releaseAudioRecorder() {
        voiceRecorder?.also { recorder ->
            val thread = recorder.recordingThread
            if (thread != null) {
                // The thread is asked to stop and then joined, so no samples are written after
                // this method returns. An interrupt while waiting is restored on the current
                // thread.
                recorder.stopRequested.set(true)
                try { thread.join() } catch (e: InterruptedException) { Thread.currentThread().interrupt() }
                recorder.recordingThread = null
            }
            val ringtone = recorder.ringerController
            // When the restore could not be posted to the main thread (postToMainThread returned
            // false) and a ringer mode was saved, the ringer is restored here instead. This
            // happens only if the phone is still silent.
            if (ringtone.muteRingerEnabled && !ringtone.postToMainThread { ringtone.restore() } && ringtone.savedRingerMode != -1) {
                val audioManager = ringtone.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                if (audioManager.ringerMode == AudioManager.RINGER_MODE_SILENT) {
                    audioManager.ringerMode = ringtone.savedRingerMode
                    audioManager.setStreamVolume(AudioManager.STREAM_RING, audioManager.getStreamVolume(AudioManager.STREAM_RING), AudioManager.FLAG_SHOW_UI)
                }
                // -1 means no mode is saved, so the restore runs at most once per saved mode.
                ringtone.savedRingerMode = -1
            }
        }
    }

    /**
     * 作用：退出多选态并清除消息上的标记
     */
    fun clearSelection() {
        // Leaving selection mode means turning the adapter's flag off, clearing each selected
        // message's mark, redrawing, and then tearing down the header and footer.
        adapter.selectionMode = false
        for (item in selectedItems) if (item is MessageDto) item.message.isSelected = false
        adapter.notifyDataSetChanged()
        setSelectionMode(false)
    }

    /**
     * 作用：在后台加载指定范围的消息，完成后回到主线程处理结果
     */
    fun loadMessagesInRange(start: Int, end: Int) {
        // While a page is still being read (isLoadingMore), a new range load is dropped.
        if (isLoadingMore) return

        hasPendingLoad = true
        // The counter and list are filled on the IO scheduler and read on the main thread only in
        // the completion callback.
        val pendingLoads = AtomicInteger(0)
        val messageList = ArrayList<ChatContentBaseDto>()

        // If disposables is null (before onStart), the safe call skips the whole expression and no
        // load runs.
        disposables?.add(
            Observable.create<Any> { emitter ->
                emitMessagesInRange(start, end, pendingLoads, messageList, emitter)
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { it.printStackTrace() }, { onMessagesInRangeLoaded(messageList, pendingLoads) })
        )
    }

    /** 作用：收起键盘和输入区面板 */
    override fun hideMenu() {
        // Hides the keyboard if it is up, unchecks the emoji toggle, resets the voice record view
        // and clears the input's focus.
        if (isKeyboardVisible) hideKeyboard2()
        if (viewBinding().cbEmoji.checked) viewBinding().cbEmoji.setChecked(false)
        viewBinding().voiceRecordView.reset()
        viewBinding().etMessage.clearFocus()

        // keyboardShown ends up telling whether the keyboard was up. The picker is hidden only
        // when the keyboard was down; otherwise the keyboard-hidden callback takes over.
        keyboardShown = true
        if (!isKeyboardVisible) {
            keyboardShown = false
            mPickerView.hideSheet()
        }
    }

    /**
     * 作用：显示录音时长限制的提示弹窗
     */
    fun showRecordingTipDialog() {
        val content = Html.fromHtml(getString(R.string.btn_notification), Html.FROM_HTML_MODE_LEGACY)
        val context = Html.fromHtml(getString(R.string.desc_time_limit_recoring), Html.FROM_HTML_MODE_LEGACY)
        val dialog = SpannedNotificationDialog(content, context, requireContext())
        // Only the close button's text is set here; the title and body go into the dialog's
        // constructor.
        dialog.doneButton.text = resources.getString(R.string.btn_close)
    }

    /**
     * The reaction menu from showMessageMenu. Event 5/86 dismisses it when its message turns type
     * 15.
     */
    @JvmField
    var inputState: ReactionMenu? = null

    /**
     * The last message that event 72 reported for the open conversation.
     */
    var replyMessage: Messages? = null

    /**
     * Applies app-wide events to this screen on the main thread. Events are ignored when the
     * fragment has no activity. Most events first check that their message or conversation belongs
     * to the open conversation, then refresh one row, add messages through the view model, or
     * update the header, the pinned bar or the connection status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(event: BusEvent?) {
        if (event == null || activity == null) {
            return
        }
        when (event.type) {
            // Message status changed: translate it into a timer update
            3, 4 -> {
                val status = event.data as? MessageStatus ?: return
                val state = status.type
                val messageId = status.messageId
                // Only statuses 5 and 6 become timer updates: 5 maps to 4 and 6 maps to 5, while
                // any other status maps to 0. For example, status 6 on message 42 calls
                // updateMessageTimer(42, 5, bundle).
                var wasDecrypted = 0
                if (state == 5) {
                    wasDecrypted = 4
                } else if (state == 6) {
                    wasDecrypted = 5
                }
                if (messageId >= 0L && state >= 0 && wasDecrypted >= 0) {
                    val bundle = Bundle()
                    bundle.putInt(PARAM_TIMER_TAG, event.type)
                    bundle.putInt(PARAM_WAS_DECRYPTED, wasDecrypted)
                    bundle.putLong(PARAM_MESSAGE_ID, messageId)
                    updateMessageTimer(messageId, wasDecrypted, bundle)
                }
            }
            // Only a Bundle is accepted. The reload flag is cleared, the view model is reset, and
            // the connection status is recomputed.
            6 -> {
                if (event.data !is Bundle) return
                AppState.needReload = false
                messageViewModel.reset()
                retryRegistry(this)
            }
            // A system call error shows its toast once; the flag is cleared right after.
            93 -> {
                hideProgress()
                if (AppState.hasCallError) {
                    showMessageRes(R.string.can_not_call_because_system_error)
                    AppState.hasCallError = false
                }
            }
            // Only a Bundle is accepted. For 43 with a call error pending, the flag is cleared and
            // the pending call is started. The status line then shows 900 without a network. It is
            // hidden unless registration failed with an error, in which case it shows 502.
            43, 44 -> {
                if (event.data !is Bundle) return
                hideProgress()
                if (AppState.hasCallError && event.type == 43) {
                    AppState.hasCallError = false
                    onRecordingStopped()
                }
                val statusType: Int
                if (!NetworkUtils.isNetworkAvailable(MainApplication.getAppContext())) {
                    statusType = 900
                } else if (AppState.registryState != AppState.RegistryState.REGISTRY_FAILED || !AppState.isRegistryError) {
                    // For example, a network with registration not failed hides the status line
                    // and returns.
                    updateConnectionStatus(false, 200)
                    return
                } else {
                    statusType = 502
                }

                updateConnectionStatus(true, statusType)
            }
            7 -> refreshHeader()
            89 -> mPickerView.hideSheet()
            90 -> messageViewModel.refresh()
            // The row is added or updated from the message. For a message of type 15, the reaction
            // menu, the reaction list and the edit banner that still point at it are closed or
            // cleared.
            5, 86 -> {
                val eventData = event.data as? Messages ?: return
                if (eventData.convId != messageViewModel.conversation.id) return
                addOrUpdateMessage(this, messageViewModel.toChatDto(eventData))
                if (eventData.type == 15) {
                    val menu = inputState
                    if (menu != null && menu.dto.message.messageId == eventData.messageId) {
                        menu.dismiss()
                    }
                    val tmpDialog = reactionDialog
                    if (tmpDialog != null && tmpDialog.message != null
                        && tmpDialog.message.id == eventData.id) {
                        tmpDialog.dismiss()
                    }
                    val editView = editMessageView
                    if (editView != null && editView.hasEditMessage()) {
                        val messageId = editView.getMessage()?.messageId
                        val newId = eventData.messageId
                        if (Objects.equals(messageId, newId)) {
                            editView.setEditMessage(null)
                        }
                    }
                }
            }
            // New message for the open conversation
            2, 20, 77, 79, 82 -> {
                val eventData = event.data as? Messages ?: return
                eventData.convId.let {
                    if (it != messageViewModel.conversation.id) {
                        return
                    }
                }
                // Only a newer time moves the conversation's last message forward, so an older
                // message arriving late does not rewind it.
                if (eventData.time > messageViewModel.lastMessageTime) {
                    messageViewModel.lastMessageTime = eventData.time
                    messageViewModel.lastMessageId = eventData.id
                }
                // The list is refreshed in the insert callback and then scrolled to the end.
                messageViewModel.addMessage(eventData) {
                    adapter?.notifyDataSetChanged()
                }
                // Follows the bottom only when the user was within two rows of it (see
                // refreshAndScrollToBottom).
                refreshAndScrollToBottom()
            }
            // A pin to show: it goes through scrollToPinnedMessage to onPinnedClick, which scrolls
            // to the message or opens its dialog.
            48 -> {
                val eventData = event.data as? Bundle ?: return
                val pin = getParcelableCompat(
                    eventData, PARAM_PIN_MESSAGE, MessagePin::class.java
                )
                pin ?: return
                showPinnedMessage(pin)
            }

            // A new pin. Both the pin and the pinned message must be present. The bar is updated,
            // the conversation records the pin id, and the message is added.
            46 -> {
                val eventData = event.data as? Bundle ?: return
                val pinMessage = getParcelableCompat(
                    eventData, PARAM_PIN_MESSAGE,
                    MessagePin::class.java
                )
                val messagePinned = getParcelableCompat(
                    eventData, PARAM_FILE, Messages::class.java
                )
                if (pinMessage == null || messagePinned == null) {
                    return
                }
                updatePinnedMessage(pinMessage)
                messageViewModel.conversation.pinId = pinMessage.id
                messageViewModel.addMessage(messagePinned) {
                    adapter?.notifyDataSetChanged()
                }
            }
            // A pin was removed. The conversation's pinId becomes -1, the message is added, the
            // bar is removed and the conversation is saved.
            47 -> {
                val eventData = event.data as? Bundle ?: return
                val messageReceived = getParcelableCompat(
                    eventData, PARAM_FILE, Messages::class.java
                ) ?: return
                messageViewModel.conversation.pinId = -1L
                messageViewModel.addMessage(messageReceived) {
                    adapter?.notifyDataSetChanged()
                }
                removePinnedMessage()
                messageViewModel.saveConversation(messageViewModel.conversation)
            }
            // A contact changed. Only the owner of a one-to-one chat updates the relation layout.
            31 -> {
                val eventData = event.data
                if (eventData !is Bundle) return
                val contact = getParcelableCompat(eventData, PARAM_CONTACT, Contacts::class.java)
                    ?: return
                if (messageViewModel.conversation.type == 1 &&
                    messageViewModel.conversation.owner.equals(contact.sipId)
                ) {
                    updateLayoutForContact(contact)
                }
            }
            // The owner of a one-to-one chat was removed, so the chat shows its "does not exist"
            // warning. The data must be a Bundle with a contact.
            32, 33, 34 -> {
                val eventData = event.data as Bundle
                val contact = getParcelableCompat(eventData, PARAM_CONTACT, Contacts::class.java)
                if (messageViewModel.conversation.type == 1) {
                    if (messageViewModel.conversation.owner == contact!!.sipId) {
                        showConversationNotExistWarning()
                    }
                }
            }
            // Reactions changed. A missing or empty message key ends here. The listed row is
            // refreshed, and an open reaction list for the same message reloads.
            45 -> {
                val bundle = event.data as? Bundle ?: return
                val msgId = bundle.getString(PARAM_MESSAGE_ID, "")
                if (msgId == null || msgId.isEmpty()) return
                refreshItemByKey(msgId, bundle)
                val modal = reactionDialog
                if (modal != null && modal.message != null &&
                    modal.message.messageIdentity == msgId
                ) {
                    modal.loadReactions(true)
                }
            }
            // Redraws the row of that message, when it is a MessageDto.
            13 -> {
                val eventData = event.data as? Messages ?: return
                val foundMessage = findMessageViewItem(eventData)
                if (foundMessage.item !is MessageDto) return
                notifyItemChangedAt(foundMessage.position)
            }
            // Redraws that row through refreshMessageItem.
            14 -> {
                val eventData = event.data as? Messages ?: return
                val foundMessage = findMessageViewItem(eventData)
                if (foundMessage.item !is MessageDto) return
                refreshMessageItem(foundMessage.item)
            }
            // Saves the message through the view model; nothing else is redrawn here.
            16 -> {
                val eventData = event.data as? Messages ?: return
                messageViewModel.updateMessage(eventData) {
                }
            }
            // An edited message for this conversation. The conversation is saved and the message
            // added. Because MAX_INDEX is -1, any id of 0 or more for the new message clears the
            // edited flag of its listed notice row.
            51 -> {
                val eventData = event.data as? Bundle ?: return
                val messages =
                    getParcelableCompat(eventData, PARAM_FILE, Messages::class.java)
                val messageNew =
                    getParcelableCompat(eventData, PARAM_MESSAGE_NEW, Messages::class.java)
                if (messages == null || messageNew == null) {
                    return
                }
                messages.convId.let {
                    if (it != messageViewModel.conversation.id) {
                        return
                    }
                }

                messageViewModel.updateConversation(messageViewModel.conversation)
                messageViewModel.addMessage(messages) {
                    adapter?.notifyDataSetChanged()
                }

                if (messageNew.id > MAX_INDEX) {
                    val messageIndex = findMessageViewItem(messageNew)
                    val eventViewItem = messageIndex.item
                    if (eventViewItem !is NoticeChatItem) return
                    eventViewItem.setEdited(false)
                    notifyItemChangedAt(messageIndex.position)
                }
            }
            // A timer update, dropped when the message id or status is below 0.
            10 -> {
                val eventData = event.data as? Bundle ?: return

                val messageId = eventData.getLong(PARAM_MESSAGE_ID, -1L)
                val wasDecrypted = eventData.getInt(PARAM_WAS_DECRYPTED, DEFAULT_WAS_DECRYPTED)

                // If the timer value is invalid => should not process anymore
                if (messageId < 0 || wasDecrypted < 0) {
                    return
                }
                updateMessageTimer(messageId, wasDecrypted, eventData)
            }
            // File of a message changed: update the matching item
            11 -> {
                val eventData = event.data as? Bundle ?: return
                // The message may be missing; it is then looked up by the file's messageId. The
                // file itself must be there, as file!! below shows.
                var message = getParcelableCompat(eventData, PARAM_FILE, Messages::class.java)
                val file = getParcelableCompat(eventData, "CE81Q", RecentFile::class.java)
                val position = eventData.getInt("SKYAO", -1)
                val fileType = file!!.fileStatus
                // The lookup's result is used only if its callback has run before the next line;
                // otherwise the event ends there.
                if (message == null) {
                    messageViewModel.findMessage(file.messageId) { found ->
                        message = found
                    }
                }
                val foundMessage = message ?: return
                // File status 1 reloads the whole list and stops. Status 8 also redraws the row
                // after the update.
                if (fileType == 1) {
                    loadRecentMessages()
                    return
                }
                val messageIndex = findMessageViewItem(foundMessage)
                messageViewModel.updateFileMessage(messageIndex.item, message!!, file, position) {
                    adapter?.notifyDataSetChanged()
                }
                if (fileType == 8) {
                    notifyItemChangedAt(messageIndex.position)
                }
            }

            // Reloads the list as loadRecentMessages does.
            12 -> {
                loadRecentMessages()
            }
            15 -> {
                adapter?.notifyDataSetChanged()
            }
            // Search results to show. They are used only when the conversation in the bundle is
            // the app's current one with an id above -1. Missing message keys or keyword lists end
            // the event.
            60 -> {
                if (event.data !is Bundle) return
                val bundle = event.data as Bundle
                val conv =
                    getParcelableCompat(bundle, PARAM_CONVERSATION, Conversation::class.java)
                val dialogId = bundle.getString(PARAM_FILE) ?: return
                val keywordList = bundle.getStringArrayList(PARAM_KEY_WORD) ?: return
                val searchKey = bundle.getString(PARAM_SE_KEY_WORD)
                if (conv!!.id > -1L && conv.id == AppState.currentConversation.id) {
                    loadSearchResults(dialogId, keywordList.toMutableList(), searchKey)
                }
            }
            // The conversation changed; only the open one is saved again.
            21, 22 -> {
                val eventData = event.data
                if (eventData !is Bundle) return
                val conversationUpdate =
                    getParcelableCompat(eventData, PARAM_CONVERSATION, Conversation::class.java) ?: return
                if (conversationUpdate.id != messageViewModel.conversation.id) {
                    return
                }

                messageViewModel.updateConversation(messageViewModel.conversation)
            }
            23 -> {
                messageViewModel.updateConversation(messageViewModel.conversation)
            }
            // The open conversation must close. A phone finishes the host with RESULT_OK and the
            // extras below. A tablet asks chatHost to close only the chat.
            25 -> {
                if (event.data !is Bundle) return
                val bundle = event.data as Bundle
                val conversationUpdate =
                    getParcelableCompat(bundle, PARAM_CONVERSATION, Conversation::class.java) ?: return
                if (conversationUpdate.id != messageViewModel.conversation.id) {
                    return
                }
                if (!DeviceUtils.isTablet) {
                    // On a phone the hosting activity is finished with RESULT_OK and the extras
                    // below. On a tablet only the chat pane is closed.
                    val intent = Intent()
                    intent.putExtra("is_show_pop_up", false)
                    intent.putExtra("conv_alias", messageViewModel.conversation.alias)
                    requireActivity().setResult(Activity.RESULT_OK, intent)
                    requireActivity().finish()
                    return
                }
                chatHost?.closeChat()
            }
            // Adds the message in the bundle through the view model.
            28 -> {
                val eventData = event.data as? Bundle ?: return
                val messages = getParcelableCompat(eventData, PARAM_FILE, Messages::class.java) ?: return
                messageViewModel.addMessage(messages) {
                    adapter?.notifyDataSetChanged()
                }
            }
            // Activity of the chat partner changed
            36 -> {
                val eventData = event.data
                // Only one-to-one chats with at least one member react. The member whose sipId
                // matches has its last-online time set to now and the header refreshed.
                if (messageViewModel.conversation.chatType == 1) {
                    if (messageViewModel.members.size < 1 || eventData !is Bundle) {
                        return
                    }
                    val userId = eventData.getString(MESSAGE_ID)
                    if (messageViewModel.members[0].sipId == userId) {
                        messageViewModel.members[0].lastTimeOnline = AppState.now()
                        updateOnlineStatus()
                    }
                }
            }
            // Redraws the listed row of that message.
            55 -> {
                val eventData = event.data as? Bundle ?: return
                val messages = getParcelableCompat(eventData, PARAM_FILE, Messages::class.java) ?: return
                val messageIndex = findMessageViewItem(messages)
                if (messageIndex.item is MessageDto) {
                    onMessageUpdated(messageIndex.item)
                }
            }
            56 -> {
                if (event.data is Bundle) {
                    // Refreshes the conversation RETRY_DURATION (one second) later.
                    mainHandler.postDelayed({ refreshConversation() }, RETRY_DURATION)
                }
            }
            // A batch of new messages, read with the typed getter from API 33. A null list ends
            // here.
            67 -> {
                val bundle = event.data as? Bundle ?: return
                val messagesList: List<Messages>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle.getParcelableArrayList(PARAM_KEY_WORD, Messages::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    bundle.getParcelableArrayList<Messages>(PARAM_KEY_WORD)
                }
                if (messagesList == null) return
                if (messagesList[0].convId != messageViewModel.conversation.id) {
                    return
                }
                // Batches for another conversation are skipped, judged by the first message.
                messageViewModel.addMessages(messagesList) {
                    adapter?.notifyDataSetChanged()
                }
            }
            // A single message, added only for the open conversation.
            69, 74 -> {
                val eventData = event.data as? Messages ?: return
                if (eventData.convId == messageViewModel.conversation.id) {
                    messageViewModel.addMessage(eventData) {
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
            // Handled exactly like event 67.
            70, 75 -> {
                val bundle = event.data as? Bundle ?: return
                val messagesList: List<Messages>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle.getParcelableArrayList(PARAM_KEY_WORD, Messages::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    bundle.getParcelableArrayList<Messages>(PARAM_KEY_WORD)
                }
                if (messagesList == null) return
                if (messagesList[0].convId != messageViewModel.conversation.id) {
                    return
                }
                messageViewModel.addMessages(messagesList) {
                    adapter?.notifyDataSetChanged()
                }
            }
            // Redraws the row of a message in the open conversation.
            71, 73 -> {
                val eventData = event.data as? Messages ?: return
                if (eventData.convId != messageViewModel.conversation.id) {
                    return
                }
                refreshMessageItem(findMessageViewItem(eventData).item)
            }
            // Keeps the message as replyMessage, but only for the open conversation.
            72 -> {
                val eventData = event.data as? Messages ?: return
                if (eventData.convId == messageViewModel.conversation.id) {
                    replyMessage = eventData
                }
            }
        }
    }

    /**
     * Reads a Parcelable from a bundle on any API level: from API 33 with the typed getter, before
     * that with the untyped one and a safe cast, which gives null on a type mismatch.
     */
    @Suppress("DEPRECATION")
    inline fun <reified T : Parcelable> getParcelableCompat(bundle: Bundle, key: String, clazz: Class<T>): T? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(key, clazz)
        } else {
            bundle.getParcelable<Parcelable>(key) as? T
        }

    /**
     * When set, updateMessages scrolls to the last row once and clears it.
     */
    var isSelecting = false

    /**
     * The offset, counted from the newest, of the first row a search or unread jump loaded; row
     * indexes subtract it. For example, a message found at index 100 gives offset 80, so offsets
     * 80 until 120 load. With 40 rows loaded, the target row is 39 - (100 - 80) = 19.
     */
    @JvmField
    var loadOffset = 0

    @JvmField
    var mentionAdapter: MentionAdapter? = null

    /**
     * Set by onPermissionRequest before the permission dialog. The next onResume then leaves
     * AppState.isLoadingContacts alone once and clears this flag.
     */
    var isWaitingPermission = false

    /**
     * The GIF target that animates the voicemail header's sound wave. It is made once per header
     * and dropped by removeToolbarOverlay.
     */
    var audioPlayer2: LoopCountTarget? = null

    var relativeImageTextBinding: RelativeImageTextBinding? = null

    var threeColumnBinding: ThreeColumnBinding? = null

    var audioPlayerBinding: AudioPlayerBinding? = null

    var audioMessageBinding: AudioMessageBinding? = null

    /**
     * Despite its name, this holds the unread count from fetchLongCallback. resetScrollArrow shows
     * the badge only while it is above 0, and ActionMarkAsReadMsg sets it to 0.
     */
    @JvmField
    var conversationId = 0L

    var messageCount = 0

    /**
     * The countdowns of the mute banner and timer rows. onResume makes a new one and hands it to
     * the adapter; onPause cancels all of its timers.
     */
    var animationHelper: ViewCountdowns? = null

    val cacheHelper = CacheHelper()

    /**
     * Set by openConversation and by updateMuteBanner when it shows the banner; updateMuteBanner
     * reads it to tell a first open from a later one.
     */
    var fromConversation = false

    /**
     * Pauses the screen. The input loses focus and the open request is cleared. A recording whose
     * panel shows is paused into the preview with focus. A player for a pending voice message is
     * stopped and released; otherwise a playing one is only paused. Half a second later,
     * OnPauseCoroutine hides the panels and the keyboard.
     */
    override fun onPause() {
        AppState.clearCurrentRequest()
        getMainBinding().inputMessage.clearFocus()
        super.onPause()
        AppState.clearCurrentRequest()
        animationHelper?.cancelAll()

        // The recorder goes to the preview state; the second true also puts focus on the input.
        if (voiceRecorder != null && callOverlayBinding?.container?.visibility == View.VISIBLE) {
           setOverlayVisible(true, true)
        }

        if (adapter.pendingMessage.messageId > -1){
            if (audioPlayer?.isPlaying() == true){
                audioPlayer?.restart()
                audioPlayer?.release()
                audioPlayer = null
            }
        }else{
            if (audioPlayer?.isPlaying() == true){
                audioPlayer?.togglePlayback(false)
            }
        }
        // Delayed by 500 ms on the fragment's own scope, so the step still runs after the view's
        // lifecycle scope has moved on.
        scope.launch {
            delay(500)
            withContext(Dispatchers.Main) {
               OnPauseCoroutine()
            }
        }
    }

    /**
     * Resumes the screen. Half a second later a deferred load-more check runs (OnResumeCoroutine).
     * The conversation's notifications are cancelled, this fragment registers with its host, and
     * the footer status is refreshed two seconds later. An empty list gets its first page, around
     * a searched message or the first unread one; a filled list is extended. Finally the adapter
     * gets new countdowns and is redrawn.
     */
    override fun onResume() {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            delay(500)
            withContext(Dispatchers.Main) {
               OnResumeCoroutine()
            }
        }
        super.onResume()
        // Without a conversation, only the delayed check above runs.
        if (!messageViewModel.hasConversation()) {
            return
        }
        NotificationHelper.cancelGroupNotification(requireContext(), messageViewModel.conversation.id.toInt())
        AppHelper.cancelNotification (requireContext(), messageViewModel.conversation.identity)
        // On a tablet the host is MainActivity; on a phone it is ChatActivity. Each keeps this
        // fragment as its presenter or input handler.
        if (DeviceUtils.isTablet(requireContext())){
            if (requireActivity() is MainActivity){
                val activity = requireActivity() as MainActivity
                activity.conversationPresenter = this
            }
        }else{
            if (requireActivity() is ChatActivity) {
                val activity = requireActivity() as ChatActivity
                activity.chatInputHandler = this
            }
        }

        AppState.setCurrentRequest(messageViewModel.conversation.identity)
            mainHandler.postDelayed({updateFooterState()}, 2000)



         // AutoDownloadStateCoroutine reports through this callback whether the adapter should
         // group files.
         val onGroupFilesEnabled = {it: Boolean ->
             adapter.groupFilesEnabled = it
        }
        messageViewModel.viewModelScope.launch(Dispatchers.IO) {
         AutoDownloadStateCoroutine(messageViewModel, onGroupFilesEnabled, null).invokeSuspend(Unit)
        }
        if (adapter.itemCount == 0) {

            // A search jump. For example, a found position of 101 gives index 100, so offsets 80
            // until 120 load with offset 80; a position of 15 gives 14, which is 20 or less, so
            // offsets 0 until 30 load.
            if (!chatKeyword.isNullOrEmpty()){
                firstUnreadMessage = Messages()
                loadOffset = 0
                messageViewModel.sendMessageWithCallback(messageViewModel.conversation.id, chatKeyword!!, -1
                ) {
                    currentMessageIndex = it - 1

                    if (currentMessageIndex <= 20) {
                        loadOffset = 0
                        loadMessagesInRange(0, 30)
                    } else {
                        loadOffset = (currentMessageIndex - 20).toInt()
                        loadMessagesInRange(loadOffset, (currentMessageIndex + 20).toInt())
                    }
                }

            }else{
                val conversationKey = messageViewModel.conversation.id
                messageViewModel.viewModelScope.launch(Dispatchers.IO) {
                 // Without a search, the first unread message decides. Without one (messageId
                 // below 0), the first 30 rows load. Otherwise the view model finds its position
                 // and ScrollPositionListener continues from there.
                 FirstUnreadMessageFetch(conversationKey, messageViewModel, {
                    firstUnreadMessage = it
                    if (firstUnreadMessage!!.messageId < 0L) {
                        loadOffset = 0
                        loadMessagesInRange(0, 30)
                    } else {
                        messageViewModel.sendMessageWithCallback(
                            messageViewModel.conversation.id,
                            firstUnreadMessage!!.messageIdentity,
                            firstUnreadMessage!!.messageId,
                            ScrollPositionListener(this@ItemChatFragment)
                        )
                    }
                }, null).invokeSuspend(Unit)

                }
            }
        } else if (isJumpingToMessage) {
            // A pin chosen in the pinned list over this paused chat brings its own page and
            // highlight: a reapply of the old page would replace them.
            isJumpingToMessage = false
        } else {
            // A filled list is extended with the messages before its anchor.
            appendMessages(adapter.items as List<ChatContentBaseDto>)
        }

        when (messageViewModel.conversation.type) {
            // bot conversation
            8 -> {
                // A bot conversation opens its warning dialog on every resume.
                val dialog = ConversationOpenTask(getString(R.string.bot_user),
                    getString(R.string.desc_warning_delete_bot),  this@ItemChatFragment,requireActivity())
                dialog.doneButton.text =  resources.getString(R.string.done)

            }

            9 -> {
                messageViewModel.conversation = messageViewModel.conversation
                // A type 9 conversation gets a blank pin, and updatePinnedMessage2 shows the bar
                // only for a messageId above -1.
                updatePinnedMessage2(MessagePin())
                refreshHeader()
            }

            else -> {
                // Other types check the conversation with the server, unless contacts are loading.
                if (!AppState.isLoadingContacts) {
                    messageViewModel.loadConversationWithCheckServer(messageViewModel.conversation)
                }

                // A resume caused by the permission dialog leaves the loading flag set once.
                if (!isWaitingPermission) {
                    AppState.isLoadingContacts = false
                }
                isWaitingPermission = false
            }
        }

        try {
            // The HD button follows the saved setting; a failure only prints.
            pickerView.btnHd.isSelected = AppHelper.getSettings().isHdEnabled()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // A picker that is open in gallery mode refreshes its permission state.
        if (pickerView.visibility == View.VISIBLE){
            if (pickerView.galleryMode)
                pickerView.galleryView?.updatePermissionState(false)
        }

        val timer = ViewCountdowns()
        animationHelper = timer
        // The adapter is compared with the instance just made. When it differs, the adapter takes
        // the new countdowns and redraws every row.
        if (adapter.countdownAnimator == timer){
            return
        }
        adapter.countdownAnimator = timer

        adapter.notifyDataSetChanged()
    }

    /**
     * The delayed part of onPause: it hides the extra input view, the mention list and the
     * keyboard, and tells the adapter the screen paused.
     */
    private fun OnPauseCoroutine() {
        getMainBinding().extraView.hideAndRelease()
        if (chatBinding().mentionList.visibility == View.VISIBLE) {
            chatBinding().mentionList.visibility = View.GONE
        }
        hideSoftKeyboard()
        adapter.dispatchPause()
    }

    /**
     * The delayed part of onResume: a load-more check left for the resume runs once here and is
     * then cleared.
     */
    private fun OnResumeCoroutine() {

        if (hasPendingResumeLoad) {
            checkIfNeedLoadMore(layoutManager.findLastCompletelyVisibleItemPosition())
            hasPendingResumeLoad = false
        }

    }

    fun updateUnreadCount(){
        // Fetches the unread count. When it is above 0 and the last row is not visible, the
        // scroll-to-bottom button fades in and the badge shows the count; a formatting failure
        // only prints.
        messageViewModel.fetchLongCallback(messageViewModel.conversation.id){
            conversationId = it
            val lastVisible = layoutManager.findLastVisibleItemPosition()
            if (conversationId > 0L && lastVisible < (adapter.itemCount - 1)) {
                if (getMainBinding().btnScrollBottom.visibility == View.GONE)
                    fadeInView(getMainBinding().btnScrollBottom)
                getMainBinding().tvUnreadCount.visibility = View.VISIBLE
                try {
                    getMainBinding().tvUnreadCount.text = String.format(getString(R.string.msg_unread), conversationId)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }
    }

    /**
     * Shows the mute state. The mute icon shows while the mute is forever (0) or still in the
     * future. The banner is hidden when the conversation has a pin, or on a first open when the
     * mute time equals chatId, or once the mute has run out. Otherwise it shows "forever" or the
     * end date, with a countdown that sets the mute time to -1 when it finishes.
     */
    fun updateMuteBanner(it :Conversation){
        animationHelper?.cancel(getMainBinding().layoutOffNotify)
        // For example, a mute ending one hour from network time shows the icon, and a mute that
        // ended a minute ago hides it.
        getSecondaryBinding().imgMute.visibility = if (it.timeOffNotification == 0L ||it.timeOffNotification > AppState.getNetworkTime()) View.VISIBLE else View.GONE
        if ((chatId == it.timeOffNotification && !fromConversation) ||  it.pinId > -1){
            getMainBinding().layoutOffNotify.visibility = View.GONE

        }else{
            if (it.timeOffNotification != 0L && AppState.getNetworkTime() >= it.timeOffNotification  ){
                getMainBinding().layoutOffNotify.visibility = View.GONE
            }else{
              getMainBinding().layoutOffNotify.visibility = View.VISIBLE
                fromConversation = true
                if (it.timeOffNotification == 0L){
                    getMainBinding().tvOffNotify.text = requireContext().getString(R.string.off_notify_forever_in_chat)
                    return
                }
                // The remaining mute time is measured on the network clock and added to the device
                // clock, so the shown date uses device time.
                val milliSeconds =  abs(AppState.getNetworkTime() - it.timeOffNotification)
                val dateString = DeviceUtils.formatDateTime(requireActivity(), System.currentTimeMillis() + milliSeconds)
                getMainBinding().tvOffNotify.text =  String.format( requireContext().getString(R.string.off_notify_title), dateString)
                // The countdown is armed for the remaining time plus 2000 ms, as an
                // elapsedRealtime deadline. For example, 3,600,000 ms remaining gives
                // elapsedRealtime + 3,602,000.
                val remaining =  it.timeOffNotification - AppState.getNetworkTime()

                animationHelper?.start(getMainBinding().layoutOffNotify, remaining + 2000 + SystemClock.elapsedRealtime(),10000,
                    object : AnimationCallbacks.Listener {
                        override fun onTick(view: View, remaining: Long) {

                        }

                        override fun onFinish(view: View) {
                            it.timeOffNotification = -1
                        }

                    })

            }
        }
    }

    /**
     * Detaches both playback panels from audioContainer and sets their bindings to null.
     */
    fun removeAudioViews(){
        getMainBinding().audioContainer.removeView(audioPlayerBinding?.root)
        getMainBinding().audioContainer.removeView(audioMessageBinding?.root)
        audioPlayerBinding = null
        audioMessageBinding = null
    }

    fun removeCallOverlay(){
        getMainBinding().callOverlayContainer.removeView(callOverlayBinding?.root)
        callOverlayBinding = null
    }

    /**
     * Detaches the voicemail header and drops its GIF target, so the next header builds a new one.
     */
    fun removeToolbarOverlay(){
        getMainBinding().toolbarContainer.removeView(toolbarBinding?.root)
        toolbarBinding = null
        audioPlayer2 = null
    }

    enum class ShareSource {
        UNKNOWN,
        CONTACT,
        HISTORY_CALL
    }

    var pinContainer: RelativeLayout? get() = pinPanelRoot; set(value) { pinPanelRoot = value }

    // The message list's layout manager (set up with the view as layoutManager).
    val mLayoutManager: PreCachingLayoutManager
        get() = layoutManager

    /**
     * The newest-first index of the message to show after a load. scrollToPendingPosition converts
     * it with loadOffset, then sets it to -1.
     */
    @JvmField
    var pendingScrollIndex: Long = 0

    var pinNameView: CustomTextView? get() = pinLabelView; set(value) { pinLabelView = value }

    var avatarView: ViewAvatar? get() = pinAvatarView; set(value) { pinAvatarView = value }

    var pinTextView: CustomTextView? get() = pinSnippetView; set(value) { pinSnippetView = value }

    /**
     * In search mode, addOrUpdateMessage reads the adapter row at this position as its anchor.
     */
    var callState = 0

    /**
     * Stops voice playback completely. The player is released. When the adapter has a playing item
     * that is a real message, its row is redrawn as STOP 100 ms later and the adapter's playing
     * message and item are reset. Last, the voicemail header fades out and is detached.
     */
    fun stopVoicePlayback() {
        if (audioPlayer != null) {
            audioPlayer!!.release()
            audioPlayer = null
        }
        // A playing item with messageId -1 needs no row redraw.
        if (adapter.isPlaying() && (adapter.getPlayingItem() as ChatContentBaseDto).message
                .messageId != -1L
        ) {
            val index = adapter.indexOfItem(adapter.getPlayingItem())
            if (index > -1) {
                val args = Bundle().apply {
                    putInt("message_type", adapter.playingMessage.messageType)
                    putSerializable("playback", Messages.PlayState.STOP)
                    putLong("duration", adapter.playingMessage.duration)
                }
                adapter.setPlayingMessage(Messages())
                adapter.setPlayingItem(InvalidDto())
                // The index is taken before the reset and then used 100 ms later; a list that
                // changes meanwhile may shift it.
                mainHandler.postDelayed({ refreshPlaybackItem(this, index, args) }, 100L)
            }
        }
        fadeOutView(toolbarBinding?.secondaryRoot)
        resetToolbarState()
    }

    /**
     * Tells the user the conversation no longer exists; the dialog gets this fragment for its done
     * action.
     */
    fun showConversationNotExistWarning() {
        val title = getString(R.string.warning)
        val description = getString(R.string.warning_conversation_not_exist)
        val context = requireContext()
        val warningDialog = NotExistWarningDialog(title, description, this, context)
        warningDialog.doneButton.text = resources.getString(R.string.done)
    }

    /**
     * Positions the list after a page loaded, given the number of rows added. Up to four steps run
     * in order: the first-load jump to the bottom (which ends here), the jump to the unread
     * message, the jump after a sent voice note, and the search jump with its highlight and
     * next/previous state. isLoading is cleared in every case.
     */
    fun scrollToPendingPosition(position: Int) {
        if (chatType == 1) {
            hasPendingLoad = position >= 30
        }
        isLoading = false
        if (isFirstLoad) {
            isFirstLoad = false
            if (chatBinding().layoutFile.visibility == View.VISIBLE) {
                fadeOutView(chatBinding().layoutFile)
                removeFilePanel()
            }
            mLayoutManager.scrollToPositionWithOffset(adapter.itemCount - 1, 0)
            return
        }
        // For example, 30 rows with pendingScrollIndex 5 and offset 0 scroll to row 24. The index
        // is then set to -1, so the jump happens once.
        if (firstUnreadMessage?.let { it.messageId > -1L } == true && pendingScrollIndex > 0L) {
            mLayoutManager.scrollToPositionWithOffset((adapter.itemCount - 1
                    - (pendingScrollIndex - loadOffset)).toInt(), 0)
            pendingScrollIndex = -1
        }
        if (isFirstLoad2) {
            isFirstLoad2 = false
            mLayoutManager.scrollToPositionWithOffset(adapter.itemCount - 1, 0)
        }
        if (chatKeyword.isNullOrEmpty().not()) {
            chatBinding().layoutSearch.visibility = View.VISIBLE
            // For example, 40 rows, index 100 and offset 80 give target row 19.
            val targetPos = (adapter.itemCount - 1 - (currentMessageIndex - loadOffset)).toInt()
            mLayoutManager.scrollToPositionWithOffset(targetPos, 0)
            // The highlight waits for the next layout. It then posts a 50 ms scroll and a payload
            // redraw of that row, and removes the listener so it runs once.
            chatBinding().rvMessages.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val item = adapter.getItem(targetPos)
                        val args = Bundle().apply {
                            putBoolean("animation_bound", true)
                            searchKeyword?.let { putString("searchKey", it) }
                            putSerializable("A6Y6U", item)
                        }
                        chatBinding().rvMessages.postDelayed({
                            mLayoutManager.scrollToPositionWithOffset(targetPos, 0)
                            adapter.notifyItemChanged(targetPos, args)
                        }, 50L)
                        chatBinding().rvMessages.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            )
            // The keyword list is ordered so that index 0 disables next and the last index
            // disables previous. A single keyword disables both; a keyword not in the list (index
            // -1) shows 0 of n.
            val currentIndex = keywords.indexOf(chatKeyword ?: "")
            chatBinding().tvSearchCount.text = Html.fromHtml(
                    String.format(
                            getString(R.string.desc_search_msg),
                            currentIndex + 1,
                            keywords.size
                    ),
                    Html.FROM_HTML_MODE_LEGACY
            )
            chatBinding().btnSearchNext.apply {
                alpha = 1.0f
                isEnabled = true
            }
            chatBinding().btnSearchPrevious.apply {
                alpha = 1.0f
                isEnabled = true
            }
            if (currentIndex == 0) {
                chatBinding().btnSearchNext.apply {
                    alpha = 0.5f
                    isEnabled = false
                }
            }
            if (currentIndex == keywords.size - 1) {
                chatBinding().btnSearchPrevious.apply {
                    alpha = 0.5f
                    isEnabled = false
                }
            }
            // Setting it to -1 stops the next scroll from reusing the search target.
            currentMessageIndex = -1
        }
    }

    /**
     * A null message only shows the "cannot find message" toast. Otherwise the view model looks
     * the message up on the IO dispatcher, and scrollToFoundMessage then scrolls to its identity.
     */
    fun locateMessage(messages: Messages?) {
        if (messages == null) {
            val msg = getString(R.string.warning_find_message)
            Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
        } else {
            val viewModel = messageViewModel
            val method: (Messages) -> Unit = { scrollToFoundMessage(this, it) }
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.queryMessage(messages, method)
            }
        }
    }

    /**
     * Feeds a search keyword into a debounced stream. Search mode 0 searches messages; other modes
     * search contacts, and only with the contact permissions. The first keyword makes the stream
     * and keeps its emitter in the view model; later keywords go to that emitter. Keywords are
     * lowercased with Locale.ROOT, and with LATEST and a 500 ms debounce only the last keyword in
     * each pause reaches the filter.
     */
    override fun onSearchEmpty(keyword: String) {
        val viewModel = messageViewModel
        if (viewModel.searchMode == 0) {
            val source = viewModel.searchSource
            val emitter = viewModel.messageSearchEmitter
            if (emitter != null) {
                emitter.onNext(keyword.lowercase(Locale.ROOT))
            } else {
                val filter = MessageSearchFilter(viewModel, source)
                val resultHandler = MessageSearchResultHandler(viewModel)
                // The subscription goes into the view model's disposables, so it lasts as long as
                // the view model, not this view.
                viewModel.disposables.add(
                    Flowable.create<String>({ newEmitter ->
                        viewModel.messageSearchEmitter = newEmitter
                        newEmitter.onNext(keyword.lowercase(Locale.ROOT))
                    }, BackpressureStrategy.LATEST)
                        .debounce(500L, TimeUnit.MILLISECONDS)
                        .map { filter(it) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { resultHandler(it) }
                )
            }
        } else if (PermissionUtils.hasPermissions(requireContext(), *PermissionUtils.CONTACTS_PERMISSIONS)) {
            // Without the contact permissions in a non-zero mode, nothing happens.
            val source = viewModel.searchSource
            val emitter = viewModel.contactSearchEmitter
            if (emitter != null) {
                emitter.onNext(keyword.lowercase(Locale.ROOT))
            } else {
                val filter = ContactSearchFilter(viewModel, source)
                val resultHandler = ContactSearchResultHandler(viewModel)
                viewModel.disposables.add(
                    Flowable.create<String>({ newEmitter ->
                        viewModel.contactSearchEmitter = newEmitter
                        newEmitter.onNext(keyword.lowercase(Locale.ROOT))
                    }, BackpressureStrategy.LATEST)
                        .debounce(500L, TimeUnit.MILLISECONDS)
                        .map { filter(it) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { resultHandler(it) }
                )
            }
        }
    }

    /**
     * Shows or hides the pinned bar for a pin. A messageId above -1 builds the bar if needed,
     * shows it and fills it. A long click is added only when the account is the conversation's
     * owner or the pin's author is the owner.
     */
    fun updatePinnedMessage2(pin: MessagePin) {
        if (pin.messageId > -1L) {
            createPinLayout()
            pinContainer?.visibility = View.VISIBLE
            updatePinView(pin, pinNameView, pinTextView, avatarView)
            val phoneNumber = AppState.getAccountName()
            if (phoneNumber == messageViewModel.conversation.owner
                || pin.authorPin == messageViewModel.conversation.owner) {
                pinContainer?.setOnLongClickListener(PinLongClickListener.INSTANCE)
            }
        } else {
            pinContainer?.visibility = View.GONE
        }
    }

    var isScrollingToMessage = false

    val conversationSettings: ConversationSettings = ConversationSettings()

    val launchTime: Long = System.currentTimeMillis()

    /**
     * Results of the previewer come back to onEditedImageResult.
     */
    val fileLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onEditedImageResult)

    /**
     * Opens the system insert-contact screen; its result is not used.
     */
    val contactLauncher2: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onResultIgnored)

    /**
     * Updates the voice message bar for the playback state of the given message.
     */
    private fun updateVoicePlayback(messages: Messages) {
        // Switches the voicemail header to the animated wave and sets its play icon for the
        // message's state. The GIF target is made once, with the playing message's duration
        // divided by 1000 as its loop count.
        bottomBinding?.soundWave?.visibility = View.VISIBLE
        bottomBinding?.staticWave?.visibility = View.GONE
        if (bottomBinding?.container != null) {
            if (audioPlayer2 == null) {
                audioPlayer2 = LoopCountTarget(bottomBinding?.soundWave, (adapter.playingMessage.duration / 1000).toInt())
            }
            Glide.with(bottomBinding?.soundWave!!)
                .asGif()
                .load("file:///android_asset/soundwave.gif")
                .into(audioPlayer2!!)
        }
        when (messages.state) {
            Messages.PlayState.STOP -> {
                bottomBinding?.playButton?.setImageResource(R.drawable.ic_voice_play_listening)
            }

            Messages.PlayState.NONE -> {
                bottomBinding?.playButton?.setImageResource(R.drawable.ic_voice_play_received)
                bottomBinding?.playButton?.setColorFilter(
                    ContextCompat.getColor(requireContext(), R.color.bg_white),
                    PorterDuff.Mode.MULTIPLY
                )
            }

            Messages.PlayState.PLAYING -> {
                bottomBinding?.playButton?.setImageResource(R.drawable.ic_stop_voicemsg)
                audioPlayer2?.startAnimation()
            }

            Messages.PlayState.PAUSE -> {
                bottomBinding?.playButton?.setImageResource(R.drawable.ic_voice_play_listening)
                // For example, a duration of 12 and a position of 4500 leave 7500 ms, which are
                // shown; a result of 0 or less leaves the text unchanged.
                val remaining = messages.duration * 1000 - messages.position
                if (remaining > 0L) {
                    bottomBinding?.durationText?.text = DisplayUtils.formatDuration(remaining)
                }
            }

            else -> {}
        }
    }

    /**
     * Shows reply info in a dialog. A type 1 message with a command body shows its bold author
     * line followed by the body; anything else shows "not found". The message must not be null.
     */
    private fun showReplyInfo(messages: Messages?) {
        val logMessage = "showInfoMessageReply: $messages"
        val spannedTitle = SpannableString(getString(R.string.dialog_reply_info_title))
        var spannedContent: CharSequence = SpannableString(getString(R.string.not_found_message))

        if (messages!!.type == 1 && !messages.cmdBody.isNullOrEmpty()) {
            val builder = SpannableStringBuilder().apply {
                append("${messages.cmdAuthor}:\n")
                setSpan(StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                append("\n${messages.cmdBody}")
            }
            spannedContent = builder
            builder.trimEnd()
        }

        SpannedMessageDialog(spannedTitle, spannedContent, requireContext())
    }

    /**
     * Scrolls to the loaded message with the given id, or asks the view model to look it up.
     */
    private fun scrollToMessage(messageId: String, messages: Messages?) {
        if (messageId.isNotEmpty()) {
            val items = adapter.items
            if (!items.isNullOrEmpty()) {
                // The flag is set for the scan and cleared once the row is found and its highlight
                // posted.
                isScrollingToMessage = true
                val position = Ref.IntRef()
                position.element = -1
                var target: ChatContentBaseDto = InvalidDto()
                val itemCount = adapter.itemCount
                // The search compares identities, not numeric ids.
                for (i in 0 until itemCount) {
                    val item = adapter.getItem(i)
                    if (item is MessageDto && item.message.messageIdentity == messageId) {
                        position.element = i
                        target = item
                        break
                    }
                }
                if (position.element > -1) {
                    mLayoutManager.scrollToPositionWithOffset(position.element, 0)
                    val bundle = Bundle()
                    bundle.putBoolean("animation_bound", true)
                    val keyword = searchKeyword
                    if (keyword != null) {
                        bundle.putString("searchKey", keyword)
                    }
                    bundle.putSerializable("A6Y6U", target)
                    // Posted, so the highlight runs after the scroll has been laid out.
                    requireChatBinding().messageList.post { scrollToIndex(position, bundle) }
                    isScrollingToMessage = false
                    return
                }
                // A message that is not loaded is searched for in the store; MessageIndexCallback
                // continues with its index.
                val viewModel = messageViewModel
                val convId = viewModel.conversation.id
                val callback = MessageIndexCallback(this)
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.findMessageById(messageId, convId, callback, messages)
                }
                return
            }
        }
        // With an empty id or an empty list, the message is looked up by locateMessage instead.
        loadMessageContext(messages)
    }

    /**
     * Opens the reaction menu for a message. The available height is the screen height plus the
     * action bar, minus the navigation bar when there is one. The menu is kept as inputState so
     * events can dismiss it.
     */
    fun showMessageMenu(dt: MessageDto, view: View) {
        val treeHeight = DeviceUtils.getScreenHeight(requireActivity())
        val actionBarHeight = DisplayUtils.getActionBarHeight(resources)
        var mHeight = treeHeight + actionBarHeight

        if (DeviceUtils.hasNavigationBar(requireContext())) {
            mHeight -= DeviceUtils.getNavigationBarHeight(requireContext())
        }

        val screenWidth = DeviceUtils.getScreenWidth(requireActivity())
        val context = requireContext()
        val cMaxWidth = adapter.contentMaxWidth
        val rm = ReactionMenu(context, dt, view, mHeight, screenWidth, cMaxWidth, true, hashMapOf<String, String>(), pinnedMessage)
        inputState = rm
        inputState?.let { it.dialog.show() }
    }

    private fun openFilePreview(recentFile: RecentFile?) {
        fileLauncher.launch(
            PreviewerActivity.newTransitionIntent(
                requireContext(), messageViewModel.conversation.id, recentFile, false
            )
        )
    }

    /**
     * Shares picked contacts as name cards. A single contact with state 1 opens the editable card
     * sheet. Any other non-empty list opens the chooser sheet, whose confirm closes the picker and
     * shares the chosen contacts. An empty list does nothing.
     */
    override fun onShareContacts(contacts: List<Contacts>) {
        if (contacts.size == 1 && contacts[0].state == 1) {
            val sheet = EditNameCardBottomSheet.factory.newInstance(contacts[0], true)
            sheet.onShareListener = { contact ->
                mPickerView.hideSheet()
                messageViewModel.shareContacts(listOf(contact))
            }
            sheet.show(childFragmentManager, sheet.tag)
        } else if (contacts.size >= 1) {
            val bottomSheet = NameCardBottomSheet()
            bottomSheet.arguments = bundleOf("arg_selected_contacts" to contacts)
            bottomSheet.onSelectionConfirmed = { selectedContacts ->
                mPickerView.hideSheet()
                messageViewModel.shareContacts(selectedContacts)
            }
            // Picking a single contact in the chooser marks it in the picker's share view.
            bottomSheet.onSingleContactPicked = { contact ->
                mPickerView.shareContactsView?.selectContact(contact)
            }
            bottomSheet.show(childFragmentManager, bottomSheet.tag)
        }
    }

    override fun onPollTabSelected() {
        val viewModel = messageViewModel
        val identity = viewModel.conversation.identity
        // The polls are shown only if the poll view is still visible when they arrive.
        val onPollsLoaded: (List<*>) -> Unit = { listPoll ->
            val pollView = mPickerView.pollView
            if (pollView != null && pollView.visibility == View.VISIBLE) {
                pollView.adapter.updatePolls(listPoll as List<ContactItemBase>)
            }
        }
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.getPollMessageByIdentity(identity, onPollsLoaded)
        }
    }

    /**
     * Without camera and storage permissions, it asks for them with code 95 and marks the wait for
     * onResume. With them, it marks contacts as loading and opens the media screen.
     */
    override fun onPermissionRequest() {
        if (!PermissionUtils.hasPermissions(requireContext(), *PermissionUtils.cameraAndStoragePermissions)) {
            isWaitingPermission = true
            ActivityCompat.requestPermissions(requireActivity(), PermissionUtils.cameraAndStoragePermissions, 95)
        } else {
            AppState.isLoadingContacts = true
            AppLifecycleCallbacks.permissionsGranted = true
            this.clearInput()
        }
    }

    /**
     * The preview's play button. It is refused during another call. The chat's voice message is
     * stopped, a paused player gets the recording's encoded file loaded again with the preview
     * callback, and then playback toggles.
     */
    private fun onVoicePreviewClick(view: View) {
        if (isInOtherCall()) {
            showToast(R.string.can_not_action_becase_in_other_call)
            return
        }
        stopOtherPlayback()
        audioPlayer?.let { player ->
            if (player.isPaused) {
                audioPlayer = AudioPlayer.getInstance(requireContext()).apply {
                    loadFile(voiceRecorder!!.audioFile.path)
                }
                audioPlayer!!.callback = VoicePlaybackListener(this)
            }
            player.togglePlayback(false)
        }
    }

    /**
     * Opens the insert-contact screen with the contact's alias as the name and its name field as
     * the phone number.
     */
    private fun insertContact(contact: Contacts) {
        val intent = Intent(Intent.ACTION_INSERT).apply {
            type = ContactsContract.Contacts.CONTENT_TYPE
            putExtra(ContactsContract.Intents.Insert.NAME, contact.alias)
            putExtra(ContactsContract.Intents.Insert.PHONE, contact.name)
        }
        contactLauncher2.launch(intent)
    }

    /**
     * Toggles the player with true; nothing happens without a player.
     */
    fun stopRecording(view: View) {

        if (audioPlayer == null) {
            return
        }


        if (audioPlayer != null) {
            audioPlayer!!.togglePlayback(true)
        }
    }

    /**
     * Finds a row by numeric messageId with a linear scan. It returns an empty IndexDto when the
     * message is not listed or the adapter is not set up.
     */
    private fun findMessageViewItem(item: Messages): IndexDto {
        val d = IndexDto()
        if (!::adapter.isInitialized) {
            return d
        }
        val size = adapter.itemCount
        var i = 0
        while (i < size) {
            val f = adapter.getItem(i)
            if (f is MessageDto && f.message.messageId == item.messageId) {
                d.dto = f
                d.index = i
                break
            }
            i++
        }
        return d
    }

    /**
     * Hands the message to the messenger service, retrying later if the service is not bound yet.
     */
    private fun forwardMessage(messages: Messages) {
        val conversation = messageViewModel.conversation
        if (conversation.id >= 0L) {
            if (getMessengerService() != null) {
                try {
                    val service = getMessengerService() ?: return
                    service.sendCommand(21, messageViewModel.memberContacts, messages, conversation)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
                return
            }
            // One later attempt through pushConversationUpdate, which does nothing if the service
            // is still missing.
            mainHandler.postDelayed({ pushConversationUpdate(this, messages, conversation) }, 2000L)
        }
    }

    /**
     * A picked top file: on OK with data, the view model checks the file on the IO dispatcher, and
     * its answer comes back as ActionCheckDataTopFile.
     */
    private fun onTopFileResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            if (data != null) {
                hideLoading()
                val viewModel = messageViewModel
                val context = requireContext()
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.checkTopFile(data, context)
                }
            }
        }
    }

    /**
     * The keyword that ActionFindMsg adds to its highlight payload, when set.
     */
    var searchKey: String? = null

    var contentBinding: RelativeImageTextBinding? = null

    // Set while a message lookup runs; search next/previous clicks are ignored meanwhile.
    @JvmField
    var isRefreshing = false

    /**
     * The other name of isRefreshing. onPinnedClick sets it when it runs while paused; onResume
     * and ActionFindMsg clear it.
     */
    var isJumpingToMessage: Boolean
        get() = isRefreshing
        set(value) { isRefreshing = value }

    val serviceConnection = ChatServiceConnection()

    val createdAt: Long = System.currentTimeMillis()

    var isPickerShown = false

    /**
     * A handler on the main looper, used for the two-second retries of handleMessageEvent.
     */
    val handler = Handler(Looper.getMainLooper())

    var filePickerLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Applies the view model's results to this screen, but only while attached to an activity.
     * Each action checks the type of its data and ignores other types. Send actions hand the
     * message to the service (saved messages through dispatchMessage, other chats to the members)
     * and add or update its row. Load actions pass the added row count to scrollToPendingPosition.
     * Lookups scroll to and highlight the found row.
     */
    fun handleMessageEvent(messageData: ChatActionEvent) {
        if (activity != null) {
            val data = messageData.data

            CommonHelpers.newBuilderString("handleMsgData: ").append(messageData.action).toString()
            when (messageData.action) {
                ActionType.RECONNECT_SUCCESS -> {
                    if (data is Int && data > 0) {
                        if (::adapter.isInitialized) {
                            // The position is clamped to 0 for an empty list before data is added.
                            var position = adapter.itemCount - 1
                            if (position < 0) {
                                position = 0
                            }
                            adapter.notifyItemChanged(position + data)
                        }
                        isLoading = false
                    }
                }

                // A page finished loading; its row count decides where the list scrolls.
                ActionType.ActionLoadMsg -> {
                    if (data is Int) {
                        scrollToPendingPosition(data)
                    }
                }

                ActionType.ActionShowPopUpNotFoundPinMsg -> {
                    if (data is MessagePin) {
                        showPinDialog(data)
                    }
                }

                ActionType.UNPIN_MESSAGE -> {
                    removePinnedMessage()
                }

                // A newer page loaded or failed. The placeholder row goes first; both results stop
                // the load-more spinner, and only a count also scrolls.
                ActionType.ActionLoadMoreNewMsg -> {
                    removeFirstPlaceholder()
                    if (data is Int) {
                        val logMessage = "ActionLoadMoreNewMsg: $data"
                        resetScrollArrow()
                        scrollToPendingPosition(data)
                    } else if (data is Throwable) {
                        resetScrollArrow()
                    }
                }

                ActionType.ACTION_AGREE_TO_GROUP -> {
                    if (data is Contacts) {
                        // A negative contact id means the contact is gone, so the chat is left.
                        // Otherwise the header refreshes, and its trusted mark shows only for a
                        // trusted contact whose relationStatus is 1.
                        if (data.id < 0L) {
                            leaveConversation()
                        } else {
                            updateToolbar()
                            if (data.isTrusted && data.relationStatus == 1) {
                                getSecondaryBinding().g.visibility = View.VISIBLE
                            } else {
                                getSecondaryBinding().g.visibility = View.GONE
                            }
                        }
                    }
                }

                ActionType.ActionGroupMsgCheckServer -> {
                    val obj = messageData.originalData

                    if (data is Conversation) {
                        val conversation = messageViewModel.conversation
                        messageViewModel.updateConversation(conversation)
                        updateToolbar()
                        // Only one-to-one chats that came with a contact go on to update the
                        // relation layout and the trusted mark.
                        if (data.type != 1 || obj !is Contacts) {
                            return
                        }

                        updateLayoutForContact(obj)

                        if (obj.isTrusted) {
                            getSecondaryBinding().g.visibility = View.VISIBLE
                        } else {
                            getSecondaryBinding().g.visibility = View.GONE
                        }
                    } else if (data is Throwable) {
                        val e = data
                        val message = e.message

                        if (TextUtils.isEmpty(message)) {
                            return
                        }

                        // Errors are told apart by the first three characters of the message, so
                        // messages shorter than three are dropped. For example, "404 Not Found"
                        // gives "404".
                        if (message!!.length < 3) {
                            return
                        }

                        when (message.substring(0, 3)) {
                            "403", "460" -> {
                                leaveConversation()
                            }

                            "404", "461", "462" -> {
                                // These codes also queue deletion of the conversation's search
                                // index before leaving. On a phone the host finishes with the
                                // extras below; on a tablet the back handling runs.
                                val fetchAppContext = MainApplication.fetchAppContext()
                                WorkRequests.enqueueDeleteMessageFts(fetchAppContext, messageViewModel.conversation.id)
                                leaveConversation()

                                if (!DeviceUtils.isTabletDevice) {
                                    val intent = Intent()
                                    intent.putExtra("is_show_pop_up", true)
                                    intent.putExtra("msg", R.string.chat_dialog_group_destroy_or_not_exits)
                                    intent.putExtra("conv_alias", messageViewModel.conversation.alias)
                                    requireActivity().setResult(Activity.RESULT_OK, intent)
                                    requireActivity().finish()
                                } else {
                                    pausePresenter()
                                }
                            }

                            else -> {
                                e.printStackTrace()
                            }
                        }
                    }
                }

                ActionType.ActionMarkAsReadMsg -> {
                    if (data is MutableList<*>) {
                        val list = ArrayList<Conversation>()
                        list.add(messageViewModel.conversation)
                        // Marking read clears the unread count. The conversation and the messages
                        // go to the service at once, or once two seconds later.
                        conversationId = 0L
                        val list2 = data as MutableList<Messages>

                        if (presenter != null) {
                            try {
                                presenter?.restoreConversations(list, list2)
                            } catch (e2: Exception) {
                                e2.printStackTrace()
                            }
                        } else {
                            handler.postDelayed({ sendUnreadToService(list, list2) }, 2000L)
                        }
                    }
                }

                ActionType.ActionLoadMoreOldMsg -> {
                    removeFirstPlaceholder()
                    if (data is Int) {
                        val logMessage = "ActionLoadMoreOldMsg: $data"
                        // An older page scrolls only when it added rows; 0 changes nothing.
                        if (data > 0) {
                            scrollToPendingPosition(data)
                        }
                    }
                }

                ActionType.ActionSendMsg -> {
                    if (data is Messages) {
                        // A saved-messages conversation (type 9) goes through dispatchMessage; any
                        // other chat goes to its members with command 10.
                        if (messageViewModel.conversation.type == 9) {
                            dispatchMessage(data)
                        } else {
                            dispatchToMembers(data, messageViewModel.memberContacts, 10)
                        }

                        // The row is built from the message as it was sent (status 1). Its delivery
                        // (event 5) may have listed it first from the stored row, which is newer: the
                        // copy then adds nothing.
                        messageViewModel.parseMessageToDto(data) { dto: ChatContentBaseDto ->
                            if (adapter.indexOfItem(dto) < 0) addOrUpdateMessage(this, dto)
                        }

                        // With a network, an empty message is emitted after the send.
                        if (DeviceUtils.hasNetwork(requireContext())) {
                            Preconditions.emitMessage(Messages())
                        }
                    }
                }

                ActionType.ActionSendEditMsg -> {
                    if (data is Messages) {
                        if (messageViewModel.conversation.type == 9) {
                            dispatchMessage(data)
                        } else {
                            // An edit is sent again to the members. dispatchMessage's retry is not
                            // used here: the safe call skips the send when no service is bound.
                            resendToMembers(data, messageViewModel.memberContacts)
                        }

                        // The listed row takes the edit's command, state and body.
                        updateMessage(data)

                        if (DeviceUtils.hasNetwork(requireContext())) {
                            Preconditions.emitMessage(Messages())
                        }
                    }
                }

                ActionType.ActionSendReplyMsg -> {
                    if (data is Messages) {
                        if (messageViewModel.conversation.type == 9) {
                            dispatchMessage(data)
                        } else {
                            // Replies use command 17 instead of 10.
                            dispatchToMembers(data, messageViewModel.memberContacts, 17)
                        }

                        messageViewModel.parseMessageToDto(data, ChatInfoAction(this))

                        if (DeviceUtils.hasNetwork(requireContext())) {
                            Preconditions.emitMessage(Messages())
                        }
                    }
                }

                ActionType.ActionFoundMsgFromPinMsg -> {
                    if (data is MutableList<*>) {
                        // The loaded page replaces the list. Then the pinned message's row is
                        // found by numeric id and highlighted. If it is not in the page, the pin's
                        // dialog opens instead.
                        updateMessages(data as List<ChatContentBaseDto>)
                        val pinned = messageData.originalData
                        if (pinned is MessagePin) {
                            var position = -1
                            var target: ChatDto = InvalidDto()
                            val itemCount = adapter.itemCount
                            for (i in 0 until itemCount) {
                                val item = adapter.getItem(i) as ChatDto
                                if (item is MessageDto && item.message.messageId == pinned.messageId) {
                                    position = i
                                    target = item
                                    break
                                }
                            }
                            if (position >= 0) {
                                mLayoutManager.scrollToPositionWithOffset(position, 0)
                                val bundle = Bundle()
                                bundle.putBoolean("animation_bound", true)
                                bundle.putSerializable("A6Y6U", target)
                                // Posted, so the highlight waits for the scroll's layout.
                                getMainBinding().y.post { adapter.notifyItemChanged(position, bundle) }
                                return
                            }
                            showPinDialog(pinned)
                        }
                    }
                }

                ActionType.ActionFindMsg -> {
                    // The lookup is over, so next/previous search clicks work again.
                    isJumpingToMessage = false
                    if (data is MutableList<*>) {
                        // The page around the searched message replaces the list, and its row is
                        // found by identity. When the row is not there and an extra message came
                        // along, that message is located instead.
                        updateMessages(data as List<ChatContentBaseDto>)
                        val messageKey = messageData.originalData as String
                        var position = -1
                        var target: ChatDto = InvalidDto()
                        val itemCount = adapter.itemCount
                        for (i in 0 until itemCount) {
                            val item = adapter.getItem(i) as ChatDto
                            if (item is MessageDto && item.message.messageIdentity == messageKey) {
                                position = i
                                target = item
                                break
                            }
                        }
                        if (position >= 0) {
                            mLayoutManager.scrollToPositionWithOffset(position, 0)
                            val bundle = Bundle()
                            bundle.putBoolean("animation_bound", true)
                            val key = searchKey
                            if (key != null) {
                                bundle.putString("searchKey", key)
                            }
                            bundle.putSerializable("A6Y6U", target)
                            getMainBinding().y.post { adapter.notifyItemChanged(position, bundle) }
                            return
                        }
                        if (messageData.extra == null) {
                            return
                        }
                        jumpToMessage(messageData.extra as Messages)
                    }
                }

                ActionType.ActionShowPopUpWarningFindMsg -> {
                    if (data is Messages) {
                        jumpToMessage(data)
                    }
                }

                ActionType.ACTION_UPDATE_CONVERSATION -> {
                    if (data is Conversation) {
                        onConversationUpdated(data)
                        // The members are loaded: the header and the list's name map take their
                        // names.
                        refreshHeader()
                        adapter.setNameMap(messageViewModel.aliasBySipId)
                    }
                }

                // A saved message was deleted. On success its row is redrawn. The two-second wait
                // is reached only with a network and only for media, type 11, or content type 4 or
                // 10.
                ActionType.ActionDeleteSaveMessage -> {
                    if (data is DeleteSaveMsgData) {
                        val deleteSaveMsgData = data

                        if (deleteSaveMsgData.result) {
                            refreshMessageItem(deleteSaveMsgData.dto)

                            if (DeviceUtils.hasNetwork(requireContext())) {
                                CommonHelpers.initMessageStore()

                                if (!deleteSaveMsgData.currentMsg.isMedia && deleteSaveMsgData.currentMsg.type != 11 && deleteSaveMsgData.dto.message.contentType != 4 && deleteSaveMsgData.dto.message.contentType != 10) {
                                    return
                                }
                                Preconditions.waitMillis(2000)
                            }
                        }
                    } else if (data is Throwable) {
                        showMessageRes(R.string.change_font_size_error)
                    }
                }

                ActionType.ActionSendRecallMessage -> {
                    if (data is Messages) {
                        val messages2: Messages = data
                        // The recall goes out as command 15. A RemoteException returns before the
                        // row is updated. Without a service, notifyRemoteMessage tries once more
                        // two seconds later.
                        if (presenter != null) {
                            try {
                                presenter?.checkMessages(15, messageViewModel.getMembers(), messages2)
                            } catch (e2: RemoteException) {
                                e2.printStackTrace()
                                return
                            }
                        } else {
                            handler.postDelayed({ notifyRemoteMessage(messages2) }, 2000L)
                        }

                        updateMessage(messages2)

                        if (DeviceUtils.hasNetwork(requireContext())) {
                            Preconditions.emitMessage(Messages())

                            if (!messages2.isMedia && messages2.contentType != 11 && messages2.contentType != 4 && messages2.contentType != 10) {
                                return
                            }
                            Preconditions.waitMillis(2000)
                        }
                    }
                }

                // Reading all stops the load-more spinner and, when a list came back, replaces the
                // rows.
                ActionType.ActionReadAllMsg -> {
                    resetScrollArrow()

                    if (data is MutableList<*>) {
                        updateMessages(data as List<ChatContentBaseDto>)
                    }
                }

                ActionType.ActionResendMsgFailed -> {
                    if (data is ChatDto) {
                        val messages3: Messages = (data as MessageDto).message

                        // Text, edit replies, type 9 and call messages are sent again the same way
                        // as a new send. Other messages, which must have an id of 0 or more, go
                        // through sendToContacts. The failed row is removed afterwards.
                        if (messages3.isText || messages3.isEditReply || messages3.type == 9 || messages3.isCallMessage) {
                            if (messageViewModel.conversation.type == 9) {
                                dispatchMessage(messages3)
                            } else {
                                dispatchToMembers(messages3, messageViewModel.getMembers(), 10)
                            }
                        } else {
                            if (messages3.id < 0L) {
                                return
                            }

                            sendToContacts(messages3, messageViewModel.getMembers())
                        }

                        removeItem(data)
                    }
                }

                // The check result of a top file: true asks for a password, false sends it without
                // one, and an Int shows the size warning. Anything else shows "cannot send file".
                ActionType.ActionCheckDataTopFile -> {
                    hideProgress()
                    if (data is Boolean && messageData.originalData is Intent) {
                        if (data) {
                            showTopFilePasswordDialog(messageData.originalData as Intent)
                        } else {
                            sendPickedFile(messageData.originalData as Intent, AppState.AttachmentKind.TOP_FILE, "")
                        }
                    } else if (data is Int) {
                        showTopFileSizeWarning()
                    } else {
                        showMessageRes(R.string.cannot_send_file)
                    }
                }

                ActionType.ActionParseDataFileIntent -> {
                    hideProgress()
                    if (data is String && messageData.originalData is AppState.AttachmentKind) {
                        val absolutePath = data

                        // A file that is neither a decodable image nor a video is sent as 1002;
                        // images and videos as 1003. The password sheet closes first.
                        val type1 = if (!MediaFileUtils.isDecodableImage(requireContext(), File(absolutePath)) && !MediaFileUtils.isVideoFile(File(absolutePath))) {
                            1002
                        } else {
                            1003
                        }

                        dismissPasswordDialog()
                        sendFile(type1, File(absolutePath), 0, messageData.originalData as AppState.AttachmentKind)
                    } else if (data is Int) {
                        // Error codes: 400 shows the size warning, 401 offers the retry dialog
                        // when the intent came along, and 413 shows the too-large warning. Other
                        // codes do nothing.
                        if (data == 400) {
                            showTopFileSizeWarning()
                        } else if (data == 401 && messageData.originalData is Intent) {
                            showSendTopFileFailedDialog(messageData.originalData as Intent)
                        } else if (data == 413) {
                            showFileTooLargeWarning()
                        }
                    } else {
                        showMessageRes(R.string.cannot_send_file)
                    }
                }

                ActionType.ActionCreateVoiceMessage -> {
                    if (data is Messages) {
                        val messages4: Messages = data
                        // The new voice message goes to the members, and its row is made through
                        // FetchDtoHandler.
                        sendToContacts(messages4, messageViewModel.memberContacts)
                        messageViewModel.parseMessageToDto(messages4, FetchDtoHandler(this))
                    }
                }

                ActionType.ACTION_GUESS_MESSAGE -> {
                    if (data is Messages) {
                        val messages5: Messages = data

                        if (messages5.messageId < 0L) {
                            return
                        }

                        // A received message (MessageViewModel.addMessage) gets its row like a sent
                        // one; an edit or recall of a listed one updates that row. Both handlers
                        // take the same dto, so the row keeps the file objects its download updates.
                        updateMessage(messages5)
                        messageViewModel.parseMessageToDto(messages5) { dto: ChatContentBaseDto ->
                            ChatDtoConsumer(this).invoke(dto)
                            MessageDtoHandler(this).invoke(dto)
                        }
                    }
                }

                ActionType.ActionSendVoiceMessage -> {
                    if (data is Messages) {
                        val messages6: Messages = data

                        if (messages6.messageId < 0L) {
                            return
                        }

                        // Once a sent voice message has an id, it goes to the members, and the
                        // recorder's raw file is deleted and the recorder released.
                        sendToContacts(messages6, messageViewModel.memberContacts)
                        cancelRecording()
                    }
                }

                ActionType.ActionScreenShotDetected -> {
                    if (data is Messages) {
                        val messages7: Messages = data
                        // The screenshot notice goes out as command 54. Without a service,
                        // forwardMessage tries once more two seconds later. With a network, an
                        // empty message is emitted even when the data was not a message.
                        if (presenter != null) {
                            try {
                                presenter?.isDelivered(54, messageViewModel.memberContacts, messages7)
                            } catch (e3: RemoteException) {
                                e3.printStackTrace()
                            }
                        } else {
                            handler.postDelayed({ forwardMessage(messages7) }, 2000L)
                        }
                    }

                    if (DeviceUtils.hasNetwork(requireContext())) {
                        val emptyMessage = Messages()
                        Preconditions.emitMessage(emptyMessage)
                    }
                }

                ActionType.ActionSendReplyOfReplyMsg -> {
                    if (data is Messages) {
                        val messages8: Messages = data
                        val conversation: Conversation = messageViewModel.conversation

                        if (conversation.type == 9) {
                            dispatchMessage(messages8)
                        } else {
                            val contacts = ArrayList<Contacts>()

                            // A bot conversation (type 8) sends only to the own account, with an
                            // empty public key.
                            if (conversation.type == 8) {
                                val sipId: String = AppState.getAccountName()
                                val contacts1 = Contacts()
                                contacts1.sipId = sipId
                                contacts1.publicKey = ""
                                contacts.add(contacts1)
                            } else {
                                contacts.addAll(messageViewModel.getMembers())
                            }

                            dispatchToMembers(messages8, contacts, 17)
                        }

                        messageViewModel.parseMessageToDto(messages8, ContactRefreshHandler(this))

                        if (DeviceUtils.hasNetwork(requireContext())) {
                            val emptyMessage = Messages()
                            Preconditions.emitMessage(emptyMessage)
                        }
                    }
                }

                ActionType.ActionSendStickerMsg -> {
                    if (data is Messages) {
                        val messages10: Messages = data
                        if (messageViewModel.conversation.type == 9) {
                            dispatchMessage(messages10)
                        } else {
                            dispatchToMembers(messages10, messageViewModel.memberContacts, 10)
                        }

                        // The sticker's row is made through ItemReloadHandler.
                        messageViewModel.parseMessageToDto(messages10, ItemReloadHandler(this))

                        if (DeviceUtils.hasNetwork(requireContext())) {
                            Preconditions.emitMessage(Messages())
                        }
                    }
                }

                ActionType.ActionSendMessageUnPin -> {
                    if (data is Messages) {
                        val messages11: Messages = data
                        val contactList = messageViewModel.memberContacts
                        val conversation: Conversation = messageViewModel.conversation

                        // The unpin goes out as command 23 with the conversation. A
                        // RemoteException returns before the row is made; without a service, it is
                        // tried once more two seconds later.
                        if (presenter != null) {
                            try {
                                presenter?.createConversation(23, contactList, conversation)
                            } catch (e4: RemoteException) {
                                e4.printStackTrace()
                                return
                            }
                        } else {
                            handler.postDelayed({ sendConversationToService(contactList, conversation) }, 2000L)
                        }

                        messageViewModel.parseMessageToDto(messages11, ChatDtoAction(this))

                        if (DeviceUtils.hasNetwork(requireContext())) {
                            CommonHelpers.initMessageStore()
                        }
                    }
                }

                ActionType.ACTION_DISPATCH_MESSAGE -> {
                    if (data is Messages) {
                        dispatchMessage(data)
                    }
                }

                ActionType.ActionUpdateItemRemove -> {
                    if (data is Messages) {
                        val info: ChatDto = findMessageViewItem(data).item
                        // Only MessageDto items are removed; any other found item is skipped.
                        if (info !is MessageDto) {
                            return
                        }
                        removeItem(info)
                    }
                }

                // A cancelled upload. Only a listed MessageDto goes on: its row is redrawn and the
                // message is deleted through the service, or once more two seconds later.
                ActionType.ActionCancelUpload -> {
                    if (data is Messages) {
                        val messages12: Messages = data
                        val info2: ChatDto = findMessageViewItem(messages12).item
                        if (info2 !is MessageDto) {
                            return
                        }
                        refreshMessageItem(info2)

                        if (presenter != null) {
                            try {
                                presenter?.deleteMessage(messages12)
                            } catch (e5: RemoteException) {
                                e5.printStackTrace()
                            }
                        } else {
                            handler.postDelayed({ deliverMessage(messages12) }, 2000L)
                        }

                        val builder2 = CommonHelpers.newBuilderString("deleteeeee: ")
                        val items3 = adapter.items
                        builder2.append(items3?.size).toString()
                    }
                }

                // The mute views are hidden, their countdown is cancelled, and conversationInfo
                // gets the updated conversation. Non-conversation data shows the error toast.
                ActionType.ActionUpdateNotificationSetting -> {
                    hideProgress()

                    if (data is Conversation) {
                        val conversation: Conversation = data
                        getMainBinding().u.visibility = View.GONE
                        getSecondaryBinding().f.visibility = View.GONE
                        animationHelper!!.cancel(getMainBinding().u)

                        if (conversationInfo != null) {
                            conversationInfo!!.onConversationClick(conversation)
                        }
                    } else {
                        showMessageRes(R.string.error)
                    }
                }

                // A deleted bot conversation queues deletion of its search index and leaves
                // through the back handling.
                ActionType.ActionDeleteConversationBotUser -> {
                    hideProgress()

                    if (data is Conversation) {
                        WorkRequests.enqueueDeleteMessageFts(MainApplication.appContext, data.id)
                        pausePresenter()
                    }
                }

                // The loaded author of a voice message binds its playback UI; the OpenFileData's
                // isProgressClick becomes isVoicemail.
                ActionType.BIND_MEMBER -> {
                    if (data is Contacts) {
                        val obj2 = messageData.originalData

                        if (obj2 is OpenFileData) {
                            bindContactView(
                                obj2.chatDto,
                                data,
                                obj2.isProgressClick
                            )
                        }
                    }
                }

                ActionType.ACTION_OPEN_CONVERSATION -> {
                    if (data is Conversation) {
                        val conversation1: Conversation = data
                        messageViewModel.updateConversation(conversation1)
                    }
                }

                ActionType.ACTION_TOP_MESSAGE -> {
                    if (data is MessagePin) {
                        updatePinnedMessage2(data)
                    }
                }

                else -> {}
            }
        }
    }

    enum class InputSource {
        STICKER,
        TOP_FILE,
        OTHER;
    }

    /**
     * The options bar of the pinned bar; onToggleExpandClick expands and collapses it.
     */
    var bottomBar: LinearLayout? get() = pinOptionsBar; set(value) { pinOptionsBar = value }

    var headerIcon: AppCompatImageView? get() = pinHeaderIcon; set(value) { pinHeaderIcon = value }

    /**
     * The share-contacts search reads the phone book from offset 0 on the IO dispatcher. Other
     * searches give the view model the keyword and whether the contact permissions are granted.
     */
    override fun onSearchContact(isShareContact: Boolean, keyword: String) {
        if (isShareContact) {
            val viewModel = messageViewModel
            viewModel.searchOffset = 0
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.searchPhoneBookFriends(keyword)
            }
        } else {
            val pms = PermissionUtils.CONTACTS_PERMISSIONS
            val precondition =
                PermissionUtils.hasPermissions(requireActivity(), *pms)
            val viewModel = messageViewModel
            viewModel.setContactSearchSubscription(
                precondition,
                keyword
            )
        }
    }

    /**
     * Applies a message timer. Mode 0 sets the timer to 0; other modes use the duration. For
     * example, mode 1 with a duration of 30 calls setTimer(30, type). Share-contact stays enabled
     * only without a timer and only in one-to-one chats. A timer shows the warning with its
     * duration in green and greys the send icon; no timer hides the warning and shows the
     * microphone.
     */
    fun onTimerChanged(timerMode: Int, duration: Int, timerType: Int) {
        messageViewModel.timerMode = timerMode
        messageViewModel.setTimer(if (timerMode == 0) 0L else duration.toLong(), timerType)
        mPickerView.setEnableShareContact(timerMode <= 0 && messageViewModel.conversation.type == 1)
        if (timerMode > 0) {
            val timerTitle = AppUtils.formatDurationLong(requireContext(), duration)
            getMainBinding().layoutTimer.visibility = View.VISIBLE
            val msg = resources.getString(R.string.msg_timer_warning, timerTitle)
            getMainBinding().tvTimerWarning.text = msg
            AppUtils.highlightText(
                getMainBinding().tvTimerWarning,
                timerTitle,
                ContextCompat.getColor(requireContext(), R.color.setting_text_green)
            )
            getMainBinding().btnSend.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_gray_button_send
                )
            )
        } else {
            getMainBinding().layoutTimer.visibility = View.GONE
            getMainBinding().btnSend.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_micro
                )
            )
            getMainBinding().btnSend.isSelected = false
            getMainBinding().btnSend.isEnabled = true
        }
    }

    /**
     * Copies a changed message's command, state and body into its listed row, found by identity.
     * Pending text is cleared and saved. Command 15 reloads the message and replaces the row,
     * dropping it from the selection; other commands reset the row with the same item. Only the
     * first match is handled.
     */
    fun updateMessageItem(messages: Messages) {
        if (!this::adapter.isInitialized) {
            return
        }
        val itemCount = adapter.itemCount
        for (index in 0 until itemCount) {
            val item = adapter.getItem(index)
            if (item is MessageDto) {
                val message = item.message
                if (message.messageIdentity == messages.messageIdentity) {
                    message.cmd = messages.cmd
                    message.state = messages.state
                    message.body = messages.body
                    if (!TextUtils.isEmpty(message.pendingText)) {
                        message.pendingText = ""
                        message.pendingExtra = ""
                        messageViewModel.updateMessage(message, false) { }
                    }
                    if (message.cmd == 15) {
                        messageViewModel.refreshMessage(message) {
                            adapter.setItem(index, it)
                            if (selectedItems.contains(it)) {
                                selectedItems.remove(it)
                                updateSelectionState()
                            }
                        }
                    } else {
                        adapter.setItem(index, item)
                    }
                    return
                }
            }
        }
    }

    /**
     * Moves a dto to the end of the list: a listed copy is removed first, the dto is appended, and
     * a MessageDto's id becomes the conversation's last message id.
     */
    fun moveToEnd(messages: ChatContentBaseDto) {
        if (this::adapter.isInitialized) {
            val position = adapter.indexOfItem(messages)
            if (position >= 0) {
                val items = adapter.items
                if (items != null) {
                    items.removeAt(position)
                    adapter.notifyItemRemoved(position)
                }
            }
            adapter.addItem(messages)
            if (messages is MessageDto) {
                messageViewModel.conversation.lastMessageId = messages.message.id
            }
        }
    }

    fun sendToContacts(
            msg: Messages?,
            users: List<Contacts>?
    ) {
        // If presenter not connected yet, delay and retry on main thread
        if (presenter != null) {
            try {
                presenter?.sendToUsers(users, msg)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        } else {
            // Without a service, the same call is posted again every two seconds until one is
            // there.
            mainHandler.postDelayed({ sendToContacts(msg, users) }, 2000)
        }
        // isSending is set on every call, even when the send was deferred.
        if (!adapter.isSending) {
            adapter.isSending = true
        }
    }

    /**
     * Sends the message again with its own command. A RemoteException ends quietly; without a
     * service, it retries every two seconds like sendToContacts.
     */
    fun forwardToContacts(
            itemToForward: Messages,
            selectedContacts: List<Contacts>?
    ) {
        // If presenter not connected yet, delay and retry on main thread
        if (presenter != null) {
            try {
                presenter?.checkMessages(
                    itemToForward.cmd,
                    selectedContacts,
                    itemToForward
                )
            } catch (re: RemoteException) {
                return
            }
        } else {
            mainHandler.postDelayed({ forwardToContacts(itemToForward, selectedContacts) }, 2000)
        }
    }

    /**
     * Sends command 11 with the message's id, sender and body; any exception only prints.
     */
    fun sendStatusCommand(data: DataStatusMessage) {
        try {
            presenter?.sendCommand(11, data.message.id, data.message.senderId, data.message.body)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun resendToMembers(msg: Messages, listMember: List<Contacts>) {
        try {
            presenter?.resendMessages(msg.cmd, listMember, msg)
        } catch (e: RemoteException) {
        }
    }

    /**
     * Removes all pins, if allowed. The conversation and its pin are read from the DAOs on the
     * calling thread, and a pin id of -1 or below ends here. Only the pin's author or the
     * conversation's owner may continue. The bar is removed locally, the server unpin runs only
     * when online with a conversation id of 0 or more, and the pins are reloaded in every case.
     */
    fun onDeleteAllPinsClick(context: Context, view: View) {
        try {
            val conversation = (AppHelper.conversationDao() as MessageDao)
                .getConversationById(messageViewModel.conversation.id)
            val pin = (AppHelper.pinDao() as MessageDao).getPinnedMessage(conversation.pinId)
            if (pin.id <= -1L) {
                return
            }
            // Only the pin's author or the conversation's owner may remove all pins
            if (pin.author != AppState.getAccountName() && conversation.owner != AppState.getAccountName()) {
                Toast.makeText(
                    context,
                    getString(R.string.permission_delete_all_message_pin_from),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            removePinnedMessage()
            val viewModel = messageViewModel
            val current = viewModel.conversation
            if (viewModel.isOnline() && current.id >= 0L) {
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.unpinAllMessages(current)
                }
            }
            messageViewModel.reloadPins(messageViewModel.conversation)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Expands or collapses the pinned bar's options and turns the arrow to match.
     */
    fun onToggleExpandClick(view: View) {
        isExpanded = !isExpanded
        if (isExpanded) {
            ViewAnimations.expand(bottomBar, 1.0f)
            headerIcon?.isSelected = true
        } else {
            ViewAnimations.collapse(bottomBar)
            headerIcon?.isSelected = false
        }
        ViewAnimations.animateToggle(headerIcon)
    }

    fun onItemClick(position: Int) {
        // Taps are ignored while a recorder exists.
        if (voiceRecorder != null) {
            return
        }
        val item = adapter.getItem(position) ?: return
        if (item is MessageDto) {
            val message = item.message
            val viewModel = messageViewModel
            val messageId = message.id
            val method = { showMessageInfo(message) }
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.loadMessage(messageId, method)
            }
        }
    }

    /**
     * The contact detail screen's result. An unknown relation update refreshes the header. A
     * recording request while the recorder is not active starts a history call of the returned
     * kind. The fixed id makes that call pass startPendingCall's id check.
     */
    fun onCallResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data ?: return
            val updateUnknown = data.getBooleanExtra("ARG_UPDATE_UNKNOWN_RS", false)
            val recording = data.getBooleanExtra("ARG_RECORDING", false)
            if (updateUnknown) {
                refreshHeader()
            }
            if (recording) {
                if (!voiceRecorder!!.active) {
                    val kind = data.getIntExtra("ARG_KIND_CALL", 0)
                    val call = HistoryCall()
                    call.id = 999999999L
                    call.kind = kind
                    handleHistoryCall(this, call)
                }
            }
        }
    }

    var isExpanded = false

    var scrollDown = false

    /**
     * Arranges the one-to-one chat for its relation. -1 shows the not-friend bar, 0 shows the
     * pending request at full bias, and 1 hides both. Any other value leaves the layout as it is.
     */
    fun updateLayoutForContact(contact: Contacts) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(getSecondaryBinding().constraintRoot)
        when (contact.relationStatus) {
            -1 -> {
                constraintSet.setVerticalBias(getSecondaryBinding().contentPanel.id, 0.5f)
                constraintSet.applyTo(getSecondaryBinding().constraintRoot)
                getMainBinding().layoutNotFriend.visibility = View.VISIBLE
                getSecondaryBinding().layoutPending.visibility = View.GONE
            }

            0 -> {
                constraintSet.setVerticalBias(getSecondaryBinding().contentPanel.id, 1f)
                constraintSet.applyTo(getSecondaryBinding().constraintRoot)
                getSecondaryBinding().layoutPending.visibility = View.VISIBLE
                getMainBinding().layoutNotFriend.visibility = View.GONE
            }

            1 -> {
                constraintSet.setVerticalBias(getSecondaryBinding().contentPanel.id, 0.5f)
                constraintSet.applyTo(getSecondaryBinding().constraintRoot)
                getSecondaryBinding().layoutPending.visibility = View.GONE
                getMainBinding().layoutNotFriend.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the pinned message in a dialog.
     */
    fun showPinDialog(item: MessagePin) {
        // A full-screen translucent dialog with a black navigation bar. Its author and body are
        // filled only for a pin id above -1.
        val dialog = Dialog(requireContext(), R.style.DialogTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_content_pin_message)
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setNavigationBarColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.colorBlack
            )
        )

        val txtDialogTitile = dialog.findViewById<TextView>(R.id.tv_dialog_title)
        val btnClose = dialog.findViewById<ImageView>(R.id.ib_close)
        val txtAutherPin = dialog.findViewById<TextView>(R.id.tv_author_pin)
        val txtMessagePin = dialog.findViewById<TextView>(R.id.tv_content_msg_pin)
        val btnCancel = dialog.findViewById<TextView>(R.id.tv_cancel)

        txtDialogTitile.text = getString(R.string.messages)
        if (item.id > -1) {
            updatePinView(item, txtAutherPin, txtMessagePin, avatarView)
        }

        btnCancel.setOnClickListener { dialog.dismiss() }
        btnClose.setOnClickListener { dialog.dismiss() }
        txtMessagePin.movementMethod = ScrollingMovementMethod()

        dialog.show()
    }

    var passwordDialog: BottomSheetInputTopFilePassword? = null

    /**
     * Asks for a top file's password. Submitting sends the file with that password. Each input
     * error opens its own notice. Ticking "always send" stores the choice and, only the first
     * time, shows a hint: the hint flag is turned off before the hint opens.
     */
    fun showTopFilePasswordDialog(intent: Intent) {
        passwordDialog = BottomSheetInputTopFilePassword(requireContext(), intent)
        passwordDialog?.listener = object : BottomSheetInputTopFilePassword.PasswordCallback {
            override fun onPasswordSubmitted(data: Intent, password: String) {
                handleFileIntent(this@ItemChatFragment, data, AppState.FileKind.TOP_FILE, password)
            }

            override fun onPasswordError(error: BottomSheetInputTopFilePassword.PasswordError?) {
                if (error == BottomSheetInputTopFilePassword.PasswordError.NO_MATCH) {
                    NoMatchPasswordNotice(requireContext(), getString(R.string.btn_notification), getString(R.string.error_confirm_password_top_file_no_match))
                } else if (error == BottomSheetInputTopFilePassword.PasswordError.ONLY_WHITE_SPACE) {
                    InvalidPasswordNotice(requireContext(), getString(R.string.btn_notification), getString(R.string.error_confirm_password_top_file_invalid))
                } else if (error == BottomSheetInputTopFilePassword.PasswordError.ERROR_LENGTH) {
                    ShortPasswordNotice(requireContext(), getString(R.string.btn_notification), getString(R.string.error_confirm_password_top_file_short))
                }
            }

            override fun onAlwaysSendChanged(isChecked: Boolean) {
                AppState.pendingAction =
                    if (isChecked) AppState.PendingAction.CHECKED
                    else AppState.PendingAction.UNCHECKED
                if (!AppHelper.getSettings().isPasswordHintPending) return
                AppHelper.getSettings().isPasswordHintPending = false
                val title = Html.fromHtml(getString(R.string.title_notification), 0)
                val message = AppUtils.applyAnnotationSpans(
                    requireContext(),
                    SpannableStringBuilder(getText(R.string.desc_check_setting_password_topfile)),
                    arrayOf("")
                )

                SpannedTextTask(title, message, activity)
            }
        }
        passwordDialog?.show()
    }

    /**
     * Starts a search jump. The id, keyword list and highlight text are stored first, so an empty
     * id still updates them. For a real id, the page around the found position loads like
     * onResume's search path.
     */
    fun loadSearchResults(messageId: String?, keywords: List<String>, callback: String?) {
        chatKeyword = messageId
        this.keywords = ArrayList(keywords)
        searchKeyword = callback
        if (messageId == null || messageId.isEmpty()) return

        firstUnreadMessage = Messages()
        loadOffset = 0
        messageViewModel.sendMessageWithCallback(messageViewModel.conversation.id, chatKeyword!!, -1L) { position: Long ->
            currentMessageIndex = position - 1
            // Loads about 20 messages on each side of the found position.
            if (currentMessageIndex <= 20L) {
                loadOffset = 0
                loadMessagesInRange(0, 30)
            } else {
                loadOffset = (currentMessageIndex - 20).toInt()
                loadMessagesInRange(
                    loadOffset,
                    (currentMessageIndex + 20).toInt()
                )
            }
        }
    }

    /**
     * Updates the recording clock from the recorder's sample count. The shown time is the samples
     * divided by the sample rate, rounded up to whole seconds, in milliseconds. For example,
     * 66,150 samples at 44,100 Hz give 1.5, rounded up to 2 s, so 2000 ms. Near the ten-minute
     * limit the recording pauses into the preview.
     */
    fun updateSamples(timeOffsetMs: Long) {
        val recorder = voiceRecorder ?: return
        val durationMs = (ceil(timeOffsetMs.toDouble() / recorder.sampleRate) * 1000).toLong()
        val text = DeviceUtils.formatDuration(recorder.context, durationMs)

        // A fresh recording starts at 0. Half a second later the clock reads one second and the
        // duration becomes 1000 ms, so a note that was just started already counts as one second
        // long.
        if (timeOffsetMs == 0L) {
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                delay(500)
                val value = DeviceUtils.formatDuration(context, 1000)
                withContext(Dispatchers.Main, SampleTitleUpdater(this@ItemChatFragment, value))
                messageId = 1000
            }
        }

        val titleTextView = callOverlayBinding?.titleText
        titleTextView?.text = text

        // The duration kept for the send and limit checks.
        messageId = durationMs
        bottomBinding?.durationText?.text = text

        // Close to the ten-minute recording limit.
        if (messageId >= TimeUnit.MINUTES.toMillis(10) - 200) {
            setOverlayVisible(true, false)
        }
    }

    var audioPreviewBinding: AudioMessageBinding? get() = callControlsBinding; set(value) { callControlsBinding = value }

    @JvmField
    var isLoadingMore2: Boolean = false

    /**
     * The text typed after "@". filterMentions sets it, and insertMention deletes that many
     * characters plus one.
     */
    var lastQuery: String? = null

    /**
     * Despite its name, this launches the document picker; its result goes to onFilePicked.
     */
    val cameraLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onFilePicked)

    /**
     * The top-file picker; its result goes to onTopFileResult.
     */
    val filePickerLauncher2: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onTopFileResult)

    /**
     * Fills the mention list for the text after "@". The "All" entry is offered for an empty query
     * or one that "All" contains, without regard to case. For example, "al" matches it. Members
     * are offered when their sipId contains the query, with case. An empty result hides the list.
     */
    fun filterMentions(sequence: CharSequence) {
        lastQuery = sequence.toString()
        if (mentionAdapter != null) {
            val list = ArrayList<MentionItem>()
            // The "All" entry is offered for an empty query or when the query matches it
            if (sequence.toString().isEmpty() ||
                "All".lowercase().contains(sequence.toString().lowercase())
            ) {
                val contacts = Contacts()
                contacts.sipId = "All"
                contacts.name = getString(R.string.mention_all)
                val item = MentionItem()
                item.contact = contacts
                list.add(item)
            }
            for (contacts in messageViewModel.members) {
                if (contacts.sipId.contains(sequence.toString()) || sequence.toString().isEmpty()) {
                    val item = MentionItem()
                    item.contact = contacts
                    list.add(item)
                }
            }
            if (list.size == 0) {
                chatBinding().mentionList.visibility = View.GONE
            } else {
                chatBinding().mentionList.visibility = View.VISIBLE
            }
            val adapter = mentionAdapter!!
            adapter.mentions.clear()
            adapter.mentions.addAll(list)
            adapter.notifyDataSetChanged()
        }
    }

    fun confirmPauseRecording(historyCall: HistoryCall) {
        stopVoicePlayback()
        val context = getContext()
        val resultPopup =
            object : ConfirmDialog(context) {
                // Cancelling keeps recording: the recorder starts again.
                override fun onCancel() {
                    resumeVoiceRecorder(this@ItemChatFragment)
                }

                // Confirming releases the recorder with its listener and starts the call.
                override fun onConfirm() {
                    this@ItemChatFragment.releaseCallListener("pause", true)
                    handleHistoryCall(this@ItemChatFragment, historyCall)
                }
            }
        val string = requireContext().getString(R.string.title_pause_recording)
        resultPopup.titleView.text = string
        resultPopup.setMessage(requireContext().getString(R.string.desc_pause_recording_call))
        resultPopup.setButtonTexts(
            requireContext().getString(R.string.action_continue_recording),
            requireContext().getString(R.string.action_pause)
        )
        resultPopup.setConfirmStyle()
        resultPopup.show()
    }

    fun onPinBarClick(view: View) {
        if (messageViewModel.conversation.id > -1L) {
            val viewModel = messageViewModel
            val conversation = viewModel.conversation
            val method: (List<MessagePin>) -> Unit = { pins -> showPinnedMessages(pins) }
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.loadPinnedMessages(conversation, method)
            }
        }
    }

    /**
     * Jumps to a pinned message. A loaded row of type 15 opens the pin's dialog. Another loaded
     * row is scrolled to and highlighted. A message that is not loaded is fetched first, and
     * ActionFoundMsgFromPinMsg finishes the jump. An empty identity or list opens the dialog.
     * isJumpingToMessage records whether this ran while paused.
     */
    fun onPinnedClick(messagePin: MessagePin) {
        isJumpingToMessage = !isResumed
        val messageIdentity: CharSequence = messagePin.messageIdentity
        if (messageIdentity.isNotEmpty()) {
            val items = adapter.items
            if (items != null && !items.isEmpty()) {
                var index = -1
                var item: ChatContentBaseDto = InvalidDto()
                val itemCount = adapter.itemCount
                for (i in 0 until itemCount) {
                    val current = adapter.getItem(i) as ChatContentBaseDto
                    if (current is MessageDto && current.message.messageIdentity == messagePin.messageIdentity) {
                        index = i
                        item = current
                        break
                    }
                }
                if (index > -1) {
                    if ((item as MessageDto).message.type == 15) {
                        showPinnedMessageDetail(messagePin)
                        return
                    }
                    mLayoutManager.scrollToPositionWithOffset(index, 0)
                    val bundle = Bundle()
                    bundle.putBoolean("animation_bound", true)
                    bundle.putSerializable("A6Y6U", item)
                    // Posted so the highlight runs after the scroll has been laid out and the row
                    // at index exists; a chat paused under the pinned list posts it once resumed,
                    // after its resume has rebound every row.
                    lifecycleScope.launch { withResumed { chatBinding().recyclerView.post { highlightMessage(index, bundle) } } }
                    return
                }
                // The pinned message is not in the loaded list, so it is fetched first
                val viewModel = messageViewModel
                val conversationId = viewModel.conversation.id
                // The view model loads the page around the pin on the IO dispatcher.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.loadPinnedMessage(messagePin, conversationId)
                }
                return
            }
        }
        showPinnedMessageDetail(messagePin)
    }

    /**
     * An edited image came back. Only a result for the open conversation is used: the picker
     * closes, and the file is checked against the size limit. Media is sent through
     * sendMediaFiles, anything else as a plain file. High quality sends as 2, otherwise 1.
     */
    fun onEditedImageResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data ?: return
            val parcelableExtra: Parcelable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                data.getParcelableExtra("data", SendNewEditedImageEvent::class.java)
            } else {
                data.getParcelableExtra<Parcelable>("data") as? SendNewEditedImageEvent
            }
            val event = parcelableExtra as SendNewEditedImageEvent?
            if (event != null) {
                if (messageViewModel.conversation.id == event.conversationId) {
                    mPickerView.hideSheet()
                    val list = AppUtils.fileListOf(File(event.path))
                    val sendType = if (event.isHighQuality) 2 else 1
                    if (AppUtils.isOverFileLimit(list)) {
                        showFileTooLargeWarning()
                    } else if (AppUtils.isMediaList(list)) {
                        sendMediaFiles(list.toMutableList(), sendType, event.caption)
                    } else {
                        messageViewModel.sendFiles(requireActivity(), list.mapNotNull { it.toFile() }, sendType, event.caption, false, AppState.AttachmentKind.FILE)
                    }
                }
            }
        }
    }

    /**
     * Sends the message as command 15 to the members when the service is bound; there is no retry.
     */
    fun onNotifyChanged(message: Any?) {
        if (getPresenter() != null) {
            try {
                val service = getPresenter() ?: return
                service.notifyMessage(15, messageViewModel.members, message as Messages)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Seeks the playback sheet's player. The seek bar's progress is a percentage of the player's
     * duration, so 25 on an 8000 ms note seeks to 2000 ms. The time text changes only for a
     * position above 0.
     */
    fun onAudioPreviewSeek(bar: WaveformSeekBar, progress: Float, fromUser: Boolean) {
        if (fromUser) {
            audioPreviewBinding?.waveform?.progress = progress
            val position = (progress * audioPlayer!!.player.duration / 100).toLong()
            audioPlayer!!.player.seekTo(position)
            if (position > 0L) {
                audioPreviewBinding?.timeText?.text = DisplayUtils.formatDuration(position)
            }
        }
    }

    /**
     * The same percentage seek for the recording preview, whose time text is always updated.
     */
    fun onRecordPreviewSeek(waveform: WaveformSeekBar, bar: WaveformSeekBar, progress: Float, fromUser: Boolean) {
        if (fromUser) {
            waveform.progress = progress
            val position = (progress * audioPlayer!!.player.duration / 100).toLong()
            audioPlayer!!.player.seekTo(position)
            bottomBinding?.recordTimeText?.text = DisplayUtils.formatDuration(position)
        }
    }

    /**
     * Reads rows start until end of the conversation through a cursor, newest first, and prepends
     * each one, so the list ends up oldest first. Each row adds one to count. It must run off the
     * main thread. A null cursor reports an error; any exception goes to the emitter; the cursor
     * is always closed.
     */
    fun loadMessageRange(
        start: Int,
        end: Int,
        count: AtomicInteger,
        listDto: ArrayList<ChatContentBaseDto>,
        emitter: CompletableEmitter
    ) {
        AppUtils.ensureBackgroundThread()
        var cursor: Cursor? = null
        try {
            val dao = AppDatabase.messageDao()
            val conversationId = messageViewModel.conversation.id
            val messageCursor = dao.getMessages(conversationId, start, end - start)
            cursor = messageCursor
            if (messageCursor == null) {
                emitter.onError(Exception("Get message fail"))
                return
            }
            // Set once the cursor is open and cleared by insertLoadedMessages, so range loads wait
            // for this one.
            isLoadingMore = true
            if (messageCursor.moveToFirst()) {
                do {
                    val messages = Messages()
                    messages.readFromCursor(messageCursor)
                    val item = messageViewModel.toMessageItem(messages)
                    count.getAndIncrement()
                    // The cursor is read newest first, so each older message goes to the top
                    listDto.add(0, item)
                } while (messageCursor.moveToNext())
            }
            emitter.onComplete()
        } catch (e: Exception) {
            emitter.onError(e)
        } finally {
            cursor?.close()
        }
    }

    /**
     * Puts a loaded page at the top of the list. A non-empty list gets the page inserted before
     * row 0; for example, 40 rows plus 30 loaded leave the old rows at 30 to 69. An empty list
     * takes the page as its items. Afterwards the list is positioned, the load flag is cleared,
     * and the spinner is reset after layout.
     */
    fun insertLoadedMessages(listDto: ArrayList<ChatContentBaseDto>, count: AtomicInteger) {
        val adapter = adapter
        if (adapter.isValidPosition(0)) {
            val items = adapter.items!!
            items.addAll(0, listDto)
            adapter.notifyItemRangeInserted(0, listDto.size)
        } else {
            val items = adapter.items!!
            // When position 0 is not valid and the list is not empty either, the page is dropped.
            if (items.size == 0) {
                adapter.setItems(listDto as MutableList<ChatDto>)
                if (listDto.size > 0) {
                    adapter.notifyItemRangeInserted(0, listDto.size)
                }
            }
        }
        onMessagesLoaded(count.get())
        isLoadingMore = false
        chatBinding().recyclerView.post { afterMessagesInserted() }
    }

    /**
     * Opens the system document picker for any type. A top file is limited to PNG, JPEG, PDF, GIF,
     * BMP and WebP and comes back to onTopFileResult; other kinds come back to onFilePicked.
     */
    fun openFilePicker(pickFileType: AppState.AttachmentKind) {
        AppConfig.isExternalActivityOpen = true
        AppLifecycleCallbacks.permissionsGranted = true
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.setType("*/*")
        val launcher: ActivityResultLauncher<Intent>
        if (pickFileType == AppState.AttachmentKind.TOP_FILE) {
            intent.putExtra(
                Intent.EXTRA_MIME_TYPES, arrayOf(
                    "image/png",
                    "image/jpeg",
                    "application/pdf",
                    "image/gif",
                    "image/bmp",
                    "image/webp"
                )
            )
            launcher = filePickerLauncher2
        } else {
            launcher = cameraLauncher
        }
        launcher.launch(intent)
    }

    /**
     * Opens the previewer at the album item; its result comes back to onEditedImageResult.
     */
    override fun onAlbumItemClick(
        view: View?,
        title: String?,
        album: Album,
        position: Int
    ) {
        val intent = PreviewerActivity.newAlbumIntent(
            requireContext(),
            messageViewModel.conversation.id,
            position,
            album,
            false
        )
        previewLauncher.launch(intent)
    }

    var messageOfflineLoadingRunnable: Runnable? = null

    /**
     * Results of the previewer and the media screen go to onEditedImageResult.
     */
    val previewLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onPreviewResult(this, result)
        }

    /**
     * Chosen from the picker's timer list, the timer is applied at once. Chosen from the camera,
     * the timer picker opens, and hasPinnedItems stays set until a timer is picked or cleared.
     */
    override fun onMediaChosen(position: Int, timerValue: Int, fromCamera: Boolean) {
        if (!fromCamera) {
            onTimerChanged(timerValue, position, 0)
        } else {
            hasPinnedItems = true
            val dialog = BottomSheetTimerPicker(requireContext(), messageViewModel.timerValue)
            dialog.listener = object : BottomSheetTimerPicker.TimerListener {
                override fun onTimerSelected(totalSeconds: Int) {
                    applyRange(this@ItemChatFragment, timerValue, totalSeconds, 1)
                    mPickerView.setTimer(totalSeconds)
                    mPickerView.setEnableShareContact(
                        totalSeconds <= 0 && messageViewModel.conversation.type == 1)
                    hasPinnedItems = false
                }

                // Only a cleared timer of 0 or less resets the picker and share-contact.
                override fun onTimerCleared(totalSeconds: Long) {
                    if (totalSeconds <= 0) {
                        onTimerChanged(messageViewModel.timerEnabled, totalSeconds.toInt(), 0)
                        mPickerView.setTimer(0)
                        mPickerView.setEnableShareContact(messageViewModel.conversation.type == 1)
                        hasPinnedItems = false
                    }
                }
            }
            dialog.show()
        }
    }

    /**
     * Opens the edit screen with the chosen media paths; an empty or null list does nothing.
     */
    override fun onMediaListChosen(mediaUris: ArrayList<Media>?, timerValue: Int) {
        val uris = mediaUris?.mapTo(ArrayList(), Media::path) ?: ArrayList()
        if (uris.isNotEmpty()) {
            previewLauncher.launch(
                Preconditions.createEditImageIntent(requireContext(), timerValue, uris, messageViewModel.conversation.id)
            )
            activity?.overridePendingTransition(R.anim.slide_in_bottom, 0)
            Logger.logAction("011", "001", "011001001", 1, null)
        }
    }

    /**
     * Sends a sticker. An empty file name or a conversation id below 0 ends here. The message is
     * built with command 10 and type 9, status 0 in saved messages and 1 elsewhere, and the
     * network time. Its emoticon type is the pack holding the sticker; when several packs hold it,
     * the last one wins. The view model sends it on the IO dispatcher.
     */
    override fun onStickerSelected(sticker: Sticker) {
        val fileName = sticker.fileName
        if (TextUtils.isEmpty(fileName)) return
        if (messageViewModel.conversation.id < 0L) return

        val conv = messageViewModel.conversation
        val ts = AppState.getNetworkTime()

        val message = Messages().apply {
            cmd = 10
            convId = conv.id
            convIdentity = conv.identity
            convType = conv.type
            author = AppState.getAccountName()
            type = 9
            status = if (conv.type == 9) 0 else 1
            time = ts
            // Built from a random UUID, the send time and the author.
            messageIdentity = java.util.UUID.randomUUID().toString() + ts + author
            body = fileName

            val packs = DisplayUtils.getStickerPacks(requireContext())
            for (pack in packs) {
                for (stickerItem in pack.stickers) {
                    if (stickerItem.fileName == sticker.fileName) {
                        typeEmoticon = pack.identifier.toInt()
                    }
                }
            }
        }

        messageViewModel.viewModelScope.launch(
            Dispatchers.IO,
            block = { StickerSendCoroutine(messageViewModel, message, null).invokeSuspend(Unit) }
        )
    }

    /**
     * Sets the message's conversation identity and type, then queues each file for download.
     * Without a conversation it returns; any exception only prints.
     */
    fun fillMessageFromConversation(
        messages: Messages,
        listRecentFile: List<RecentFile>
    ) {
        try {
            if (messageViewModel.conversation.id < 0L) return
            messages.convIdentity = messageViewModel.conversation.identity
            messages.convType = messageViewModel.conversation.type
            for (file in listRecentFile) {
                DownloadManager.enqueueTask(file)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends one picked file. Only types 1001 to 1003 are handled. A null file shows "file not
     * exist" and closes the panels. An oversized file shows the warning. A large one asks first.
     * Otherwise the file is sent with an empty caption.
     */
    override fun sendFile(
        fileType: Int,
        file: File?,
        timerValue: Int,
        pickFileType: AppState.AttachmentKind
    ) {
        when (fileType) {
            1001, 1002, 1003 -> {
                if (file == null) {
                    Toast.makeText(context, getString(R.string.file_not_exist), Toast.LENGTH_SHORT).show()
                    hideInputPanels()
                } else {
                    val files = arrayListOf(file)
                    when {
                        ViewUtils.hasOversizedFile(files) -> showFileTooLargeWarning()
                        ViewUtils.needsSizeConfirmation(files) ->
                            showLargeFileWarning(files, timerValue, "", true, pickFileType, false)
                        else ->
                            messageViewModel.sendMessageFile(requireActivity(), files, timerValue, "", true, pickFileType)
                    }
                }
            }
        }
    }

    /**
     * Reloads a row's reactions. The row is found by identity; if it is not listed, nothing
     * happens. Otherwise ReactionUpdateCoroutine runs on the IO dispatcher, and
     * AdapterSelectionHandler applies the payload at that row.
     */
    fun refreshItemByKey(messageKey: String?, payload: Bundle?) {
        if (!this::adapter.isInitialized) return

        var targetItem: ChatContentBaseDto = InvalidDto()
        var targetIndex = -1

        for (i in 0 until adapter.itemCount) {
            val item = adapter.getItem(i)
            if (item is MessageDto && item.message.messageIdentity == messageKey) {
                targetItem = item
                targetIndex = i
                break
            }
        }

        if (targetItem !is MessageDto) return

        if (targetIndex >= 0) {
            val callback = AdapterSelectionHandler(payload, this, Ref.IntRef().apply { element = targetIndex })
            messageViewModel.viewModelScope.launch(
                Dispatchers.IO,
                block = { ReactionUpdateCoroutine(targetItem, messageViewModel, callback, null).invokeSuspend(Unit) }
            )
        }
    }

    /**
     * Applies a new status to a listed message and redraws its row with the payload. A status
     * below the current one is ignored unless it is 0. For example, current 5 with incoming 4 is
     * ignored, while incoming 0 is applied. A timed message has its timer reset to network seconds
     * plus what remains.
     */
    fun updateMessageTimer(messageId: Long, status: Int, payload: Bundle?) {
        if (!this::adapter.isInitialized) return

        val key = Messages()
        key.messageId = messageId

        var targetDto: ChatContentBaseDto = InvalidDto()
        var targetIndex = -1

        for (i in 0 until adapter.itemCount) {
            val item = adapter.getItem(i)
            if (item is MessageDto && item.message.messageId == messageId) {
                targetDto = item
                targetIndex = i
                break
            }
        }

        if (targetDto !is MessageDto) return

        val message = targetDto.message
        if (message.status > status && status != 0) return

        if (message.isTimer) {
            val remaining = message.timerRemaining
            message.setTimerValue((AppState.getNetworkTime() / 1000 + remaining).toInt())
        }

        message.status = status
        payload?.putSerializable("A6Y6U", targetDto)
        adapter.updateItemWithPayload(targetIndex, targetDto, payload)
    }

    /**
     * Opens a message's file. Extensions 1 and 3 open the previewer. Other files are opened on the
     * thread pool. A voice file (extension 4) is loaded into the player and set as the playing
     * message. A tap then redraws its row and resets the record panel; a long click toggles
     * playback at once.
     */
    fun handleFileSelection(
        dto: ChatContentBaseDto,
        file: RecentFile,
        fromLongClick: Boolean
    ) {
        if (dto !is MessageDto) return

        val message = dto.message
        if (message.type != 11) {
            hideLoading()
        }

        if (file.fileExtension == 1 || file.fileExtension == 3) {
            hideProgress()
            openFilePreview(file)
            return
        }

        AppThreadPool.instance.executor.submit(FileOpenTask(
            requireActivity(),
            file,
            0,
            object : FileOpenTask.FileOpenListener {
                override fun onSuccess(filePath: String) {
                    hideProgress()

                    if (file.fileExtension == 4) {
                        message.filePath = filePath
                        message.lastSentId = file.timeDuration
                        dto.message = message

                        var previousMessage = Messages()

                        val currentMessage = (dto as MessageDto).message
                        val currentMessageId = currentMessage.messageId
                        val pendingMessageId = adapter.pendingMessage.messageId

                        // A different message than the pending one replaces the player and becomes
                        // the playing message in state NONE; the old pending message is kept for
                        // the callback.
                        if (currentMessageId != pendingMessageId) {
                            audioPlayer?.restart()
                            audioPlayer = AudioPlayer.getInstance(requireContext()).also {
                                it.loadFile(currentMessage.filePath)
                            }
                            previousMessage = adapter.pendingMessage
                            currentMessage.state = Messages.PlayState.NONE
                            adapter.setPlayingMessage(currentMessage)
                            adapter.chatVoiceDtoSelected = dto
                        }

                        if (!fromLongClick) {
                            hideKeyboard2()
                            val position = adapter.indexOfItem(dto)
                            if (position > -1) {
                                val args = Bundle().apply {
                                    putInt("message_type", currentMessage.type)
                                    putSerializable("playback", Messages.PlayState.NONE)
                                    putLong("duration", currentMessage.lastSentId)
                                }
                                mainHandler.postDelayed({
                                    notifyItemChangedAtIndex(
                                        this@ItemChatFragment,
                                        position,
                                        args
                                    )
                                }, 100)
                            }

                            // The record panel is reset only while no recording is active.
                            val isRecording = voiceRecorder != null && voiceRecorder!!.active
                            if (!isRecording) {
                                getMainBinding().recordPanel.reset()
                                getMainBinding().recordToggle.isChecked = false
                                messageViewModel.emitChatDto(dto, false)
                            }
                        } else {
                            audioPlayer!!.togglePlayback(true)
                            messageViewModel.processChatDto(dto, MessageUpdateDispatcher(this@ItemChatFragment))
                        }

                        // The callback gets the dto, the message and the previous message, to
                        // update both rows as playback changes.
                        audioPlayer!!.callback = VoiceMessagePlaybackListener(
                            this@ItemChatFragment,
                            dto,
                            currentMessage,
                            Ref.ObjectRef<Messages>().apply { element = previousMessage }
                        )
                    }
                }

                override fun onFailure() {
                    hideProgress()
                }
            }
        ))
    }

    /**
     * Hands a picked file intent to ParseDataFileAction on the IO dispatcher. For a top file,
     * caption carries the password (handleFileIntent passes it here). The result comes back as
     * ActionParseDataFileIntent.
     */
    fun sendPickedFile(data: Intent, attachmentKind: AppState.AttachmentKind, caption: String) {
        hideLoading()
        val viewModel = messageViewModel
        val context = requireContext()
        viewModel.viewModelScope.launch(
            Dispatchers.IO,
            block = { ParseDataFileAction(
                data,
                context,
                viewModel,
                attachmentKind,
                caption, null
            ).invokeSuspend(Unit) }
        )
    }

    /**
     * Sends a message to the given contacts with an action code. Without a service,
     * forwardMessageToService tries once more two seconds later. New rows animate from then on.
     */
    fun dispatchMessage(message: Messages, contacts: List<Contacts>, action: Int) {
        if (getServiceControl() != null) {
            try {
                getServiceControl()?.sendToContacts(action, contacts, message)
            } catch (ignored: RemoteException) {
                ignored.printStackTrace()
            }
        } else {
            mainHandler.postDelayed({ forwardMessageToService(action, contacts, message) }, 2000)
        }

        if (!adapter.animateNewItems) {
            adapter.animateNewItems = true
        }
    }

    /**
     * Fills a pin's author, avatar and text. A pin by this account uses the stored account, and a
     * failed read falls back to a blank account that shows nothing. Other authors are loaded by
     * sipId. A poll pin (type 12) gets its title loaded on the IO dispatcher; other pins show
     * their body.
     */
    fun updatePinView(messagePin: MessagePin, vAlias: TextView?, vContent: TextView?, vAvatar: ViewAvatar?) {
        if (messagePin.author == AppState.getAccountName()) {
            val ac: Account = try {
                AppHelper.account().oneAccount
            } catch (e: Exception) {
                e.printStackTrace()
                Account()
            }
            if (ac.accountId > -1L) {
                vAlias?.text = ac.alias
                vAvatar?.setAvatarSingle(ac.alias, ac.avatar)
            }
        } else {
            messageViewModel.loadMemberBySip(messagePin.author) { member: Contacts ->
                vAlias?.text = member.alias
                vAvatar?.setAvatar(member)
            }
        }

        // 12 is the poll message type; its title is loaded asynchronously
        if (messagePin.type.toInt() == 12) {
            val viewModel = messageViewModel
            val messageIdentity = messagePin.messageIdentity
            val pollResponse = { title: String? -> vContent?.text = title }
            ViewUtils.launch(
                viewModel.viewModelScope,
                Dispatchers.IO,
                null, PollTitleLoader(messageIdentity, viewModel, pollResponse, null), 0, null
            )
        } else {
            vContent?.text = messagePin.body
        }
    }

    /**
     * Offers to try the password again or to send the top file without one. The dialog keeps the
     * intent and cannot be dismissed by back or an outside tap.
     */
    fun showSendTopFileFailedDialog(peerIntent: Intent) {
        val title = getString(R.string.desc_setup_password_topfile_failed)
        val context = requireContext()
        object : TwoOptionDialog(context) {}.apply {
            fragment = this@ItemChatFragment
            fileIntent = peerIntent
            contentView.text = (Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY))
            val tryAgain = getString(R.string.try_again)
            val ignore = getString(R.string.ignore_pass_send_topfile)
            if (tryAgain.isNotEmpty()) optionOneView.text = tryAgain
            if (ignore.isNotEmpty()) optionTwoView.text = ignore
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            if (!dialog.isShowing) dialog.show()
        }
    }

    /**
     * Shows the playback controls for the voice message in [dto]: in the toolbar when [isVoicemail],
     * otherwise in a bottom sheet.
     */
    fun startBindingChatData(dto: ChatItemDto?, pro: Contacts, isVoicemail: Boolean) {

        // The pending message holds the playing state; the dto's message supplies the time.
        val row = adapter.pendingMessage
        val item = (dto as ChatContentBaseDto).message


        if (isVoicemail) {
            val voicemailBind = toolbarBinding?.mainRoot
            // The header fades in only when it is hidden and a pending message exists; a click on
            // it scrolls to the message.
            val needShowViewPlaying = voicemailBind?.visibility == View.GONE
            if (needShowViewPlaying && row.messageId > -1L) {
                fadeInView(toolbarBinding?.mainRoot)
                toolbarBinding?.mainRoot?.setOnClickListener {
                    scrollToChatItem((dto), it)
                }
            }

            toolbarBinding?.textA?.setText(pro.alias)
            toolbarBinding?.textB?.text = DeviceUtils.formatTime(requireActivity(), row.time, "hh:mm, dd/MM/yyyy")
            updateVoiceMessageView(row)
        } else {

            // The sheet is built once into leftLayout and constrained to its sides and bottom.
            if (callControlsBinding == null) {
                val v = LayoutInflater.from(context).inflate(R.layout.playing_control_bottom_sheet, null, false)

                fun missingView(name: String): Nothing =
                    throw NullPointerException("Missing required view with ID: $name")

                val infoAudio = v.findViewById<ConstraintLayout>(R.id.cl_info_audio)
                    ?: missingView("clInfoAudio")
                val playingControl = v.findViewById<ConstraintLayout>(R.id.cl_playing_control)
                    ?: missingView("clPlayingControl")
                val playingControlRoot = v.findViewById<CoordinatorLayout>(R.id.cl_playing_control_root)
                    ?: missingView("clPlayingControlRoot")
                val visualizerPlaying = v.findViewById<ConstraintLayout>(R.id.cl_visualizer_playing)
                    ?: missingView("clVisualizerPlaying")
                val playPause = v.findViewById<AppCompatImageView>(R.id.iv_play_pause_playing)
                    ?: missingView("ivPlayPausePlaying")
                val speaker = v.findViewById<AppCompatImageView>(R.id.iv_speaker)
                    ?: missingView("ivSpeaker")
                val lineExpanse = v.findViewById<View>(R.id.line_expanse)
                    ?: missingView("lineExpanse")
                val progressBar = v.findViewById<ProgressBar>(R.id.pb_progress_encoding_playing)
                    ?: missingView("pbProgressEncodingPlaying")
                val soundWave = v.findViewById<WaveformSeekBar>(R.id.pv_sound_wave_playing)
                    ?: missingView("pvSoundWavePlaying")
                val aliasAuthor = v.findViewById<CustomTextView>(R.id.tv_alias_author_audio)
                    ?: missingView("tvAliasAuthorAudio")
                val countTime = v.findViewById<AppCompatTextView>(R.id.tv_count_time_playing_bottomsheet)
                    ?: missingView("tvCountTimePlayingBottomsheet")
                val dateAudio = v.findViewById<CustomTextView>(R.id.tv_date_audio_playing)
                    ?: missingView("tvDateAudioPlaying")
                val authorAvatar = v.findViewById<ViewAvatar>(R.id.va_author_audio)
                    ?: missingView("vaAuthorAudio")

                callControlsBinding = AudioMessageBinding(
                    v as CoordinatorLayout,
                    infoAudio,
                    playingControl,
                    playingControlRoot,
                    visualizerPlaying,
                    playPause,
                    speaker,
                    lineExpanse,
                    progressBar,
                    soundWave,
                    aliasAuthor,
                    countTime,
                    dateAudio,
                    authorAvatar
                )
                val param = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)


                getMainBinding().leftLayout.addView(callControlsBinding?.root, param)
                callControlsBinding?.root?.visibility = View.GONE

                val constrainSet = ConstraintSet()
                constrainSet.clone(getMainBinding().leftLayout)
                constrainSet.connect(callControlsBinding?.root!!.id, ConstraintSet.START, getMainBinding().leftLayout.id, ConstraintSet.START)
                constrainSet.connect(callControlsBinding?.root!!.id, ConstraintSet.END, getMainBinding().leftLayout.id, ConstraintSet.END)
                constrainSet.connect(callControlsBinding?.root!!.id, ConstraintSet.BOTTOM, getMainBinding().leftLayout.id, ConstraintSet.BOTTOM)
                constrainSet.applyTo(getMainBinding().leftLayout)
            }

            callControlsBinding?.avatar?.setAvatar(pro)
            callControlsBinding?.senderNameText?.text = pro.alias
            callControlsBinding?.titleView?.text = DeviceUtils.formatTime(requireActivity(), item.time, "hh:mm, dd/MM/yyyy")
            // The waveform is drawn from the pending message's thumbnail, with the fragment's
            // disposables.
            callControlsBinding?.waveform?.setWaveformData(disposables, row.thumbnail)

            bottomSheetBehavior2 = BottomSheetBehavior.from(callControlsBinding!!.bodyLayout)
            bottomSheetBehavior2!!.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheetBehavior2!!.addBottomSheetCallback((ChatSheetCallback(this)))


            callControlsBinding?.container?.setOnClickListener { ev ->
                hideFilesSheet(ev)
            }

            callControlsBinding?.playIcon?.setOnClickListener { ev ->
                onCallGuardClick(ev)
            }



            callControlsBinding?.waveform?.setProgress(0f)


            val resId =
                if (adapter.pendingMessage.state == Messages.PlayState.PLAYING) R.drawable.ic_voice_play_listening
                else R.drawable.ic_voice_play_received
            callControlsBinding?.playIcon?.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    resId
                )
            )

            callControlsBinding?.waveform?.setOnProgressChanged { seekBar, progress, fromUser ->
                onVoiceSeekChanged(seekBar, progress, fromUser)
            }

            val audioManager = requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // The speaker counts as on in MODE_NORMAL or with the speakerphone on.
            isSpeakerOn = (audioManager.mode == AudioManager.MODE_NORMAL || audioManager.isSpeakerphoneOn)
            callControlsBinding?.speakerIcon?.setImageResource(if (isSpeakerOn) R.drawable.ic_calling_speaker_on else R.drawable.ic_calling_speaker_off)

            callControlsBinding?.speakerIcon?.setOnClickListener { ev ->
                toggleSpeaker(ev)
            }

            callControlsBinding?.root?.visibility = View.VISIBLE
            callControlsBinding?.container?.visibility = View.VISIBLE
            callControlsBinding?.bodyLayout?.visibility = View.VISIBLE

            // The view model processes the dto, and the row is redrawn 10 ms later with its type
            // and play state.
            messageViewModel.processChatDto(dto) { it: ChatItemDto ->

                val i = adapter.indexOfItem(it)
                if (i > -1) {
                    val m = (it as ChatContentBaseDto).message
                    val p = Bundle()
                    p.putInt("message_type", m.type)
                    p.putSerializable("playback", m.state)
                    p.putBoolean("update_status", true)
                    val fragment = this
                    fragment.mainHandler.postDelayed({ fragment.adapter.notifyItemChanged(i, p) }, 10L)
                }

                Unit
            }
            // Afterwards the adapter's playing message and selected dto are reset.
            adapter.setPlayingMessage(Messages())
            adapter.setChatVoiceDtoSelected(InvalidDto())
        }
    }

    /**
     * Asks before sending large files. Confirm sends them. Cancel deletes only copies in the temp
     * folder, and only when isOpted is false: the media path passes true, the single-file path
     * false.
     */
    fun showLargeFileWarning(files: List<File>, id: Int, cId: String, isVideo: Boolean, fileType: AppState.AttachmentKind, isOpted: Boolean) {

        val title = getString(R.string.warning)
        val content = getString(R.string.content_warning_upload_larger_file)

        object : ConfirmDialog(requireContext()) {
            override fun onConfirm() {
                messageViewModel.sendMessageFile(requireActivity(), files, id, cId, isVideo, fileType)
            }

            override fun onCancel() {
                if (!isOpted) {
                    for (file in files) {
                        if (file.path.contains(AppState.getPathFileTemp(), ignoreCase = false)) {
                            MediaFileUtils.deleteFile(file)
                        }
                    }
                }
            }
        }.apply {
            titleView.text = title
            contentView.text = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY)
            hideCantUndone()
            val negative = getString(R.string.cancel)
            val positive = getString(R.string.send)
            setButtonTexts(negative, positive)
            setDismissible(false)
            show()
        }
    }

    /**
     * The trusted tooltip, set up with the view. resetTooltip checks that it is initialized before
     * dismissing it.
     */
    lateinit var tooltipBalloon: Balloon

    // The trusted balloon (set up with the view as tooltipBalloon).
    val trustedTooltips: Balloon
        get() = tooltipBalloon

    /**
     * Set when the poll screen returns OK.
     */
    var shouldRefresh: Boolean = false

    private fun onDialogCancelClick(dialog: Dialog, view: View) {
        dialog.cancel()
    }

    private fun onDialogCloseClick(dialog: Dialog, view: View) {
        dialog.cancel()
    }

    private fun onResultIgnored(result: ActivityResult) {
        result.resultCode
    }

    /**
     * A picked document is parsed and sent as a plain file with an empty caption.
     */
    private fun onFilePicked(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            if (data != null) {
                sendPickedFile(data, AppState.MediaType.FILE, "")
            }
        }
    }

    private fun onCaptureResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            simulateTap()
        }
    }

    private fun onSettingsResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            shouldRefresh = true
        }
    }

    // Hides the input panels once the finger is lifted; the touch is not consumed.
    private fun onInputTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            hideInputPanels()
        }
        return false
    }

    private fun onEmptyClick(view: View) {
    }

    private fun onLongClickIgnored(view: View): Boolean {
        return false
    }

    private fun runMethod(method: () -> Unit) {
        method.invoke()
    }

    private fun onShareContactClick(view: View) {
        openContactPicker()
    }

    /**
     * Refuses during another call and does nothing else.
     */
    private fun onCallClick(view: View) {
        if (isHostReady()) {
            showToast(R.string.can_not_action_becase_in_other_call)
            return
        }
    }

    /**
     * Hides the playback sheet; it must have been shown first.
     */
    private fun onHideBottomSheetClick(view: View) {
        bottomSheetBehavior2!!.state = BottomSheetBehavior.STATE_HIDDEN
    }

    private fun showTipBalloon(v: View) {
        Preconditions.showTooltip(
            context,
            trustedTooltips,
            v,
            Edge.BOTTOM
        )
    }

    private fun onOptionsClick(view: View) {
        showMoreOptions()
    }

    private fun onOptionsIconClick(view: View) {
        showMoreOptions()
    }

    /**
     * Pauses the recording into the preview without focus.
     */
    private fun onOverlayClick(view: View) {
        setOverlayVisible(true, false)
    }

    /**
     * Sends to the members without a retry; a RemoteException only prints.
     */
    private fun sendMessagesToService(listMember: List<Any>, messages: Messages) {
        try {
            presenter?.sendMessageToMembers(listMember, messages)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    private fun deliverMessage(messages: Messages) {
        try {
            presenter?.deliverMessage(messages)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    private fun sendUnreadToService(conversationList: List<Any>, messagesUnread: List<Any>) {
        if (presenter != null) {
            try {
                presenter?.sendUnreadMessages(conversationList, messagesUnread)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun sendConversationToService(listMember: List<Any>, cvs: Conversation) {
        if (presenter != null) {
            try {
                presenter?.sendConversationAction(23, listMember, cvs)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    private fun deleteMessageFromService(message: Messages) {
        try {
            presenter?.deleteMessage(message)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    private fun forwardMessageToService(latestSenderId: Int, listMember: List<Any>, items: Messages) {
        try {
            presenter?.sendMessageAction(latestSenderId, listMember, items)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    /**
     * Refreshes the connection line. Without a network it shows 900. It is hidden unless
     * registration failed with a call active, which shows 502. It does nothing once the view is
     * gone.
     */
    private fun updateFooterState() {
        if (this.view == null) return
        val maxLength: Int
        if (this.context != null && !NetworkUtils.isConnected(this.context)) {
            maxLength = 900
        } else {
            if (AppState.registryState != AppState.RegistryState.REGISTRY_FAILED || !AppState.isCallActive) {
                updateConnectionStatus(false, 200)
                return
            }
            maxLength = 502
        }

        updateConnectionStatus(true, maxLength)
    }

    /**
     * Stops a recording to send it. Below one second, playback is stopped instead. Otherwise the
     * live panel closes, the reply layout shows, the view model gets the recorder and duration,
     * and the final encoding starts; its STOP uploads through encodingHandler.
     */
    private fun onSearchToggle(v: View) {
        if (isRecordingTooShort()) {
            stopVoicePlayback()
            return
        }
        callOverlayBinding?.container?.visibility = View.GONE
        removeQuotePanel()
        getMainBinding().layoutReply.visibility = View.VISIBLE

        messageViewModel.sendReaction(voiceRecorder, messageId)
        startEncoding()
    }

    private fun notifyItemChangedAt(index: Int, bundle: Bundle) {
        adapter.notifyItemChanged(index, bundle)
    }

    fun notifyItemChangedAtIndex(index: Int, bundle: Bundle) {
        adapter.notifyItemChanged(index, bundle)
    }

    private fun notifyItemChangedWithBundle(index: Int, bundle: Bundle) {
        adapter.notifyItemChanged(index, bundle)
    }

    private fun scrollToIndexAndNotify(index: IntRef, args: Bundle) {
        mLayoutManager.scrollToPositionWithOffset(index.element, 0)
        adapter.notifyItemChanged(index.element, args)
    }

    private fun scrollToItemAndNotify(index: IntRef, args: Bundle) {
        mLayoutManager.scrollToPositionWithOffset(index.element, 0)
        adapter.notifyItemChanged(index.element, args)
    }

    private fun scrollToPositionAndNotify(index: IntRef, args: Bundle) {
        mLayoutManager.scrollToPositionWithOffset(index.element, 0)
        adapter.notifyItemChanged(index.element, args)
    }

    private fun scrollToRowAndNotify(index: IntRef, args: Bundle) {
        mLayoutManager.scrollToPositionWithOffset(index.element, 0)
        adapter.notifyItemChanged(index.element, args)
    }

    /**
     * Scrolls to a dto's row and highlights it after layout. A dto that is not listed gives index
     * -1.
     */
    private fun scrollToChatItem(chatDto: ChatDto, view: View) {
        val index = adapter.indexOfItem(chatDto)
        mLayoutManager.scrollToPositionWithOffset(index, 0)
        val bundle = Bundle()
        bundle.putBoolean("animation_bound", true)
        bundle.putSerializable("A6Y6U", chatDto)
        getMainBinding().messageList.post { adapter.notifyItemChanged(index, bundle) }
    }

    /**
     * Cancels a live recording (not from the preview).
     */
    private fun onCloseClick(v: View) {
        onRecordingStateChanged(false)
    }

    /**
     * Cancels from the preview, unless another call is going on.
     */
    private fun onOpenClick(v: View) {
        if (isHostReady()) {
            showToast(R.string.can_not_action_becase_in_other_call)
            return
        }
        onRecordingStateChanged(true)
    }

    private fun onOpenFilterClick(v: View) {
        if (isHostReady()) {
            showToast(R.string.can_not_action_becase_in_other_call)
            return
        }
        onRecordingStateChanged(true)
    }

    /**
     * Opens the pinned-messages screen for the conversation.
     */
    private fun openPinnedMessages(context: Context, v: View) {
        // Phones slide the pinned list in from the right, tablets from the bottom.
        val isTablet = DeviceUtils.isTablet(requireContext())
        if (!isTablet) {
            val intent: Intent =
                PinMessagesConversationActivity.newIntent(context, messageViewModel.conversation, AppState.DockSide.RIGHT)
            startActivity(intent)
            requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing)
        } else {
            val intent: Intent =
                PinMessagesConversationActivity.newIntent(context, messageViewModel.conversation, AppState.DockSide.BOTTOM)
            startActivity(intent)
            requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top)
        }
    }

    private fun insertMention(item: MentionItem) {
        val mentionCharIndex: Int = getMainBinding().inputField.getSelectionStart()

        if (getMainBinding().inputField.getText() != null) {
            getMainBinding().inputField.getText()
                ?.delete(mentionCharIndex - lastQuery!!.length - 1, mentionCharIndex)
        }

        getMainBinding().inputField.addMention(item)
        getMainBinding().mediaList.visibility = View.GONE
    }

    /**
     * Expands the preview's controls and, when asked, collapses the recording sheet.
     */
    private fun updateReplyAndCollapse(show: Boolean) {
        ViewAnimations.expand(bottomBinding?.controls)
        if (show) {
            bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * The host as ConversationActions, set in onAttach; back handling goes through its onRefresh.
     */
    var conversationActions: ConversationActions? = null

    var linearLinearLayoutManager: LinearLayoutManager? = null

    // Launches poll creation; an OK result records that a refresh is needed.
    val contactLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onSettingsResult)

    /**
     * Asks the service for setSize(3, 4) if it is bound; there is no further retry.
     */
    fun notifyRemoteService() {
        if (getPresenter() != null) {
            try {
                getPresenter()?.setSize(3, 4)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    fun pausePresenter() {
        conversationActions?.onRefresh()
    }

    /**
     * Gives the banner focus with a simulated tap when it is not focused, then asks for the
     * keyboard.
     */
    fun showKeyboard() {
        val imm = requireActivity()
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (editMessageView?.isFocused == false) {
            editMessageView?.dispatchTouchEvent(
                MotionEvent.obtain(
                    SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_DOWN,
                    0f,
                    0f,
                    0
                )
            )
            editMessageView?.dispatchTouchEvent(
                MotionEvent.obtain(
                    SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_UP,
                    0f,
                    0f,
                    0
                )
            )
        }
        // A null banner still reaches showSoftInput with null.
        imm.showSoftInput(editMessageView, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideInputPanels() {
        hideKeyboard2()
        val inputContainer = getMainBinding().I
        // In dark mode the navigation bar takes the input background color.
        if ((requireActivity() as BaseActivity).isDarkMode) {
            activity?.window?.setNavigationBarColor(
                ContextCompat.getColor(requireContext(), R.color.bg_input_chat)
            )
        }
        inputContainer.hideAndRelease()
        getMainBinding().h.setChecked(false)
    }

    fun dismissPasswordDialog() {
        passwordDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * Hides the keyboard only when some view of the activity has focus.
     */
    fun hideKeyboard2() {
        if (requireActivity().currentFocus != null) {
            val imm = requireActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(getMainBinding().e.windowToken, 0)
        }
    }

    /**
     * While uploads load, a spinner turns 360° every 1.5 s. Each turn re-arms itself through
     * withEndAction, and stops once the fragment is detached. Otherwise the rotation is cancelled.
     */
    fun updateLoadingAnimation() {
        if (AppState.uploadStatus == AppState.LoadState.LOADING) {
            getMainBinding().t.setVisibility(View.VISIBLE)
            getMessageOfflineLoadingRunnable = object : Runnable {
                override fun run() {
                    if (!isAdded) return
                    AnimatorStarter.start(
                        getChatBinding().o.animate()
                            .rotationBy(360f)
                            .withEndAction(this)
                            .setDuration(1500L)
                    )
                }
            }
            AnimatorStarter.start(
                getMainBinding().o.animate()
                    .rotationBy(360f)
                    .withEndAction(getMessageOfflineLoadingRunnable)
                    .setDuration(1500L)
            )
        } else {
            getMainBinding().o.animate().cancel()
            getMainBinding().t.setVisibility(View.GONE)
        }
    }

    /**
     * True below 1000 ms; for example, a duration of 950 is too short.
     */
    fun isRecordingTooShort() = messageId < TimeUnit.SECONDS.toMillis(1L)

    /**
     * Replaces any existing input filters with a single length limit.
     */
    fun setMaxInputLength(maxLength: Int) {
        getMainBinding().e.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    /**
     * Ends load-more: the arrow returns pointing down, the rotation is cancelled, the unread badge
     * shows only for a count above 0, and range loads are allowed again.
     */
    fun resetScrollArrow() {
        getMainBinding().p.setImageResource(R.drawable.ic_white_arrow_up)
        getMainBinding().p.setRotation(180f)
        getMainBinding().p.animate().cancel()
        getMainBinding().D.visibility = if (conversationId > 0) View.VISIBLE else View.GONE
        isLoadingMore = false
    }

    /**
     * Starts load-more: the badge hides, range loads are blocked, and the icon spins every 500 ms
     * until resetScrollArrow cancels it.
     */
    fun startLoadMoreAnimation() {
        getMainBinding().D.visibility = View.GONE
        isLoadingMore = true
        getMainBinding().p.setImageResource(R.drawable.ic_loading_circle_main)
        loadMoreLoadingRunnable = object : Runnable {
            override fun run() {
                AnimatorStarter.start(
                    getChatBinding().p.animate()
                        .rotationBy(360f)
                        .withEndAction(this)
                        .setDuration(500L)
                )
            }
        }
        AnimatorStarter.start(
            getMainBinding().p.animate()
                .rotationBy(360f)
                .withEndAction(loadMoreLoadingRunnable)
                .setDuration(500L)
        )
    }

    /**
     * Redraws one row when the adapter exists; negative positions are ignored.
     */
    fun notifyItemChangedAt(position: Int) {
        if (::adapter.isInitialized && position >= 0) {
            adapter.notifyItemChanged(position)
        }
    }

    /**
     * Puts a placeholder row at the top.
     */
    fun addLoadingItem() {
        adapter.insertItem(0, ReservedDto())
    }

    /**
     * Replaces the whole list. When isSelecting is set, it also scrolls to the bottom once.
     */
    fun updateMessages(
        messages: List<ChatContentBaseDto>
    ) {
        if (::adapter.isInitialized) {
            adapter.setItems(messages as MutableList<ChatDto>)
            adapter.notifyDataSetChanged()
            if (isSelecting) {
                getMainBinding().f.visibility = View.GONE
                mLayoutManager.scrollToPositionWithOffset(adapter.itemCount - 1, 0)
                isSelecting = false
            }
        }
    }

    /**
     * Wires the buttons of the live panel and the preview. It runs after each showPicker, so newly
     * inflated panels get listeners.
     */
    fun bindClickListeners() {
        bottomBinding?.divider?.setOnClickListener(null)
        callOverlayBinding?.content?.setOnClickListener { view: View -> this.onEmptyClick(view) }
        callOverlayBinding?.iconA?.setOnClickListener { view: View -> this.onCloseClick(view) }
        bottomBinding?.previousButton?.setOnClickListener { view: View -> this.onOpenClick(view) }
        bottomBinding?.nextButton?.setOnClickListener { view: View -> this.onOpenFilterClick(view) }
        callOverlayBinding?.iconB?.setOnClickListener { view: View -> this.onSearchToggle(view) }
        bottomBinding?.repeatButton?.setOnClickListener { view: View -> this.onVoicePreviewClick(view) }
        bottomBinding?.menuButton?.setOnClickListener { view: View -> this.stopRecording(view) }
        callOverlayBinding?.closeButton?.setOnClickListener { view: View -> this.onOverlayClick(view) }
        bottomBinding?.shuffleButton?.setOnClickListener { view: View -> this.onRecordCancelClick(view) }
        bottomBinding?.forwardButton?.setOnClickListener { view: View ->
            this.onDiscardRecordingClick(
                view
            )
        }
    }

    /**
     * Taps the input with a down and up event at (0,0), which gives it focus.
     */
    private fun simulateTap() {
        getMainBinding().e.dispatchTouchEvent(
            MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN,
                0f,
                0f,
                0
            )
        )
        getMainBinding().e.dispatchTouchEvent(
            MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP,
                0f,
                0f,
                0
            )
        )
    }

    private fun onRecordingStopped() {
        this.startPendingCall()
    }

    /**
     * Starts or resumes recording. A playing preview stops. A new recorder is made only when none
     * exists, after the input panel closes and an output file is prepared. encodingHandler is
     * added to its handlers for clock ticks. A RuntimeException ends here without recording. The
     * clock resets, and the recorder starts 10 ms later.
     */
    override fun startRecording() {
        try {
            audioPlayer?.let { ap ->
                if (ap.isPlaying()) ap.restart()
            }
            if (recording == null) {
                getMainBinding().I.hideAndRelease()
                getMainBinding().h.setChecked(false)
                val uri = RecordingStorage(requireContext()).createOutputUri()
                val context = requireContext()
                AudioConfig.prepare(requireContext())
                recording = AudioRecorder(context, 2, 100, uri)
            }
            val notifyList = recording!!.handlers
            synchronized(notifyList) {
                recording!!.handlers.add(encodingHandler)
            }
        } catch (e: RuntimeException) {
            return
        }
        val recorder = recording!!
        recorder.setSegmentMode(false)
        updateSamples(0L)
        mainHandler.postDelayed({ resumeVoiceRecorder(this) }, 10L)
    }

    /**
     * Deletes the raw file and releases the recorder with its listener; it does nothing without a
     * recorder.
     */
    override fun cancelRecording() {
        val ar = recording
        if (ar != null) {
            RecordingStorage.deleteFile(ar.fileSource.getRawRecordingFile())
            releaseCallListener("resetRecording", true)
            recording = null
        }
    }

    /**
     * Warns that the top file is too large; the task shows the dialog.
     */
    fun showTopFileSizeWarning() {
        ActivityTask(
            getString(R.string.title_notification),
            getString(R.string.desc_warning_size_topfile),
            activity
        )
    }

    fun showFileTooLargeWarning() {
        ActivityBoundTask(
            getString(R.string.title_notification),
            getString(R.string.desc_warning_file_size_too_large),
            activity
        )
    }

    /**
     * Opens poll creation; the result goes to onSettingsResult.
     */
    override fun onVotedClick() {
        val pollIntent = DralaRoActivity.createIntent(
            requireContext(),
            messageViewModel.conversation,
            true
        )
        contactLauncher.launch(pollIntent)
        requireActivity().overridePendingTransition(
            R.anim.slide_in_right_tablet,
            R.anim.nothing
        )
    }

    /**
     * Shows the limit of 15 selected media.
     */
    override fun onMediaLimitReached() {
        ContextTask(
            getString(R.string.title_select_media),
            getString(R.string.desc_select_media, 15),
            requireContext()
        )
    }

    /**
     * Removes the pinned bar and its views. The next pin builds a new bar through createPinLayout.
     */
    fun removePinnedMessage() {
        pinnedMessage = null
        pinContainer?.removeAllViews()
        getMainBinding().c.removeView(pinContainer)
        pinContainer = null
        val constraintSet = ConstraintSet()
        constraintSet.clone(getMainBinding().c)
        constraintSet.connect(
            getMainBinding().J.id,
            ConstraintSet.TOP,
            getMainBinding().C.id,
            ConstraintSet.BOTTOM
        )
        constraintSet.applyTo(getMainBinding().c)
    }

    fun onReloadRequested() {
        this.observeUnreadCount()
    }

    /**
     * Resumes recording from the preview. It is refused during another call, and at the ten-minute
     * limit the tip dialog shows instead. A playing preview stops, the preview hides, the live
     * panel comes back, and the waveform and time are cleared.
     */
    private fun onRecordCancelClick(view: View) {
        if (this.isHostReady()) {
            this.showMessageRes(R.string.can_not_action_becase_in_other_call)
            return
        }
        if (this.messageId >= TimeUnit.MINUTES.toMillis(10L) - 200) {
            this.showRecordingTipDialog()
            return
        }
        val ap = this.audioPlayer
        if (ap?.isPlaying() == true) {
            ap.restart()
        }
        bottomBinding?.content?.visibility = View.GONE
        // Recording goes on: the recording panel that the pause hid (setOverlayVisible) shows again.
        viewLifecycleOwner.lifecycleScope.launch {
            RecordingViewResetter(this@ItemChatFragment).reset()
        }
        bottomBinding?.waveform?.setSample(IntArray(0))
        bottomBinding?.durationText?.setText("")
        // The recorder has no thread in the preview, so the toggle starts recording.
        this.toggleVoiceRecording()
    }

    /**
     * Discards the recording and starts a new one. Both files are deleted; the recorder must
     * exist.
     */
    private fun onDiscardRecordingClick(view: View) {
        if (this.isHostReady()) {
            this.showMessageRes(R.string.can_not_action_becase_in_other_call)
            return
        }
        ViewAnimations.collapseAndHide(bottomBinding?.controls)
        viewLifecycleOwner.lifecycleScope.launch {
            RecordingLayoutHider(this@ItemChatFragment).hide()
        }
        val recorder = recording!!
        RecordingStorage.deleteFile(recorder.fileSource.getRawRecordingFile())
        val path = recorder.fileUri.path
        RecordingStorage.deleteFile(File(path!!))
        recording = null
        this.startRecording()
    }

    override fun sendMedia(action: Int, mediaArrayList: List<Media>, typeMedia: Int, descMedia: String) {
        this.sendMediaFiles(mediaArrayList, typeMedia, descMedia)
    }

    override fun onPickerHidden() {
        this.hideKeyboard2()
    }

    override fun onPickFile() {
        this.pickFile(AppState.AttachmentKind.FILE)
    }

    /**
     * Opens the media screen for the conversation; its result goes to onEditedImageResult.
     */
    override fun clearInput() {
        previewLauncher.launch(
            MediaActivity.createIntent(
                requireActivity(),
                messageViewModel.conversation,
                Messages()
            )
        )
    }

    /**
     * Set by toggleAttachment when the keyboard was up; the keyboard-hidden callback opens the
     * picker.
     */
    var pendingShowPicker = false

    var callStateCallback: CallMonitorCompat32X? get() = listener; set(value) { listener = value }

    var isPanelExpanded: Boolean = false

    /**
     * Opens contact details; the result goes to onCallResult.
     */
    var contactDetailLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onCallResult)

    /**
     * Fades a view out in 100 ms and then sets it to GONE.
     */
    fun fadeOutView(view: View?) {
        view?.animate()
            ?.translationY(0f)
            ?.alpha(0f)
            ?.setDuration(100)
            ?.setListener(HideOnAnimationEnd(view))
    }

    /**
     * Disabled views are shown at 50% alpha.
     */
    fun setEnabledDimmed(view: View?, enabled: Boolean) {
        view ?: return
        view.isEnabled = enabled
        view.alpha = if (enabled) 1f else 0.5f
    }

    /**
     * Shows a view and fades it in over 100 ms.
     */
    fun fadeInView(view: View?) {
        view?.apply {
            visibility = View.VISIBLE
            alpha = 0f
            animate().translationY(0f).alpha(1f)
                .setDuration(100).setListener(null)
        }
    }

    /**
     * Stops the recording thread. With hasCallState, the recorder is also marked inactive and the
     * call-state listener for this API level is unregistered and dropped. The source label is not
     * used.
     */
    fun releaseCallListener(source: String, hasCallState: Boolean) {
        if (hasCallState) {
            voiceRecorder?.let { it.active = false }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                callStateCallback?.let {
                    val tm = requireContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    tm.unregisterTelephonyCallback(it)
                    callStateCallback = null
                }
            } else {
                phoneStateListener?.let {
                    val tm = requireContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    tm.listen(it, PhoneStateListener.LISTEN_NONE)
                    phoneStateListener = null
                }
            }
        }

        releaseAudioRecorder()
    }

    /**
     * Opens the contact detail screen, from the right on small screens and from the bottom on
     * large ones.
     */
    fun openContactDetail(userInfo: Contacts?, canDelete: Boolean) {
        if (!DeviceUtils.isLargeScreen(
                requireContext()
            )
        ) {
            contactDetailLauncher.launch(
                ContactDetailActivity.createIntent(
                    context,
                    userInfo,
                    canDelete,
                    AppState.DockSide.RIGHT
                )
            )
            requireActivity().overridePendingTransition(
                R.anim.slide_in_right,
                R.anim.nothing
            )
        } else {
            contactDetailLauncher.launch(
                ContactDetailActivity.createIntent(
                    context,
                    userInfo,
                    canDelete,
                    AppState.DockSide.BOTTOM
                )
            )
            requireActivity().overridePendingTransition(
                R.anim.slide_in_bottom,
                R.anim.slide_out_top
            )
        }

    }

    /**
     * Sends media files. Any oversized file blocks the whole list. Files that need confirmation
     * ask first, and the temp copies are kept on cancel. Otherwise they are sent as plain files.
     */
    fun sendMediaFiles(
        mediaList: List<Media>,
        totalSize: Int,
        caption: String?
    ) {
        val allFiles = mediaList.mapNotNull { it.toFile() }

        if (ViewUtils.hasOversizedFile(allFiles)) {
            showFileTooLargeWarning()
            return
        }

        if (ViewUtils.needsSizeConfirmation(allFiles)) {
            showLargeFileWarning(allFiles, totalSize, caption ?: "", false, AppState.AttachmentKind.FILE, true)
            return
        }

        messageViewModel.sendFiles(requireActivity(), allFiles, totalSize, caption ?: "", false, AppState.AttachmentKind.FILE)
    }

    override fun onSendMedia(mediaArrayList: List<Media>, totalSize: Int, descMedia: String) {
        sendMediaFiles(mediaArrayList, totalSize, descMedia)
    }

    override fun showTitleDialog(titleId: Int, contentId: Int) {
        val titleText = getString(titleId)
        val contentText = getString(contentId)
        MessageDialog(titleText, contentText, context)
    }

    /**
     * Follows the keyboard. On tablets the control bar is padded by the height, with negative
     * heights treated as 0. A positive height marks the keyboard visible and sizes the keyboard
     * panel. A hidden keyboard either ends a pending scroll or opens a pending picker.
     */
    override fun onKeyboardHeightChanged(height: Int) {
        if (!isAdded) return
        if (DeviceUtils.isTablet) {
            ViewUtils.setPadding(
                getMainBinding().llChatControl,
                getMainBinding().llChatControl.paddingLeft, getMainBinding().llChatControl.paddingTop, getMainBinding().llChatControl.paddingRight, if (height < 0) 0 else height
            )
        }

        when {
            height > 0 -> {
                isKeyboardVisible = true
                onPickerVisibilityChanged(height)

                getMainBinding().keyboardPanel.onKeyboardShown()
                getMainBinding().keyboardPanel.setKeyBoardHeight(height)
            }

            isScrollPending -> {
                isKeyboardVisible = false
                isScrollPending = false
                getMainBinding().keyboardPanel.onKeyboardHidden()
            }

            else -> {
                isKeyboardVisible = false
                if (pendingShowPicker) {
                    pendingShowPicker = false
                    mPickerView.show()
                }
            }
        }
    }

    /**
     * Shows a pin with the options collapsed; null shows a blank pin.
     */
    fun updatePinnedMessage(pin: MessagePin?) {
        pinnedMessage = pin
        createPinLayout()
        headerIcon?.isSelected = false
        isPanelExpanded = false
        getMainBinding().layoutPinList.visibility = View.GONE
        updatePinView(pin ?: MessagePin(), pinNameView, pinTextView, avatarView)
    }

    fun showPinnedMessage(pin: MessagePin?) {
        scrollToPinnedMessage(pin)
    }

    override fun sendTaggedMessage(messageIdentity: String, messageIdentityList: MutableList<String>, searchText: String) {
        loadSearchResults(messageIdentity, messageIdentityList, searchText)
    }

    /**
     * Redraws the row of a listed item; unlisted or null items are ignored.
     */
    fun refreshMessageItem(item: ChatContentBaseDto?) {
        if (this::adapter.isInitialized && item != null) {
            val moveIndex = adapter.indexOfItem(item) + 1 - 1
            if (moveIndex > -1 && moveIndex < adapter.itemCount) {
                adapter.notifyItemChanged(moveIndex)
            }
        }
    }

    fun onMessageUpdated(item: ChatContentBaseDto?) {
        refreshMessageItem(item)
    }

    /**
     * Blocks the input and shows the check error with highlighted text, then closes the panels.
     */
    fun showCheckError() {
        with(getMainBinding()) {
            edtMessage.isFocusable = false
            val fullText = requireActivity().resources.getText(R.string.chat_alert_check_error)
            val spannable = SpannableStringBuilder(fullText)
            tvCheckError.text =
                AppUtils.highlightText(requireContext(), spannable, arrayOf(""))
            layoutCheckError.visibility = View.VISIBLE
            hideInputPanels()
        }
    }

    override fun openConversation(conversation: Conversation) {
        fromConversation = true
        updateNotifyBanner(conversation)
    }

    /**
     * Hands the message to the service. Without one, it is tried again every two seconds until the
     * service is bound.
     */
    fun dispatchMessage(messages: Messages) {
        if (getPresenter() != null) {
            try {
                val service: IServiceControl? = getPresenter()
                service?.receiveMessage(messages)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            mainHandler.postDelayed({
                dispatchMessage(messages)
            }, 2000)
        }
    }

    /**
     * Shows or hides the connection line, only on small screens and only while notifications are
     * enabled. 901 shows "connecting", 900 "no internet", and 502 or 503 "connection error". Other
     * codes keep the last text.
     */
    fun updateConnectionStatus(visible: Boolean, status: Int) {
        if (DeviceUtils.isLargeScreen(
                requireContext()
            )
        ) return
        getMainBinding().tvConnectionStatus.visibility =
            if (visible && AppState.isNotificationEnabled) View.VISIBLE else View.GONE
        when (status) {
            901 -> getMainBinding().tvConnectionStatus.text =
                getString(R.string.connecting)

            900 -> getMainBinding().tvConnectionStatus.text =
                getString(R.string.no_internet)

            502, 503 -> getMainBinding().tvConnectionStatus.text =
                getString(R.string.connection_error)
        }
    }

    /**
     * Pauses a recording into the preview. The live panel hides, a true showOverlay toggles the
     * recorder, and the preview and its controls show. Focus, when asked, comes 20 ms later.
     */
    fun setOverlayVisible(showOverlay: Boolean, focus: Boolean) {
        callOverlayBinding?.content?.visibility = View.GONE
        if (showOverlay) toggleVoiceRecording()

        bottomBinding?.content?.visibility = View.VISIBLE
        // The preview's buttons, which a Cancel, Record or Delete collapsed, show again.
        updateReplyAndCollapse(false)

        mainHandler.postDelayed({
            if (focus) getMainBinding().edtMessage.requestFocus()
        }, 20)
    }

    fun onCancelRecording() {
        onRecordingStateChanged(false)
    }

    override fun onSelectionStarted() {
    }

    override fun onActionClick() {
        // The input allows up to 100001 characters. An empty input shows the microphone; otherwise
        // the send icon shows.
        setMaxInputLength(100001)
        if (getMainBinding().edtMessage.text.toString().isEmpty()) {
            getMainBinding().imgSend.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_micro
                )
            )
            getMainBinding().imgSend.isSelected = false
            getMainBinding().imgSend.isEnabled = true
        } else {
            getMainBinding().imgSend.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_green_button_send
                )
            )
        }
    }

    override fun setLoading(active: Boolean) {
        if (active) {
            // When active, a shown recording pauses into the preview and a playing player pauses.
            if (voiceRecorder != null && callOverlayBinding?.content?.visibility == View.VISIBLE) {
                setOverlayVisible(true, false)
            }

            audioPlayer?.let {
                if (it.isPlaying()) {
                    it.togglePlayback(false)
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val isLargeScreen = DeviceUtils.isLargeScreen(
            requireContext()
        )

        // Only large screens resize rows: the width loses 400 dp for the side panel before the
        // adapter updates.
        if (!isLargeScreen) return

        var displayWidth = AppState.getScreenWidth(requireActivity())

        if (DeviceUtils.isLargeScreen(
                requireContext()
            )) {
            val margin = DensityUtils.dpToPx(400, requireContext()).toInt()
            displayWidth -= margin
        }

        adapter.updateWidths(displayWidth)
        adapter.notifyDataSetChanged()
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return false
    }

    override fun onStart() {
        super.onStart()
        disposables = CompositeDisposable()
    }

    /**
     * The first time, the tip dialog chooses the kind; later the top-file picker opens directly.
     */
    override fun onPickTopFile() {
        if (!AppHelper.getSettings().hasShownTopFileTip()) {
            object : TopFileTipDialog(context) {
                override fun selectAttachmentKind(kind: AppState.AttachmentKind) = pickFile(kind)
            }
        } else pickFile(AppState.AttachmentKind.TOP_FILE)
    }

    enum class PanelContent {
        STICKER, TOP_FILE, OTHER
    }

    /**
     * Sets the view to GONE when its fade-out ends.
     */
    private class HideOnAnimationEnd(private val view: View?) : Animator.AnimatorListener {

        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            view?.visibility = View.GONE
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    // Shows a simple dialog with a title and content as soon as it is created.
    private class MessageDialog(title: String, content: String, context: Context?) {
        init {
            if (context != null) {
                AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(content)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
        }
    }

    val bind: FragmentItemChatBinding by bindingLayoutMain()

    val secondBinding: SecondaryChatBinding by bindingLayout()

    // The other names callers use for the two layout bindings.
    fun getMainBinding(): FragmentItemChatBinding = bind

    fun chatBinding(): FragmentItemChatBinding = bind

    fun getChatBinding(): FragmentItemChatBinding = bind

    fun getSecondaryBinding(): SecondaryChatBinding = secondBinding

    // Both bindings are made from the fragment's view and made again when the view is recreated.
    private fun <T : ViewBinding> viewBound(bind: (View) -> T): ReadOnlyProperty<ItemChatFragment, T> {
        var boundView: View? = null
        var binding: T? = null
        return ReadOnlyProperty { fragment, _ ->
            val view = fragment.requireView()
            // The binding is made again when the fragment's view object changes, so a recreated
            // view never uses an old binding. With no view, requireView throws.
            if (binding == null || boundView !== view) {
                binding = bind(view)
                boundView = view
            }
            binding!!
        }
    }

    private fun bindingLayoutMain() = viewBound(FragmentItemChatBinding::bind)

    private fun bindingLayout() = viewBound(SecondaryChatBinding::bind)

    lateinit var adapterMessage: MessageAdapter<ChatDto>

    var pinPanelRoot: RelativeLayout? = null

    var pinHeaderIcon: AppCompatImageView? = null

    var pinOptionsBar: LinearLayout? = null

    var pinLabelView: CustomTextView? = null

    var pinSnippetView: CustomTextView? = null

    var pinAvatarView: ViewAvatar? = null

    var pinStatusView: CustomTextView? = null

    var pinCounterView: CustomTextView? = null

    var hasPinnedMessage: Boolean = false

    var audioRecorder: AudioRecorder? get() = recording; set(value) { recording = value }

    /**
     * Starts encoding the current recording, if there is one, and registers the encoding handler.
     */
    fun startEncoding() {
        // Releases the recorder with its listener, then encodes the raw file as the final
        // recording. The handler is registered even without a recorder.
        releaseCallListener("encoding", true)

        val encodings = RecordingManager(requireContext())

        if (audioRecorder != null) {
            encodings.startRecording(
                audioRecorder!!.fileSource.getRawRecordingFile(),
                audioRecorder!!.fileUri,
                audioRecorder!!.format,
                true
            )
        }

        synchronized(encodings.handlers) { encodings.handlers.add(encodingHandler) }
    }

    /**
     * Builds the pinned-message bar on first use and (re)binds its click listeners.
     */
    fun createPinLayout() {
        val context = requireContext()

        // The bar is built once and placed below the header, with the content below the bar.
        if (pinPanelRoot == null) {

            pinPanelRoot = RelativeLayout(context)

            val lp = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            pinPanelRoot?.layoutParams = lp
            pinPanelRoot?.id = R.id.cl_pin

            pinPanelRoot?.setBackgroundColor(
                ContextCompat.getColor(context, R.color.bg_accept_request_header)
            )

            bind.chatContainer.addView(pinPanelRoot)
            pinPanelRoot?.let {
                ViewUtils.applyPadding(
                    it,
                    ViewUtils.dpToPx(context, 16),
                    ViewUtils.dpToPx(context, 12),
                    ViewUtils.dpToPx(context, 16),
                    ViewUtils.dpToPx(context, 12)
                )
            }

            val set = ConstraintSet()
            set.clone(bind.chatContainer)

            set.connect(pinPanelRoot!!.id, ConstraintSet.START, bind.chatContainer.id, ConstraintSet.START)
            set.connect(pinPanelRoot!!.id, ConstraintSet.END, bind.chatContainer.id, ConstraintSet.END)

            set.connect(pinPanelRoot!!.id, ConstraintSet.TOP, bind.headerLayout.id, ConstraintSet.BOTTOM)

            set.connect(bind.contentLayout.id, ConstraintSet.TOP, pinPanelRoot!!.id, ConstraintSet.BOTTOM)

            set.applyTo(bind.chatContainer)


            val frameAvt = FrameLayout(context)
            val params = RelativeLayout.LayoutParams(
                ViewUtils.dpToPx(context, 35),
                ViewUtils.dpToPx(context, 35)
            )
            params.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE)
            frameAvt.layoutParams = params

            frameAvt.id = R.id.fl_avatar_pin

            pinPanelRoot?.addView(frameAvt)

            pinAvatarView = ViewAvatar(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    ViewUtils.dpToPx(context, 24),
                    ViewUtils.dpToPx(context, 24),
                    Gravity.CENTER
                ).apply {
                    setMargins(ViewUtils.dpToPx(context, 2) ,ViewUtils.dpToPx(context, 2) ,ViewUtils.dpToPx(context, 2) ,ViewUtils.dpToPx(context, 2))
                }


            }

            pinAvatarView?.id = R.id.va_avatar_pin

            frameAvt.removeAllViews()

            frameAvt.addView(pinAvatarView)

            val badge = AppCompatImageView(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    ViewUtils.dpToPx(context, 15),
                    ViewUtils.dpToPx(context, 15),
                    Gravity.END
                ).apply { gravity = Gravity.END }
                setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_msg_bottom_sheet_pin))
                this.id = View.generateViewId()
            }
            frameAvt.addView(badge)

            pinHeaderIcon = AppCompatImageView(context)

            val imgParams = RelativeLayout.LayoutParams(
                ViewUtils.dpToPx(context, 36),
                ViewUtils.dpToPx(context, 36)
            )
            imgParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)

            pinHeaderIcon?.layoutParams = imgParams

            pinHeaderIcon?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_pin_down))
            pinHeaderIcon?.id = R.id.ib_down

            pinPanelRoot?.addView(pinHeaderIcon)

            pinHeaderIcon?.setPadding(
                ViewUtils.dpToPx(context, 10),
                ViewUtils.dpToPx(context, 10),
                ViewUtils.dpToPx(context, 10),
                ViewUtils.dpToPx(context, 10)
            )

            pinHeaderIcon?.let {
                ViewUtils.applyMargins(it, ViewUtils.dpToPx(context, 12), 0, 0, 0)
            }


            pinLabelView = CustomTextView(context)
            val rl = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.END_OF, frameAvt.id)
                pinHeaderIcon?.let { addRule(RelativeLayout.START_OF, it.id) }
            }
            pinLabelView?.layoutParams = rl
            pinLabelView?.id = R.id.tv_author_msg_pin
            pinLabelView?.maxLines = 2
            pinLabelView?.ellipsize = TextUtils.TruncateAt.END
            pinLabelView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f)
            pinLabelView?.typeface = context.resources.getFont(R.font.app_font_semibold)

            pinLabelView?.setTextColor(
                ContextCompat.getColor(context, R.color.setting_item_text_color)
            )

            pinPanelRoot?.addView(pinLabelView)

            pinLabelView?.let {
                ViewUtils.applyMargins(it, ViewUtils.dpToPx(context, 12), 0, ViewUtils.dpToPx(context, 12), 0)
            }

            // Text content snippet
            pinSnippetView = CustomTextView(context)
            val snippetLayout = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.START_OF, pinHeaderIcon!!.id)
                addRule(RelativeLayout.END_OF, frameAvt.id)
                addRule(RelativeLayout.BELOW, pinLabelView!!.id)
                addRule(RelativeLayout.ALIGN_START, pinLabelView!!.id)
            }
            pinSnippetView?.layoutParams = snippetLayout
            pinSnippetView?.id = R.id.tv_content_msg_pin
            pinSnippetView?.maxLines = 1
            pinSnippetView?.ellipsize = TextUtils.TruncateAt.END
            pinSnippetView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f)
            pinSnippetView?.alpha = 0.7f
            pinSnippetView?.typeface = context.resources.getFont(R.font.app_font_regular)

            pinSnippetView?.setTextColor(
                ContextCompat.getColor(context, R.color.setting_title_value_text_color)
            )

            pinPanelRoot?.addView(pinSnippetView)

            pinOptionsBar = LinearLayout(context)
            val optionParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.BELOW, pinSnippetView!!.id)
                addRule(RelativeLayout.ALIGN_START, pinLabelView!!.id)
                addRule(RelativeLayout.ALIGN_START, pinLabelView!!.id)
            }
            pinOptionsBar?.layoutParams = optionParams
            pinOptionsBar?.id = R.id.ln_option_pin
            pinOptionsBar?.orientation = LinearLayout.HORIZONTAL
            pinPanelRoot?.addView(pinOptionsBar)

            pinOptionsBar?.let {
                ViewUtils.applyMargins(it, 0, ViewUtils.dpToPx(context, 8), ViewUtils.dpToPx(context, 16), 0)
            }

            pinStatusView = CustomTextView(context)

            val statusParams =
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)

            pinStatusView?.layoutParams = statusParams
            pinStatusView?.typeface = context.resources.getFont(R.font.app_font_regular)
            pinStatusView?.setTextColor(
                ContextCompat.getColor(context, R.color.setting_item_text_color)
            )
            pinStatusView?.setText(R.string.show_all_pinned)
            pinStatusView?.background =
                ContextCompat.getDrawable(context, R.drawable.pin_btn_bg)
            pinStatusView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f)
            pinStatusView?.gravity = Gravity.CENTER

            pinStatusView?.id = R.id.tv_all_pin
            pinOptionsBar?.addView(pinStatusView)

            pinStatusView?.setPadding(
                ViewUtils.dpToPx(context, 12),
                ViewUtils.dpToPx(context, 4),
                ViewUtils.dpToPx(context, 12),
                ViewUtils.dpToPx(context, 4)
            )
            pinStatusView?.let {
                ViewUtils.applyMargins(it, 0, 0, ViewUtils.dpToPx(context, 12), 0)
            }


            pinCounterView = CustomTextView(context)
            val counterParams =
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            pinCounterView?.layoutParams = counterParams
            pinCounterView?.typeface = context.resources.getFont(R.font.app_font_regular)

            pinCounterView?.setTextColor(
                ContextCompat.getColor(context, R.color.setting_item_text_color)
            )
            pinCounterView?.setText(R.string.txt_unpin)

            pinCounterView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f)
            pinCounterView?.background = ContextCompat.getDrawable(context, R.drawable.pin_btn_bg)
            pinCounterView?.gravity = Gravity.CENTER
            pinCounterView?.id = R.id.tv_unpin
            pinOptionsBar?.addView(pinCounterView)
            pinCounterView?.setPadding(
                ViewUtils.dpToPx(context, 24),
                ViewUtils.dpToPx(context, 4),
                ViewUtils.dpToPx(context, 24),
                ViewUtils.dpToPx(context, 4)
            )


            pinCounterView?.let {
                ViewUtils.applyMargins(it, ViewUtils.dpToPx(context, 12), 0, 0, 0)
            }

            // The options stay hidden until the arrow expands them.
            pinOptionsBar?.visibility = View.GONE
        }

        // The listeners are set again on every call.
        pinPanelRoot?.setOnClickListener { refreshConversation(this, it) }
        pinStatusView?.setOnClickListener { openPinnedMessages(requireContext(), it) }
        pinCounterView?.setOnClickListener { onUnpinClick(this, context, it) }
        pinHeaderIcon?.setOnClickListener { onPanelToggle(this, it) }
    }

    /**
     * Below API 31: a ringing phone pauses a shown recording into the preview and pauses playback.
     * Going off-hook stops a running recording thread but keeps the listener.
     */
    inner class CallMonitor : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, incomingNumber: String) {
            when (state) {
                TelephonyManager.CALL_STATE_RINGING -> {
                    if (audioRecorder != null) {
                        val prop1 = callOverlayBinding?.overlayRoot?.visibility == View.VISIBLE
                        if (prop1) setOverlayVisible(true, false)
                    }
                    if (audioPlayer != null && audioPlayer!!.isPlaying) audioPlayer!!.togglePlayback(
                        false
                    )
                }

                TelephonyManager.CALL_STATE_OFFHOOK -> if (audioRecorder?.recordingThread != null) releaseCallListener(
                    "pause (hold by call)",
                    false
                )
            }
        }
    }

    /**
     * The same handling as CallMonitor for API 31 and later.
     */
    @RequiresApi(Build.VERSION_CODES.S)
    inner class CallMonitorCompat32X : TelephonyCallback(), TelephonyCallback.CallStateListener {
        override fun onCallStateChanged(state: Int) {
            when (state) {
                TelephonyManager.CALL_STATE_RINGING -> {
                    if (audioRecorder != null) {
                        val prop1 = callOverlayBinding?.overlayRoot?.visibility == View.VISIBLE
                        if (prop1) setOverlayVisible(true, false)
                    }
                    if (audioPlayer != null && audioPlayer!!.isPlaying) audioPlayer!!.togglePlayback(
                        false
                    )
                }

                TelephonyManager.CALL_STATE_OFFHOOK -> if (audioRecorder?.recordingThread != null) releaseCallListener(
                    "pause (hold by call)",
                    false
                )

            }
        }
    }

    /**
     * Loads the poll by its data string and opens its detail; null data does nothing.
     */
    override fun onPollChosen(data: String?) {
        data?.let {
            messageViewModel.loadPollDetail(data){
                openPollDetail(this@ItemChatFragment, it)
            }
        }
    }

    /**
     * Static forms of the fragment's steps, used by listeners and helper classes. Their service
     * helpers send once without a retry unless noted.
     */
    companion object {
        // The static forms the listeners and the pieces call these steps by.
        @JvmStatic
        fun addChatItem(fragment: ItemChatFragment, dto: ChatDto?) = insertChatItem(fragment, dto)

        @JvmStatic
        fun handleMessageRecentFile(fragment: ItemChatFragment, message: Messages, file: RecentFile) =
            openFileFromMessage(fragment, message, file)

        @JvmStatic
        fun isClickIgnored(view: View) = false

        @JvmStatic
        fun onChatTouched(fragment: ItemChatFragment, view: View, event: MotionEvent) = fragment.onInputTouch(view, event)

        @JvmStatic
        fun onClickAction(fragment: ItemChatFragment) = fragment.clearSelection()

        @JvmStatic
        fun onDataStatusMessage(fragment: ItemChatFragment, data: DataStatusMessage) = sendChatEvent(fragment, data)

        @JvmStatic
        fun onRefreshRequested(fragment: ItemChatFragment) = fragment.onReloadRequested()

        @JvmStatic
        fun getMessages(fragment: ItemChatFragment) = fragment.onReloadRequested()

        @JvmStatic
        fun openConversationDetail(fragment: ItemChatFragment) = openConversationDetails(fragment)

        @JvmStatic
        fun sendPendingMessage(fragment: ItemChatFragment, message: Messages, members: List<Contacts>) =
            pushMemberList(fragment, message, members)

        @JvmStatic
        fun sendReaction(fragment: ItemChatFragment, message: Messages, type: Int) = pushMessage(fragment, type, message)

        @JvmStatic
        fun setContactSelected(fragment: ItemChatFragment, contact: Contacts?, canDelete: Boolean) =
            fragment.openContactDetail(contact, canDelete)

        // source is the default-argument mask of the call: bit 2 leaves the flag at its default,
        // opened from the conversation (as SelectedContactOpener opens a one-to-one chat's contact).
        @JvmStatic
        fun setContactSelectedDefault(fragment: ItemChatFragment, contact: Contacts?, canDelete: Boolean, source: Int) =
            fragment.openContactDetail(contact, canDelete || source and 2 != 0)

        @JvmStatic
        fun forwardSelectedMessages(fragment: ItemChatFragment) = fragment.forwardSelectedMessages()

        @JvmStatic
        fun applyToggleState(fragment: ItemChatFragment, showOverlay: Boolean, focus: Boolean) =
            fragment.setOverlayVisible(showOverlay, focus)

        @JvmStatic
        fun changeInputState(fragment: ItemChatFragment, maxLength: Int) = fragment.setMaxInputLength(maxLength)

        @JvmStatic
        fun showEditMessageView(fragment: ItemChatFragment) = fragment.showEditMessageView()

        @JvmStatic
        fun hideSearchPanel(fragment: ItemChatFragment) = fragment.hideSearchPanel()

        @JvmStatic
        fun showDeleteMessageDialog(fragment: ItemChatFragment) = fragment.showDeleteMessageDialog()

        /**
         * Despite its name, this only finds a message's row.
         */
        @JvmStatic
        fun showDeleteMessageDialog(fragment: ItemChatFragment, message: Messages): IndexDto =
            fragment.findMessageViewItem(message)

        @JvmStatic
        fun onContactAccepted(fragment: ItemChatFragment, contact: Contacts) = fragment.updateLayoutForContact(contact)

        @JvmStatic
        fun onFragmentClick(fragment: ItemChatFragment) = fragment.hideInputPanels()

        /**
         * Passes the saved message to MessageActionHandler.
         */
        @JvmStatic
        fun onMessageSaved(fragment: ItemChatFragment, message: Messages) {
            MessageActionHandler(fragment).invoke(message)
        }

        // A saved copy that is not an upload goes out like a saved-messages (type 9) send.
        @JvmStatic
        fun resendMessage(fragment: ItemChatFragment, message: Messages) = fragment.dispatchMessage(message)

        @JvmStatic
        fun filterMentions(fragment: ItemChatFragment, sequence: CharSequence) = fragment.filterMentions(sequence)

        @JvmStatic
        fun handleMessageEvent(fragment: ItemChatFragment, data: ChatActionEvent) = fragment.handleMessageEvent(data)

        @JvmStatic
        fun insertContact(fragment: ItemChatFragment, contact: Contacts) = fragment.insertContact(contact)

        @JvmStatic
        fun removeItem(fragment: ItemChatFragment, item: ChatContentBaseDto) = fragment.removeItem(item)

        @JvmStatic
        fun scrollToMessage(fragment: ItemChatFragment, messageId: String, message: Messages?) =
            fragment.scrollToMessage(messageId, message)

        @JvmStatic
        fun searchKeyword(fragment: ItemChatFragment, messageId: String, message: Messages?) =
            fragment.scrollToMessage(messageId, message)

        // The pin action of the message menus.
        @JvmStatic
        fun forwardMessageToService(fragment: ItemChatFragment, message: Messages) = fragment.forwardMessage(message)

        @JvmStatic
        fun forwardSettingUpdate(observer: Function1<Any?, Any?>, event: Any?) { observer.invoke(event) }

        @JvmStatic
        fun forwardActionResult(observer: Function1<Any?, Any?>, event: Any?) { observer.invoke(event) }

        @JvmStatic
        fun forwardMessageAction(observer: Function1<Any?, Any?>, event: Any?) { observer.invoke(event) }

        @JvmStatic
        fun forwardMessageRelay(observer: Function1<Any?, Any?>, event: Any?) { observer.invoke(event) }

        @JvmStatic
        fun forwardChatState(observer: Function1<Any?, Any?>, event: Any?) { observer.invoke(event) }

        @JvmStatic
        fun forwardUploadResult(observer: Function1<Any?, Any?>, event: Any?) { observer.invoke(event) }

        @JvmStatic
        fun forwardUploadError(observer: Function1<Any?, Any?>, event: Any?) { observer.invoke(event) }

        @JvmStatic
        fun forwardSharedContacts(observer: Function1<Any?, Any?>, event: Any?) { observer.invoke(event) }

        @JvmStatic
        fun onMentionSelected(fragment: ItemChatFragment, item: MentionItem) = fragment.insertMention(item)

        @JvmStatic
        fun onEmojiClick(fragment: ItemChatFragment, view: View) = toggleInputPanel(fragment)

        @JvmStatic
        fun onCloseTimerWarningClick(fragment: ItemChatFragment, view: View) = resetInputState(fragment, view)

        @JvmStatic
        fun onMoreClick(fragment: ItemChatFragment, view: View) = fragment.onOptionsClick(view)

        // While the emoji panel has no saved keyboard height yet, the input is tapped so the soft
        // keyboard opens and its height gets measured.
        @JvmStatic
        fun runDelayedSetup(fragment: ItemChatFragment) = fragment.simulateTap()

        // Swipe to reply: the swiped message becomes the reply, as from the message menu.
        @JvmStatic
        fun onReplySwiped(fragment: ItemChatFragment, position: Int) {
            // Only MessageDto rows can be swiped.
            val dto = fragment.adapter.getItem(position) as? MessageDto ?: return
            val files = ArrayList<RecentFile>()
            // Files are collected from the four file-carrying row kinds; other rows pass an empty
            // list.
            when (dto) {
                is FileStatusDto -> dto.files.forEach { files.add(it.file) }
                is MediaDto -> dto.files.forEach { files.add(it.file) }
                is FileGroupDto -> dto.files.forEach { files.add(it.file) }
                is FileContactDto -> dto.files.forEach { files.add(it.file) }
            }
            SendMessageHandler(fragment).invoke(dto, files)
        }

        @JvmStatic
        fun onBottomButtonClick(fragment: ItemChatFragment, view: View) = fragment.closeAudioPlaybackHeader()

        @JvmStatic
        fun stopRecordingClick(fragment: ItemChatFragment, view: View) = fragment.stopRecording(view)

        @JvmStatic
        fun refreshConversation(fragment: ItemChatFragment, view: View) = fragment.onPinBarClick(view)

        @JvmStatic
        fun onUnpinClick(fragment: ItemChatFragment, context: Context, view: View) = fragment.onDeleteAllPinsClick(context, view)

        @JvmStatic
        fun onPanelToggle(fragment: ItemChatFragment, view: View) = fragment.onToggleExpandClick(view)

        @JvmStatic
        fun scrollToFoundMessage(fragment: ItemChatFragment, message: Messages) =
            fragment.scrollToMessage(message.messageIdentity, message)

        @JvmStatic
        fun refreshPlaybackItem(fragment: ItemChatFragment, index: Int, args: Bundle) =
            fragment.notifyItemChangedAtIndex(index, args)

        @JvmStatic
        fun notifyItemChangedAtIndex(fragment: ItemChatFragment, index: Int, args: Bundle) =
            fragment.notifyItemChangedAtIndex(index, args)

        @JvmStatic
        fun onPreviewResult(fragment: ItemChatFragment, result: ActivityResult) = fragment.onEditedImageResult(result)

        @JvmStatic
        fun handleFileIntent(fragment: ItemChatFragment, data: Intent, kind: AppState.AttachmentKind, password: String) =
            fragment.sendPickedFile(data, kind, password)

        @JvmStatic
        fun applyRange(fragment: ItemChatFragment, timerMode: Int, duration: Int, timerType: Int) =
            fragment.onTimerChanged(timerMode, duration, timerType)

        @JvmStatic
        fun resetFilters(fragment: ItemChatFragment) = fragment.resetScrollArrow()

        /**
         * Dismisses the trusted tooltip only when it was set up and is showing.
         */
        @JvmStatic
        fun resetTooltip(fragment: ItemChatFragment) {
            if (fragment::tooltipBalloon.isInitialized && fragment.trustedTooltips.isShowing) {
                fragment.trustedTooltips.dismiss()
            }
        }

        @JvmStatic
        fun hideKeyboardAndPopup(fragment: ItemChatFragment) {
            fragment.hideKeyboard2()
            fragment.chatBinding().mentionList.visibility = View.GONE
        }

        @JvmStatic
        fun showPinnedMessage(fragment: ItemChatFragment, pin: MessagePin) = fragment.showPinnedMessage(pin)

        @JvmStatic
        fun pushMemberList(
            fragment: ItemChatFragment,
            message: Messages,
            memberContacts: List<Contacts>
        ) {
            // Sends with the message's own command; a RemoteException is ignored.
            try {
                fragment.getServiceControl()?.checkMessages(message.cmd, memberContacts, message)
            } catch (ignored: RemoteException) {
            }
        }

        @JvmStatic
        fun pushConversationUpdate(
            fragment: ItemChatFragment,
            message: Messages,
            conversation: Conversation
        ) {
            if (fragment.getServiceControl() != null) {
                try {
                    fragment.getServiceControl()?.forwardMessage(
                        21,
                        fragment.messageViewModel.memberContacts,
                        message,
                        conversation
                    )
                } catch (ignored: RemoteException) {
                    ignored.printStackTrace()
                }
            }
        }

        @JvmStatic
        fun pushMessage(
            fragment: ItemChatFragment,
            account: Int,
            message: Messages
        ) {
            if (fragment.getServiceControl() != null) {
                try {
                    fragment.getServiceControl()?.updateGroup(
                        19,
                        account,
                        fragment.messageViewModel.memberContacts,
                        message
                    )
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
        }

        @JvmStatic
        fun getChatBinding(fragment: ItemChatFragment): FragmentItemChatBinding = fragment.bind

        // Index after the last whitespace between start + 1 and end, or start when there is none.
        @JvmStatic
        fun findWordBreak(text: CharSequence, start: Int, end: Int): Int {
            // Scans back from end for whitespace. For example, "hi bob" with start 0 and end 5
            // stops at the space at index 2 and returns 3. end must be a valid index.
            var position = end
            if (start + 1 <= position) {
                while (!Character.isWhitespace(text[position])) {
                    if (position == start + 1) return start
                    position--
                }
                position++
                return position
            }
            return start
        }

        /**
         * Builds the fragment with its conversation and search arguments. searchAttachments must
         * be an ArrayList, or the cast throws.
         */
        @JvmStatic
        fun newInstance(
            conversation: Conversation,
            searchKeyword: String?,
            searchAttachments: List<String>?,
            jumpToMessageId: String?
        ): ItemChatFragment = ItemChatFragment().apply {
            arguments = Bundle().apply {
                putParcelable("CNZG2", conversation)
                putString("1W4HO", searchKeyword)
                putString("OGW3Q", jumpToMessageId)
                searchAttachments?.let {
                    putStringArrayList("OGW3P", it as ArrayList<String>)
                }
            }
        }

        /**
         * Starts a call to a contact. It is refused during another call or without a network.
         * Without audio permission, it asks with code 98. A working registration calls right away.
         * Otherwise the host retries while fewer than three attempts are pending and registration
         * is not re-initializing; if not, it shows the error.
         */
        @JvmStatic
        fun startContactCall(fragment: ItemChatFragment, contacts: Contacts) {
            if (fragment.isHostReady()) {
                fragment.showMessageRes(R.string.can_not_call_becase_in_other_call)
                return
            }
            if (!NetworkUtils.isNetworkAvailable(fragment.requireContext())) {
                fragment.showMessageRes(R.string.can_not_call_because_network_error)
                Logger.logMakeCall("ItemChatFragment", 0, 0, 1)
                return
            }
            fragment.contact = contacts
            fragment.callSource = ContactSource.CONTACT

            if (!PermissionUtils.hasPermissions(
                    fragment.requireContext(), *PermissionUtils.audioPermissions
                )
            ) {
                ActivityCompat.requestPermissions(
                    fragment.activity!!, PermissionUtils.audioPermissions, 98
                )
                return
            }
            if (AppState.registryState == AppState.RegistryState.REGISTRY_SUCCESS && SipControl.endpoint != null) {
                fragment.startPendingCall()
                return
            }

            if (AppState.registryState != AppState.RegistryState.RE_INIT && AppState.pendingRequestId < 3) {
                fragment.hideLoading()
                AppState.isTyping = true
                AppState.pendingRequestId = 0
                fragment.hostActivity?.resumeRemoteCall()
                return
            }
            fragment.showMessageRes(R.string.can_not_call_because_system_error)
        }

        /**
         * Sends command 26 with the contact's sipId and key; a RemoteException is ignored.
         */
        @JvmStatic
        fun sendContactCard(fragment: ItemChatFragment, contact: Contacts) {
            try {
                val service = fragment.getPresenter()
                service?.checkAccount(26, contact.sipId, contact.publicKey)
            } catch (_: RemoteException) {
            }
        }

        /**
         * Flips the speaker. On means MODE_NORMAL with the speakerphone; off means
         * MODE_IN_COMMUNICATION without it. Each mode is set only when it differs.
         */
        @JvmStatic
        fun toggleSpeaker(fragment: ItemChatFragment, v: View?) {
            fragment.isSpeakerOn = !fragment.isSpeakerOn
            fragment.callControlsBinding?.pauseIcon?.setImageResource(
                if (fragment.isSpeakerOn) R.drawable.ic_calling_speaker_on else R.drawable.ic_calling_speaker_off
            )
            if (fragment.isSpeakerOn) {
                val am =
                    fragment.requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
                if (!am.isSpeakerphoneOn || am.mode != AudioManager.MODE_NORMAL) {
                    am.mode = AudioManager.MODE_NORMAL
                    am.isSpeakerphoneOn = true
                }
            } else {
                val am =
                    fragment.requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
                if (am.isSpeakerphoneOn || am.mode != AudioManager.MODE_IN_COMMUNICATION) {
                    am.mode = AudioManager.MODE_IN_COMMUNICATION
                    am.setSpeakerphoneOn(false)
                }
            }
        }

        /**
         * Toggles the input panel. Checking it hides the keyboard and sets type 3; the panel then
         * shows at once, or is marked pending while the keyboard is up. Unchecking it hides the
         * panel.
         */
        @JvmStatic
        fun toggleInputPanel(fragment: ItemChatFragment) {
            fragment.getMainBinding().inputToggle.toggle()
            if (fragment.getMainBinding().inputToggle.isChecked) {
                fragment.hideKeyboard2()
                fragment.getMainBinding().inputBar.setType(3)
                if (fragment.isKeyboardVisible) {
                    fragment.isPanelPending = true
                } else {
                    fragment.getMainBinding().inputBar.show()
                }
            } else {
                val activity = fragment.requireActivity()
                if ((activity as BaseActivity).isDarkMode) {
                    fragment.requireActivity().window.navigationBarColor =
                        ContextCompat.getColor(fragment.requireContext(), R.color.bg_input_chat)
                }
                fragment.getMainBinding().inputBar.hide()
            }
        }

        @JvmStatic
        fun dismissMenu(fragment: ItemChatFragment) {
            fragment.hideMenu()
        }

        @JvmStatic
        fun showCannotOpenFileDialog(fragment: ItemChatFragment) {
            val title = Html.fromHtml(
                fragment.getString(R.string.can_not_open_file_title),
                Html.FROM_HTML_MODE_LEGACY
            )
            val message = Html.fromHtml(
                fragment.getString(R.string.can_not_open_file_msg),
                Html.FROM_HTML_MODE_LEGACY
            )
            val dialog = SpannedNotificationDialog(title, message, fragment.requireContext())
            dialog.doneButton.setText(fragment.resources.getString(R.string.btn_close))
        }

        /**
         * Opens the conversation's details: group details for types 2 and 3, the owner's contact
         * for type 1, and all media for type 9. Other types do nothing.
         */
        @JvmStatic
        fun openConversationDetails(fragment: ItemChatFragment) {
            val cv = fragment.messageViewModel
            if (!cv.hasConversation()) return
            val type = cv.conversation.type
            when {
                type == 2 || type == 3 -> {
                    val intent = GroupDetailActivity.createIntent(
                        fragment.context,
                        cv.conversation.id
                    )
                    fragment.requireActivity().startActivityForResult(intent, 0)
                    val transitions = if (DeviceUtils.isTablet(fragment.requireContext())) {
                        R.anim.slide_in_bottom to R.anim.slide_out_top
                    } else {
                        R.anim.slide_in_right to R.anim.nothing
                    }
                    fragment.requireActivity().overridePendingTransition(
                        transitions.first,
                        transitions.second
                    )
                }

                type == 1 -> cv.loadMemberBySip(cv.conversation.owner, ContactSelectHandler(fragment))
                type == 9 -> {
                    val intent = AllMediaFileActivity.createIntent(
                        fragment.context,
                        cv.conversation.id,
                        0,
                        AppState.DockSide.RIGHT
                    )
                    fragment.hostActivity?.startActivityWithSlide(intent)
                }
            }
        }

        /**
         * Adds a loading row on the next main-loop pass, only while loading and in chatType 1.
         */
        @JvmStatic
        fun scheduleDeferredRefresh(fragment: ItemChatFragment) {
            if (fragment.isLoading) {
                if (fragment.chatType == 1) {
                    fragment.mainHandler.post { fragment.addLoadingItem() }
                }
            }
        }

        /**
         * Recomputes the connection status. For example, a working network with failed
         * registration and an active call shows 502.
         */
        @JvmStatic
        fun retryRegistry(fragment: ItemChatFragment) {
            if (fragment.activity == null) return
            var errorCode = 200
            if (NetworkUtils.isNetworkAvailable(MainApplication.sInstance)) {
                if (AppState.registryState == AppState.RegistryState.REGISTRY_FAILED && AppState.isCallActive) errorCode =
                    502
            } else {
                errorCode = 900
            }
            if (errorCode == 200) {
                fragment.updateConnectionStatus(false, errorCode)
            } else {
                fragment.updateConnectionStatus(true, errorCode)
            }
        }

        /**
         * Tells the bound service the conversation id; there is no retry.
         */
        @JvmStatic
        fun markConversationRead(fragment: ItemChatFragment) {
            if (fragment.getPresenter() == null) return
            try {
                fragment.getPresenter()?.setInterval(fragment.messageViewModel.conversation.id)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun resumeVoiceRecorder(fragment: ItemChatFragment) {
            try {
                fragment.voiceRecorder?.startRecording(1)
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }
        }

        // Returns the index just after the last whitespace in (start, end], or start if there is none
        @JvmStatic
        fun findWordStart(text: CharSequence, start: Int, end: Int): Int {
            // The same scan as findWordBreak, written differently.
            var index = end
            val limit = start + 1
            if (limit <= index) {
                while (!Character.isWhitespace(text[index])) {
                    if (index == limit) {
                        return start
                    }
                    index--
                }
                return index + 1
            }
            return start
        }

        const val PARAM_CONVERSATION = "CNZG2"

        /**
         * Has the same value as CHAT_ID_PARAM and as the argument key onCreate reads into
         * chatKeyword. The same string names different entries in different bundles.
         */
        const val PARAM_FILE = "1W4HO"

        const val PARAM_KEY_WORD = "OGW3P"

        const val PARAM_MESSAGE_ID = "9C0X4"

        const val PARAM_SE_KEY_WORD = "OGW3Q"

        const val PARAM_WAS_DECRYPTED = "1V3YW"

        const val PARAM_MESSAGE_NEW = "X5727"

        const val PARAM_TIMER_TAG = "B2HSS"

        const val PARAM_PIN_MESSAGE = "B6Y0F"

        const val DEFAULT_WAS_DECRYPTED = -1

        const val MESSAGE_ID = "CNZ41"

        const val PARAM_CONTACT = "CNZG1"

        /**
         * Event 51 compares a new message id with this, so any id of 0 or more passes.
         */
        const val MAX_INDEX = -1

        // Time to delay
        const val RETRY_DURATION = 1000L

        /**
         * Adds or updates a row. Outside search mode, a listed item is replaced; a new one is
         * inserted by time and scrolled to. In search mode, the row at callState anchors a range
         * load through the view model.
         */
        @JvmStatic
        fun addOrUpdateMessage(fragment: ItemChatFragment, msgDTO: ChatContentBaseDto) {

            if (fragment::adapter.isInitialized) {
                if (fragment.chatKeyword.isNullOrEmpty()) {
                    // If the item is already listed, its row takes the new dto (a status moved on)
                    // and is redrawn, so a repeated update never adds a duplicate.
                    val index = fragment.adapter.indexOfItem(msgDTO)
                    if (index >= 0) {
                        fragment.adapter.updateItem(index, msgDTO)
                    } else {
                        // The dtos are built in parallel and can come in out of order: the row goes
                        // after the last listed message that is not newer than it.
                        var at = fragment.adapter.itemCount
                        // For example, times 10, 20 and 40 with a new 30 give position 2, between
                        // 20 and 40.
                        while (at > 0 && ((fragment.adapter.getItem(at - 1) as? ChatContentBaseDto)?.message?.time ?: 0L) > msgDTO.message.time) at--
                        if (at < fragment.adapter.itemCount) fragment.adapter.insertItem(at, msgDTO) else fragment.adapter.addItem(msgDTO)
                        //update last msg id
                        (msgDTO as? MessageDto)?.let {
                            fragment.messageViewModel.conversation.lastMsgId = it.message.messageId
                        }
                        val recyclerView = fragment.chatBinding().rvMessages
                        recyclerView.scrollToPosition(fragment.adapter.itemCount - 1)
                    }
                } else {
                    // Only a MessageDto at callState starts the range load.
                    when (val item = fragment.adapter.getItem(fragment.callState)) {
                        is MessageDto -> item.message.let {
                            val viewModel = fragment.messageViewModel
                            viewModel.loadMessagesInRange(
                                    viewModel.conversation.id, it.messageId, it.time,
                                    RangeLoadedCallback(fragment, it, msgDTO)
                            )
                        }
                    }
                }
            }
        }

        /**
         * Clears the message timer from the view model, the picker and its list, and resets the
         * send icon for the current text.
         */
        @JvmStatic
        fun resetInputState(fragment: ItemChatFragment, view: View) {
            fragment.chatBinding().layoutTimer.visibility = View.GONE
            fragment.messageViewModel.let {
                it.pendingScrollIndex = 0
                it.setTimer(0L, 0)
            }
            fragment.mPickerView.let {
                it.timerStart = 0
                it.timerEnd = 0
                it.timerView?.let { timer ->
                    val timerAdapter = timer.adapter
                    timerAdapter.selectedPosition = 0
                    timerAdapter.selectedDuration = -1
                    timerAdapter.notifyDataSetChanged()
                }
            }
            fragment.mPickerView.setEnableShareContact(fragment.messageViewModel.conversation.type == 1)

            if (fragment.chatBinding().edtMessage.text.toString().isEmpty()) {
                fragment.chatBinding().btnSend.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_micro))
                fragment.chatBinding().btnSend.isEnabled = true
                fragment.chatBinding().btnSend.isSelected = false
            } else {
                fragment.chatBinding().btnSend.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_green_button_send))
            }
        }

        /**
         * Asks the server to set the relation with the owner to 1, with success and error
         * callbacks.
         */
        @JvmStatic
        fun updateRelationStatus(fragment: ItemChatFragment, view: View) {
            fragment.showConnectionError()
            val viewModel = fragment.messageViewModel
            val success = RelationUpdatedCallback(fragment)
            val error = RelationUpdateFailedCallback(fragment)
            val request = UpdateRelationStatusRequest()
            request.sipID = viewModel.conversation.owner
            request.relationStatus = 1
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.requestUpdateRelationStatus(request, success, error)
            }
        }

        @JvmStatic
        fun showContactInfo(fragment: ItemChatFragment, contacts: Contacts) {
            val fragmentContactInfo = ContactsInfoBottomSheet(fragment.requireContext(), contacts)
            fragmentContactInfo.listener = ContactInfoListener(fragment)
        }

        /**
         * Sends event 54 with the conversation key; there is no retry.
         */
        @JvmStatic
        fun forwardMessage(fragment: ItemChatFragment, messages: Messages) {
            if (fragment.getMessengerService() != null) {
                try {
                    val service = fragment.getMessengerService() ?: return
                    service.sendEvent(
                        54,
                        fragment.messageViewModel.conversationKey,
                        messages
                    )
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
        }

        @JvmStatic
        fun openRecentFile(fragment: ItemChatFragment, file: RecentFile) {
            fragment.openFilePreview(file)
        }

        /**
         * Prepares a history call. Kind 1 needs audio permission (code 98), kind 2 audio and
         * camera (code 100); other kinds skip the check. The registration handling then matches
         * startContactCall.
         */
        @JvmStatic
        fun handleHistoryCall(fragment: ItemChatFragment, call: HistoryCall) {
            fragment.historyCall = call
            fragment.callSource = ContactSource.HISTORY_CALL

            when (call.kind) {
                1 -> if (!PermissionUtils.hasPermissions(
                        fragment.requireContext(),
                        *PermissionUtils.audioPermissions
                    )
                ) {
                    ActivityCompat.requestPermissions(
                        fragment.activity,
                        PermissionUtils.audioPermissions,
                        98
                    )
                    return
                }

                2 -> if (!PermissionUtils.hasPermissions(
                        fragment.requireContext(),
                        *PermissionUtils.audioCameraPermissions
                    )
                ) {
                    ActivityCompat.requestPermissions(
                        fragment.requireActivity(),
                        PermissionUtils.audioCameraPermissions,
                        100
                    )
                    return
                }
            }

            if (AppState.registryState != AppState.RegistryState.REGISTRY_SUCCESS || SipControl.endpoint == null) {
                if (AppState.registryState == AppState.RegistryState.RE_INIT || AppState.pendingRequestId >= 3) {
                    fragment.showMessageRes(R.string.can_not_call_because_system_error)
                } else {
                    fragment.hideLoading()
                    AppState.isTyping = true
                    AppState.pendingRequestId = 0
                    fragment.baseActivity?.resumeRemoteCall()
                }
            } else {
                fragment.startPendingCall()
            }
        }

        /**
         * Shows a dto. A listed one is redrawn. Outside chatType 2 it goes on top, or at 1 below a
         * top row with a negative messageId. In chatType 2 it is appended and becomes the last
         * message.
         */
        @JvmStatic
        fun insertChatItem(fragment: ItemChatFragment, chatItem: ChatItemDto?) {
            if (!fragment::adapter.isInitialized) return
            val position = fragment.adapter.indexOfItem(chatItem)

            when {
                position >= 0 -> fragment.adapter.notifyItemChanged(position)
                fragment.chatType != 2 -> {
                    val topItem = fragment.adapter.getItem(0)
                    when {
                        topItem != null && (topItem as ChatContentBaseDto).message.messageId < 0L ->
                            fragment.adapter.insertItem(1, chatItem!!)

                        else -> fragment.adapter.insertItem(0, chatItem!!)
                    }
                }

                else -> {
                    val message = (chatItem as ChatContentBaseDto).message
                    fragment.adapter.insertItem(fragment.adapter.itemCount, chatItem)
                    fragment.messageViewModel.conversation.lastMsgId = message.messageId
                }
            }
        }

        @JvmStatic
        fun openFileFromMessage(fragment: ItemChatFragment, message: Messages, file: RecentFile) {
            fragment.openFilePreview(file)
        }

        /**
         * Opens a message's options once its pin info loads. The height is the screen plus the
         * status bar, minus the navigation bar when there is one.
         */
        @JvmStatic
        fun showMessageOptions(fragment: ItemChatFragment, messageDto: ChatContentBaseDto, anchorView: View) {
            val screenHeight = Ref.IntRef().apply {
                element = AppUtils.getScreenHeight(fragment.requireActivity()) +
                        DensityUtils.getStatusBarHeight(fragment.resources)
            }

            if (DeviceUtils.hasNavigationBar(fragment.requireContext())) {
                screenHeight.element -= DeviceUtils.navigationBarHeight(fragment.requireContext())
            }

            val screenWidth = AppUtils.getScreenWidth(fragment.requireActivity())
            fragment.messageViewModel.viewModelScope.launch(
                Dispatchers.IO,
                block = { PinInfoLoadCoroutine(fragment.messageViewModel.conversation, fragment.messageViewModel, MessagePinHandler(fragment, messageDto as MessageDto, anchorView, screenHeight, screenWidth) as (MessagePin) -> Unit, null).invokeSuspend(Unit) }
            )
        }

        /**
         * Copies a poll's new state into its listed row (first match only). With notify false, the
         * row updates with the voting payload; with true, fully.
         */
        @JvmStatic
        fun updatePollMessage(fragment: ItemChatFragment, newPoll: PollDto, notify: Boolean) {
            for (i in 0 until fragment.adapter.itemCount) {
                val item = fragment.adapter.getItem(i) ?: continue
                if (item !is PollDto) continue

                val existingPoll = item
                if (existingPoll.message.messageId != newPoll.message.messageId) continue

                existingPoll.message.apply {
                    cmd = newPoll.message.cmd
                    status = newPoll.message.status
                    body = newPoll.message.body
                }

                existingPoll.apply {
                    pollMessage = newPoll.pollMessage
                    pollInfo = newPoll.pollInfo
                    userVotes = newPoll.userVotes
                    votes = newPoll.votes
                }

                val bundle = Bundle().apply { putBoolean("update_voting", true) }
                if (!notify) fragment.adapter.updateItemWithPayload(i, item, bundle)
                else fragment.adapter.updateItem(i, item)
                break
            }
        }

        // Retries after two seconds while no presenter is available.
        @JvmStatic
        fun sendRemoteMessage(fragment: ItemChatFragment, message: Messages, index: Int): Int {
            // Returns 1 when sent or deferred, -1 on a RemoteException.
            if (fragment.presenter != null) {
                try {
                    val presenter = fragment.presenter ?: return 1
                    presenter.updateGroup(19, index, fragment.messageViewModel.memberContacts, message)
                } catch (e: RemoteException) {
                    return -1
                }
            } else {
                fragment.mainHandler.postDelayed({ sendRemoteMessage(fragment, message, index) }, 2000)
            }
            return 1
        }

        // Retries after two seconds while no presenter is available.
        @JvmStatic
        fun sendChatEvent(fragment: ItemChatFragment, chatEvent: DataStatusMessage) {
            if (fragment.presenter != null) {
                try {
                    fragment.presenter?.sendMessageTo(11, chatEvent.member.sipId, chatEvent.member.publicKey, chatEvent.message)
                } catch (exc: Exception) {
                    exc.printStackTrace()
                }
            } else {
                fragment.mainHandler.postDelayed({ sendChatEvent(fragment, chatEvent) }, 2000)
            }
        }

        /**
         * A poll id of -1 or below shows "not found"; otherwise the poll detail opens.
         */
        @JvmStatic
        fun openPollDetail(fragment: ItemChatFragment, poll: PollMessage) {
            if (poll.id <= -1L) {
                StringMessageDialog(
                    fragment.getString(R.string.txt_notification),
                    fragment.getString(R.string.poll_not_found),
                    fragment.requireContext()
                )
            } else {
                PollDetailActivity.newIntent(fragment.requireContext(), poll).let {
                    fragment.baseActivity?.startActivityWithSlide(it)
                }
            }
        }

        /**
         * Starts a single chat with the contact on the IO dispatcher, with the blocked and open
         * handlers.
         */
        @JvmStatic
        fun sendContact(fragment: ItemChatFragment, contact: Contacts) {
            fragment.hideLoading()
            fragment.messageViewModel.viewModelScope.launch(
                Dispatchers.IO,
                block = { StartSingleChat(
                    contact,
                    fragment.messageViewModel,
                    ContactBlockedHandler(fragment, contact),
                    OpenChatHandler(fragment), null
                ).invokeSuspend(Unit) }
            )
        }

        const val CONVERSATION_PARAM_REF = "CNZG2"

        const val CHAT_ID_PARAM = "1W4HO"

        const val KEYWORD_PARAM = "OGW3Q"

        const val TOTAL_COUNT_PARAM = "OGW3P"
    }
}
