/*
 * Shows a long-press overlay for one chat message: a copy of the message bubble placed over the
 * list, an emoji reaction bar above it and a grid of actions below it. All of it is built during
 * construction. The base dialog first calls createContentView, which inflates the root
 * ConstraintLayout. init then collects attached files, binds the message again into a fresh view
 * holder chosen by dto.type, and works out a top offset from the original row's screen position.
 * It then adds the reaction bar and menu through ConstraintSets, either on that root or inside a
 * scrolling container when the content is too tall. Menu and reaction taps go to the nullable
 * callback fields, and most taps then dismiss the dialog; with isLongDialog set, only the reaction
 * bar is shown beside the original row.
 */
package app.chat.reaction

import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.Animation.AnimationListener
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galdarel.messenger.R
import com.galdarel.messenger.data.db.table.MessagePin
import com.galdarel.messenger.data.db.table.Messages
import com.galdarel.messenger.data.db.table.RecentFile
import app.ui.binding.ChatDocumentReceiveBinding
import app.ui.binding.ChatDocumentSendBinding
import app.ui.binding.ChatMediaSendBinding
import app.ui.binding.ChatTextReceiveBinding
import app.ui.binding.ChatTextReplyBinding
import app.ui.binding.ChatTextReplySendBinding
import app.ui.binding.ChatTextSendBinding
import com.galdarel.messenger.databinding.DialogMsgDetailReactionBinding
import app.ui.binding.ItemChatMediaReceiveBinding
import app.ui.binding.ItemChatMediaReplyReceiveBinding
import app.ui.binding.ItemChatMediaReplySendBinding
import app.ui.binding.ItemChatStickerReceiveBinding
import app.ui.binding.ItemChatStickerSendBinding
import com.galdarel.messenger.databinding.LayoutItemCircleReactionBinding
import com.galdarel.messenger.databinding.LayoutMenuActionBinding
import com.galdarel.messenger.databinding.LayoutReactionBinding
import com.galdarel.messenger.databinding.LayoutTextLongBinding
import app.ui.binding.NameCardReceiveBinding
import app.ui.binding.NameCardSendBinding
import app.ui.binding.VotingRowBinding
import app.chat.base.ContentViewDialog
import app.chat.item.ChatAdapter
import app.chat.item.dto.FileContactDto as DocumentReceiveDto
import app.chat.item.dto.FileGroupDto as DocumentSendDto
import app.chat.item.dto.MediaDto as MediaReceiveDto
import app.chat.item.dto.FileStatusDto as MediaSendDto
import app.chat.item.dto.MessageDto
import com.galdarel.messenger.ui.chat.item.itemfile.ItemFileDto
import app.chat.viewholder.ChatMessageViewHolder
import app.chat.viewholder.StickerSendViewHolder
import app.chat.viewholder.TextReceiveViewHolder
import app.chat.viewholder.MediaReplyReceiveViewHolder
import app.chat.viewholder.DocumentReceiveViewHolder
import app.chat.viewholder.DocumentSendViewHolder
import app.chat.viewholder.MediaReceiveViewHolder
import app.chat.viewholder.MediaSendViewHolder
import app.chat.viewholder.MessageViewHolder
import app.chat.viewholder.NameCardReceiveViewHolder
import app.chat.viewholder.NameCardSendViewHolder
import app.chat.viewholder.OwnMessageViewHolder
import app.chat.viewholder.PollViewHolder
import app.chat.viewholder.StickerReceiveViewHolder
import app.chat.viewholder.TextReplyReceiveViewHolder
import app.ui.util.AppUtils
import app.ui.util.DeviceUtils
import io.noties.markwon.Markwon
import io.noties.markwon.SoftBreakAddsNewLinePlugin
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin

/**
 * itemViewChat is the original row, whose screen location and measured size anchor the copy.
 * anchorBottom is the lower pixel limit that the copy, menu and bar must stay above. maxWidth sets
 * the adapter width and the phone bias of the reaction bar. mapMember is handed to the adapter's
 * name map, and pin is compared with the message to decide whether a pin action is offered.
 * isLongDialog switches to a layout that has only the reaction bar.
 */
class ReactionMenu(
    private val context: Context,
    val dto: MessageDto,
    private val itemViewChat: View,
    private val anchorBottom: Int,
    private val maxWidth: Int,
    maxWidthItem: Int,
    isLongDialog: Boolean,
    private val mapMember: HashMap<String, String>,
    val pin: MessagePin?
) : ContentViewDialog(context) {
    /**
     * Filled in init only when dto.type is 3, 4, 9 or 10, and empty otherwise. buildMenuItems
     * reads its size to decide forward, save and multi-select for message types 2 to 4. It is also
     * passed whole to onRecentFilesAction, so it must be filled before buildMenuItems runs.
     */
    private val fileList = ArrayList<RecentFile>()
    /**
     * Assigned by createContentView while the base constructor runs, before init reads it. Any
     * read before that assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogMsgDetailReactionBinding
    /**
     * These four bindings are inflated once per dialog, with no parent. Each is added to a
     * container only when the layout code below needs it and gets a generated id just before it is
     * constrained, because ConstraintSet refers to views by id.
     */
    private val reactionBinding = LayoutReactionBinding.inflate(LayoutInflater.from(context))
    private val circleBinding = LayoutItemCircleReactionBinding.inflate(LayoutInflater.from(context))
    private val menuBinding = LayoutMenuActionBinding.inflate(LayoutInflater.from(context))
    private val textLongBinding = LayoutTextLongBinding.inflate(LayoutInflater.from(context))

    /**
     * Callbacks are read only when a menu item, confirmation button or reaction is tapped, so the
     * caller may assign them after construction. An unset callback is skipped through ?. and the
     * dialog still dismisses for the actions that dismiss.
     */
    @JvmField
    var onForwardClick: ((MessageDto) -> Unit)? = null
    @JvmField
    var onMediaInfoClick: ((MessageDto) -> Unit)? = null
    @JvmField
    var onSharePollClick: ((MessageDto) -> Unit)? = null
    @JvmField
    var onSaveClick: ((MessageDto) -> Unit)? = null
    /**
     * Receives the reaction type, 1 to 6 (or 0 for an unexpected adapter position), together with
     * dto.message.
     */
    @JvmField
    var onReactionSelected: ((Int, Messages) -> Unit)? = null
    @JvmField
    var onCopyClick: ((MessageDto) -> Unit)? = null
    @JvmField
    var onPinClick: ((MessageDto) -> Unit)? = null
    @JvmField
    var onReplyClick: ((MessageDto) -> Unit)? = null
    @JvmField
    var onCloseClick: ((MessageDto) -> Unit)? = null
    @JvmField
    var onRecallClick: ((MessageDto) -> Unit)? = null
    @JvmField
    var onEditClick: ((MessageDto) -> Unit)? = null
    @JvmField
    var onSelectClick: ((MessageDto) -> Unit)? = null
    /**
     * Invoked from menu action id 0 with the message and the files collected into fileList.
     */
    @JvmField
    var onRecentFilesAction: ((MessageDto, List<RecentFile>) -> Unit)? = null

    lateinit var markwon: Markwon

    init {
        // Built before any holder binds text, because the text bind calls for dto types 1 to 8
        // take it as a parameter. The plugins render soft line breaks as new lines and support
        // strikethrough markup.
        markwon = Markwon.builder(context)
            .usePlugin(SoftBreakAddsNewLinePlugin())
            .usePlugin(StrikethroughPlugin())
            .build()

        // In the normal case the message is rebound into a new holder and shown with the menu and,
        // for some messages, the reaction bar. The else branch at the end only adds the reaction
        // bar next to the original row.
        if (!isLongDialog) {
            val itemLists = ArrayList<ItemFileDto>()
            // The casts rely on dto.type matching the concrete DTO class; a mismatch would throw
            // ClassCastException before any view is built.
            when (dto.type) {
                3 -> itemLists.addAll((dto as MediaSendDto).files)
                4 -> itemLists.addAll((dto as MediaReceiveDto).files)
                9 -> itemLists.addAll((dto as DocumentSendDto).files)
                10 -> itemLists.addAll((dto as DocumentReceiveDto).files)
            }
            if (itemLists.size > 0) {
                // Each ItemFileDto contributes its RecentFile, keeping the message's order of
                // files.
                itemLists.forEach {
                    fileList.add(it.file)
                }
            }
            // The adapter is never attached to a RecyclerView. It is only passed to the holder
            // constructors and carries the width set by updateWidths and the member name map.
            val chatAdapter = ChatAdapter().apply {
                // On tablets 400 dp is subtracted from maxWidth. For example, with maxWidth 2000
                // px at density 2 the holders get 2000 - 800 = 1200 px; on phones they get
                // maxWidth unchanged.
                updateWidths(
                    if (AppUtils.isTablet(this@ReactionMenu.context)) maxWidth - kit.android.base.util.display.DensityUtils.dpToPx(400, this@ReactionMenu.context).toInt()
                    else maxWidth
                )
                setNameMap(mapMember)
            }
            // Each branch inflates a fresh layout with no parent and builds the matching holder on
            // it. It hides likes, reactions, dates, state, info, timers and selection marks, then
            // calls that holder's bind methods with the same dto. Any dto.type not listed yields
            // null, and then no copy, menu or reaction bar is added.
            val newItemView = when (dto.type) {
                // The text stays selectable in the copy while its click is routed to the holder's
                // static no-op handler. The link preview is bound after the text.
                1 -> {
                    val binding12 =
                        ChatTextSendBinding.inflate(LayoutInflater.from(context), null, false)
                    MessageViewHolder(binding12, chatAdapter).apply {
                        binding.likeIcon.visibility = View.GONE
                        binding.rootLinkLayout.visibility = View.GONE
                        binding.thumbLinkIcon.visibility = View.GONE
                        binding.likeImage.visibility = View.GONE
                        binding.linkUrlText.visibility = View.GONE
                        binding.infoText.visibility = View.GONE
                        binding.timerText.visibility = View.GONE
                        binding.checkSelectedIcon.visibility = View.GONE
                        binding.textContent.setOnClickListener { MessageViewHolder.onNoOp(it) }
                        binding.textContent.setTextIsSelectable(true)
                        bindText(dto, markwon)
                        bindLinkPreview(dto)
                    }
                    binding12.root
                }
                // Receive-side layouts hide the author. They make the avatar GONE on tablets,
                // which removes its space, and INVISIBLE elsewhere, which keeps its space in the
                // row.
                2 -> {
                    val binding12 =
                        ChatTextReceiveBinding.inflate(LayoutInflater.from(context), null, false)
                    TextReceiveViewHolder(binding12, chatAdapter).apply {
                        binding.likeButton.visibility = View.GONE
                        binding.authorText.visibility = View.GONE
                        binding.thumbLinkImage.visibility = View.GONE
                        binding.authorText.visibility = View.GONE
                        binding.countTimerLayout.visibility = View.GONE
                        binding.timerTitleText.visibility = View.GONE
                        binding.firstDateText.visibility = View.GONE
                        binding.infoText.visibility = View.GONE
                        binding.likeImage.visibility = View.GONE
                        if (AppUtils.isTablet(binding.likeButton.context)) binding.avatar.visibility = View.GONE
                        else binding.avatar.visibility = View.INVISIBLE
                        binding.textContent.setOnClickListener {
                            TextReceiveViewHolder.onIgnoredClick(
                                it
                            )
                        }
                        binding.textContent.setTextIsSelectable(true)
                        bindContent(dto, markwon)
                        bindLinkPreview(dto)
                    }
                    binding12.root
                }
                // bindMediaGrid is given 0 and the dto before the caption text and recall state
                // are bound. The single content image is hidden while the image layout is forced
                // visible.
                3 -> {

                    val binding12 =
                        ChatMediaSendBinding.inflate(LayoutInflater.from(context), null, false)
                    MediaSendViewHolder(binding12, chatAdapter).apply {
                        binding.likeIcon.visibility = View.GONE
                        binding.reactionLayout.visibility = View.GONE
                        binding.resendIcon.visibility = View.GONE
                        binding.likeImage.visibility = View.GONE
                        binding.firstDateText.visibility = View.GONE
                        binding.stateContentText.visibility = View.GONE
                        binding.infoText.visibility = View.GONE
                        binding.contentImage.visibility = View.GONE
                        binding.imageLayout.visibility = View.VISIBLE
                        binding.blurTimerLayout.visibility = View.GONE
                        bindMediaGrid(
                            0,
                            dto
                        )
                        bindText(dto, markwon)
                        bindRecallState(dto)
                        binding.descriptionText.setOnClickListener { MediaSendViewHolder.onNoOp(it) }
                        binding.descriptionText.setTextIsSelectable(true)
                    }
                    binding12.root
                }
                // For dto.type 4 the media is bound by bindMedia, and the caption and edit or
                // recall state by bindEditRecallState, which also receives markwon.
                4 -> {


                    val binding12 =
                        ItemChatMediaReceiveBinding.inflate(LayoutInflater.from(context), null, false)
                    MediaReceiveViewHolder(binding12, chatAdapter).apply {
                        binding.likeButton.visibility = View.GONE
                        binding.authorText.visibility = View.GONE
                        binding.countTimerLayout.visibility = View.GONE
                        binding.reactionLayout.visibility = View.GONE
                        binding.checkSelectedImage.visibility = View.GONE
                        binding.firstDateText.visibility = View.GONE
                        binding.stateContentText.visibility = View.GONE
                        binding.infoText.visibility = View.GONE
                        if (AppUtils.isTablet(binding.likeButton.context)) binding.avatar.visibility = View.GONE
                        else binding.avatar.visibility = View.INVISIBLE
                        binding.descriptionText.setOnClickListener { MediaReceiveViewHolder.noop(it) }
                        binding.descriptionText.setTextIsSelectable(true)
                        bindMedia(
                            0,
                            dto
                        )
                        bindEditRecallState(dto, markwon)
                    }
                    binding12.root
                }
                // dto.type 5 and 6 bind the message text first, then the quoted reply, then the
                // link preview.
                5 -> {
                    val binding12 =
                        ChatTextReplySendBinding.inflate(LayoutInflater.from(context), null, false)
                    OwnMessageViewHolder(binding12, chatAdapter).apply {
                        binding.likeIcon.visibility = View.GONE
                        binding.timerLayout.visibility = View.GONE
                        binding.reactionLayout.visibility = View.GONE
                        binding.nameCardImage.visibility = View.GONE
                        binding.timerText.visibility = View.GONE
                        binding.infoText.visibility = View.GONE
                        binding.firstDateText.visibility = View.GONE
                        binding.checkSelectedImage.visibility = View.GONE
                        binding.textContent.setOnClickListener { OwnMessageViewHolder.onNoOpClick(it) }
                        binding.textContent.setTextIsSelectable(true)
                        bindMessageText(dto, markwon)
                        bindTextReply(dto)
                        bindLinkPreview(dto)
                    }
                    binding12.root
                }
                6 -> {
                    val binding12 =
                        ChatTextReplyBinding.inflate(LayoutInflater.from(context), null, false)
                    TextReplyReceiveViewHolder(binding12, chatAdapter).apply {
                        binding.likeButton.visibility = View.GONE
                        binding.author.visibility = View.GONE
                        binding.countTimerLayout.visibility = View.GONE
                        binding.author.visibility = View.GONE
                        binding.reactionLayout.visibility = View.GONE
                        binding.replyContent.visibility = View.GONE
                        binding.info.visibility = View.GONE
                        binding.firstDate.visibility = View.GONE
                        binding.likeImage.visibility = View.GONE
                        if (AppUtils.isTablet(binding.likeButton.context)) binding.avatar.visibility = View.GONE
                        else binding.avatar.visibility = View.INVISIBLE
                        binding.stateContent.setOnClickListener { TextReplyReceiveViewHolder.noOp(it) }
                        binding.stateContent.setTextIsSelectable(true)
                        bindContent(dto, markwon)
                        bindReply(dto)
                        bindLinkPreview(dto)
                    }
                    binding12.root
                }
                // dto.type 7 and 8 bind the text content and then the media reply; only type 8
                // also binds a link preview.
                7 -> {
                    val binding12 =
                        ItemChatMediaReplySendBinding.inflate(
                            LayoutInflater.from(context),
                            null,
                            false
                        )
                    ChatMessageViewHolder(binding12, chatAdapter).apply {
                        binding.likeIcon.visibility = View.GONE
                        binding.timerLayout.visibility = View.GONE
                        binding.reactionLayout.visibility = View.GONE
                        binding.selectedCheckIcon.visibility = View.GONE
                        binding.timerText.visibility = View.GONE
                        binding.infoText.visibility = View.GONE
                        binding.firstDateText.visibility = View.GONE
                        binding.resendIcon.visibility = View.GONE
                        binding.contentText.setOnClickListener {
                            ChatMessageViewHolder.emptyClick(
                                it
                            )
                        }
                        binding.contentText.setTextIsSelectable(true)
                        bindTextContent(dto, markwon)
                        bindMediaReply(dto)
                    }
                    binding12.root
                }
                8 -> {
                    val binding12 =
                        ItemChatMediaReplyReceiveBinding.inflate(
                            LayoutInflater.from(
                                context
                            ), null, false
                        )
                    MediaReplyReceiveViewHolder(binding12, chatAdapter).apply {
                        binding.likeButton.visibility = View.GONE
                        binding.authorText.visibility = View.GONE
                        binding.countTimerLayout.visibility = View.GONE
                        binding.reactionLayout.visibility = View.GONE
                        binding.checkSelectedImage.visibility = View.GONE
                        binding.firstDateText.visibility = View.GONE
                        binding.stateContentText.visibility = View.GONE
                        binding.infoText.visibility = View.GONE
                        if (AppUtils.isTablet(binding.likeButton.context)) binding.avatarView.visibility = View.GONE
                        else binding.avatarView.visibility = View.INVISIBLE
                        binding.textContentView.setOnClickListener { MediaReplyReceiveViewHolder.noOp(it) }
                        binding.textContentView.setTextIsSelectable(true)
                        bindTextContent(dto, markwon)
                        bindMediaReply(dto)
                        bindLinkPreview(dto)
                    }
                    binding12.root
                }
                // Both document layouts hide the audio info block and call bindProgress with 0.
                // Type 9 binds text then file info, while type 10 binds the document then the
                // title.
                9 -> {
                    val binding12 =
                        ChatDocumentSendBinding.inflate(LayoutInflater.from(context), null, false)
                    DocumentSendViewHolder(binding12, chatAdapter).apply {
                        binding.likeButton.visibility = View.GONE
                        binding.audioInfoLayout.visibility = View.GONE
                        binding.timerLayout.visibility = View.GONE
                        binding.reactionLayout.visibility = View.GONE
                        binding.checkSelectedImage.visibility = View.GONE
                        binding.firstDateText.visibility = View.GONE
                        binding.stateContentText.visibility = View.GONE
                        binding.infoText.visibility = View.GONE
                        binding.resendImage.visibility = View.GONE
                        binding.textContentText.setOnClickListener { DocumentSendViewHolder.ignoreClick(it) }
                        bindMessageText(dto)
                        bindFileInfo(dto)
                        bindProgress(dto, 0)
                    }
                    binding12.root
                }
                10 -> {
                    val binding12 = ChatDocumentReceiveBinding.inflate(LayoutInflater.from(context), null, false)
                    DocumentReceiveViewHolder(binding12, chatAdapter).apply {
                        binding.likeButton.visibility = View.GONE
                        binding.audioInfoLayout.visibility = View.GONE
                        binding.countTimerLayout.visibility = View.GONE
                        binding.authorText.visibility = View.GONE
                        binding.reactionLayout.visibility = View.GONE
                        binding.checkSelectedIcon.visibility = View.GONE
                        binding.firstDateText.visibility = View.GONE
                        binding.stateContentText.visibility = View.GONE
                        binding.infoText.visibility = View.GONE
                        binding.textContentText.setOnClickListener { DocumentReceiveViewHolder.noOpClick(it) }
                        if (AppUtils.isTablet(binding.likeButton.context)) binding.avatar.visibility = View.GONE
                        else binding.avatar.visibility = View.INVISIBLE
                        bindDocument(dto)
                        bindTitle(dto)
                        bindProgress(dto, 0)
                    }
                    binding12.root
                }
                // Sticker copies for dto.type 14 and 15 need only bindContent after the status
                // views are hidden.
                14 -> {
                    val binding12 =
                        ItemChatStickerSendBinding.inflate(
                            LayoutInflater.from(context),
                            null,
                            false
                        )
                    StickerSendViewHolder(binding12, chatAdapter).apply {
                        binding.ibLike.visibility = View.GONE
                        binding.llReaction.visibility = View.GONE
                        binding.txtFirstDate.visibility = View.GONE
                        binding.txtStateContent.visibility = View.GONE
                        binding.txtInfo.visibility = View.GONE
                        binding.ivCheckSelected.visibility = View.GONE
                        binding.llTimer.visibility = View.GONE
                        bindContent(dto)
                    }
                    binding12.root
                }
                15 -> {
                    val binding12 =
                        ItemChatStickerReceiveBinding.inflate(
                            LayoutInflater.from(context),
                            null,
                            false
                        )
                    StickerReceiveViewHolder(binding12, chatAdapter).apply {
                        binding.ibLike.visibility = View.GONE
                        binding.tvAuthor.visibility = View.GONE
                        binding.llCountTimer.visibility = View.GONE
                        binding.tvAuthor.visibility = View.GONE
                        binding.llReaction.visibility = View.GONE
                        binding.txtFirstDate.visibility = View.GONE
                        binding.txtStateContent.visibility = View.GONE
                        binding.txtInfo.visibility = View.GONE
                        if (AppUtils.isTablet(binding.ibLike.context)) binding.vaAvatar.visibility = View.GONE
                        else binding.vaAvatar.visibility = View.INVISIBLE
                        bindContent(dto)
                    }
                    binding12.root

                }
                // The poll row gets the bg_poll_long_click background. setupVoting is passed false
                // before bindPollInfo and setupButton run.
                18 -> {

                    val binding12 =
                        VotingRowBinding.inflate(LayoutInflater.from(context), null, false)
                    PollViewHolder(binding12, chatAdapter).apply {
                        val context1 = binding.root.context
                        binding.containerLayout.background = context1.getDrawable(R.drawable.bg_poll_long_click)
                        setupVoting(dto, false)
                        bindPollInfo(dto)
                        setupButton(dto)
                    }
                    binding12.root

                }
                // The name-card bind calls take the inflated root's context rather than the
                // dialog's context field.
                19 -> {

                    val binding12 = NameCardSendBinding.inflate(LayoutInflater.from(context), null, false)
                    NameCardSendViewHolder(binding12, chatAdapter).apply {
                        binding.likeIcon.visibility = View.GONE
                        binding.reactionLayout.visibility = View.GONE
                        binding.likeBadge.visibility = View.GONE
                        binding.dateText.visibility = View.GONE
                        binding.stateText.visibility = View.GONE
                        binding.infoText.visibility = View.GONE
                        binding.checkIcon.visibility = View.GONE
                        bindContent(binding.root.context, dto)
                    }
                    binding12.root
                }
                20 -> {

                    val binding12 = NameCardReceiveBinding.inflate(
                        LayoutInflater.from(context),
                        null,
                        false
                    )
                    NameCardReceiveViewHolder(binding12, chatAdapter).apply {
                        binding.likeButton.visibility = View.GONE
                        binding.authorText.visibility = View.GONE
                        binding.authorText.visibility = View.GONE
                        binding.reactionLayout.visibility = View.GONE
                        binding.firstDateText.visibility = View.GONE
                        binding.stateContentText.visibility = View.GONE
                        binding.infoText.visibility = View.GONE
                        binding.likeImage.visibility = View.GONE
                        if (AppUtils.isTablet(binding.likeButton.context)) binding.avatar.visibility = View.GONE
                        else binding.avatar.visibility = View.INVISIBLE
                        val context1 = binding.root.context
                        bindContentType(context1, dto)
                    }
                    binding12.root

                }
                else -> null
            }

            // Everything below positions the copy, the menu and the reaction bar. It runs only
            // when a holder was built for this dto.type.
            if (newItemView != null) {
                // location receives the original row's top-left corner in screen pixels. x and y
                // start from it and are later changed for tablets and for the long layout.
                val location = IntArray(2)
                itemViewChat.getLocationOnScreen(location)
                var x = location[0]
                var y = location[1]
                // The copy needs an id before any ConstraintSet can connect to it. showMenu later
                // uses this same id as the reference for the menu's top.
                newItemView.id = View.generateViewId()
                // Built before any layout so that its size can set the vertical space reserved for
                // the grid.
                val menuItems = buildMenuItems()
                // Each grid row holds up to four items and costs 85 dp, plus 20 dp of margin,
                // matching the four columns that showMenu allows at most. For example, 7 items
                // gives 170 + 20 = 190 dp, and 13 items gives 340 + 20 = 360 dp.
                val heightDraw = DeviceUtils.dpToPxSystem(
                    when {
                        menuItems.size > 12 -> 340
                        menuItems.size > 8 -> 255
                        menuItems.size > 4 -> 170
                        else -> 85
                    } + 20
                )
                // Only messages from others can get a reaction bar, and showReactionBar places it
                // 60 dp above its y. So only those messages reserve 60 dp above the copy.
                val heightRecode = if (dto.message.isFromSelf) 0 else DeviceUtils.dpToPxSystem(60)
                // Screen y of the original row's bottom edge.
                val bot = location[1] + itemViewChat.measuredHeight
                // The status bar height serves as the top limit for the copy and as the top margin
                // of the long container.
                val h1 = kit.android.base.util.display.DensityUtils.getStatusBarHeight(context.resources)
                // Top offset of the copied message; 0 means it is placed inside the scrolling long-text container
                val maxHeight = if (heightDraw + heightRecode + itemViewChat.measuredHeight < anchorBottom) {
                    // This applies when copy, menu and bar together fit above anchorBottom. If the
                    // menu under the row would reach anchorBottom, the copy is lifted. For
                    // example, anchorBottom 2000, heightDraw 570, row height 300 and 28 dp = 84 px
                    // give 2000 - 570 - 300 - 84 = 1046. The result is never below h1 +
                    // heightRecode or below 1, so it cannot be mistaken for the long-mode value 0.
                    if (bot + heightDraw >= anchorBottom) {
                        (anchorBottom - heightDraw - itemViewChat.measuredHeight - DeviceUtils.dpToPxSystem(28)).coerceAtLeast(maxOf(h1 + heightRecode, 1))
                    } else if (y - heightRecode - h1 < 0) {
                        // When the row starts under the status bar, or leaves no room for the bar
                        // above it, the copy moves down to just below both.
                        h1 + heightRecode
                    } else {
                        // Otherwise the copy's top margin equals the original row's screen y, so
                        // it appears in place of the row.
                        y
                    }
                } else {
                    // When the total does not fit, the scrolling container is inserted at index 0
                    // of the root and constrained to fill it from the status bar down. The copy
                    // and the menu are later placed inside its inner container.
                    textLongBinding.root.let {
                        binding.root.addView(it, 0)
                        it.id = View.generateViewId()
                        val id = it.id
                        ConstraintSet()
                            .apply {
                                clone(binding.root)
                                connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, h1)
                                connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                                connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                                connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                                constrainHeight(id, ConstraintSet.MATCH_CONSTRAINT)
                                constrainWidth(id, ConstraintSet.MATCH_CONSTRAINT)
                                applyTo(binding.root)
                            }
                        // A tap on the inner container outside its children dismisses the dialog
                        // in this long layout.
                        textLongBinding.ctlSecondContainer.setOnClickListener { dialog.dismiss() }
                    }
                    // 0 marks the long layout for the checks that follow and for showMenu's
                    // isTBModel.
                    0
                }
                if (maxHeight > 0) {
                    // Index 0 puts the copy beneath views added afterwards, so the reaction bar
                    // and menu draw above it.
                    binding.root.addView(newItemView, 0)
                    ConstraintSet()
                        .apply {
                            clone(binding.root)
                            // The computed offset becomes the copy's top margin from the root's
                            // top.
                            connect(newItemView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, maxHeight)
                            // On tablets, x is replaced for message type 12 by 400 dp in landscape
                            // or 300 dp otherwise. The new x is also the value later passed to
                            // showMenu. Messages from others, and type 12, start at x; own
                            // messages start at the parent start.
                            if (AppUtils.isTablet(context)) {
                                if (dto.message.type == 12) {
                                    x = if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) DeviceUtils.dpToPxSystem(400)
                                    else DeviceUtils.dpToPxSystem(300)
                                }
                                if (!dto.message.isFromSelf || dto.message.type == 12) {
                                    connect(newItemView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, x)
                                } else {
                                    connect(newItemView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                                }
                            } else {
                                connect(newItemView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                            }
                            connect(newItemView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                            // With MATCH_CONSTRAINT, a type 12 copy stretches from its start
                            // margin to the parent end instead of keeping its own width.
                            if (dto.message.type == 12) {
                                constrainWidth(newItemView.id, ConstraintSet.MATCH_CONSTRAINT)
                            }
                            // Within the space left between the start and end connections, bias 1
                            // pushes own messages to the end and bias 0 keeps others at the start.
                            setHorizontalBias(newItemView.id, if (dto.message.isFromSelf) 1f else 0f)
                            applyTo(binding.root)
                        }
                } else {
                    // The long layout repeats the same horizontal rules inside the scrolling
                    // container. The copy sits 40 dp plus the status bar height below the
                    // container's top.
                    ConstraintSet()
                        .apply {
                            textLongBinding.ctlSecondContainer.addView(newItemView, 0)
                            clone(textLongBinding.ctlSecondContainer)
                            connect(newItemView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, DeviceUtils.dpToPxSystem(40) + h1)
                            if (AppUtils.isTablet(context)) {
                                if (dto.message.type == 12) {
                                    x = if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) DeviceUtils.dpToPxSystem(400)
                                    else DeviceUtils.dpToPxSystem(300)
                                }
                                if (!dto.message.isFromSelf || dto.message.type == 12) {
                                    connect(newItemView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, x)
                                } else {
                                    connect(newItemView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                                }
                            } else {
                                connect(newItemView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                            }
                            connect(newItemView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                            setHorizontalBias(newItemView.id, if (dto.message.isFromSelf) 1f else 0f)

                            if (dto.message.type == 12) {
                                constrainWidth(newItemView.id, ConstraintSet.MATCH_CONSTRAINT)
                            }

                            applyTo(textLongBinding.ctlSecondContainer)
                        }
                }
                // A reaction bar is shown only for messages from others. It is skipped for message
                // type 12, for cmd 15 and for conversation type 9, and also for message type 9
                // unless cmd is 17 or 18.
                if (
                    !dto.message.isFromSelf &&
                    (dto.message.type != 9 || dto.message.cmd == 17 || dto.message.cmd == 18) &&
                    dto.message.type != 12 &&
                    dto.conversation.type != 9 &&
                    dto.message.cmd != 15
                ) {
                    // In the normal layout the bar is tied to the copy. In the long layout it is
                    // placed on the root from y = h1 + heightRecode, which showReactionBar then
                    // lifts by 60 dp.
                    val topRef: Int
                    if (maxHeight > 0) {
                        topRef = newItemView.id
                    } else {
                        y = h1 + heightRecode
                        topRef = -1
                    }
                    // The first argument is the original row's right edge on screen, used on
                    // phones to choose the bar's bias. The current x is passed as the base for the
                    // tablet start margin.
                    showReactionBar(itemViewChat.measuredWidth + x, y, topRef, x)
                }

                // The menu hangs below the copy; when maxHeight is 0 it goes inside the scrolling
                // container.
                showMenu(x, newItemView.id, maxHeight == 0, menuItems)
            }
        } else {
            // Long-dialog path: the circle starts 20 dp right of the row's left edge, and the bar
            // is positioned from the row's top. -1 selects the parent top, and -2 as startRef
            // makes the tablet branch of showReactionBar attach the bar to the circle when the row
            // is at most 302 dp wide.
            val location = IntArray(2)
            itemViewChat.getLocationOnScreen(location)
            val x = location[0] + DeviceUtils.dpToPxSystem(20)
            val y = location[1]
            showReactionBar(x, y, -1, -2)
        }

        // A tap on the root outside any view that handles its own clicks dismisses the dialog.
        binding.root.setOnClickListener {
            dialog.dismiss()
        }
        setDismissible(true)
        dialog.setOnDismissListener {  }
    }

    /**
     * init reads binding, which is only assigned here, so this must already have run from the base
     * constructor. At that point this class's own fields, including context and the eager
     * bindings, are not yet assigned, so it must use the base class's context field and touch none of them.
     */
    override fun createContentView(): View {
        binding = DialogMsgDetailReactionBinding.inflate(LayoutInflater.from((this as ContentViewDialog).context))
        // binding.root must be a ConstraintLayout, because every ConstraintSet in this class
        // clones it and applies to it.
        return binding.root
    }

    /**
     * Builds the actions from message cmd, message type, conversation type, ownership, pin and
     * fileList. Each MenuItem's first argument is the id dispatched in showMenu, and the order of
     * additions is the order in the grid.
     */
    private fun buildMenuItems(): List<MenuItem> {
        val itemList = ArrayList<MenuItem>().apply {
            // cmd 15 short-circuits everything else: media info only for own messages outside
            // conversation type 9, then delete.
            if (dto.message.cmd == 15) {
                if (dto.message.isFromSelf && dto.conversation.type != 9) add(MenuItem.createMediaInfo())
                add(MenuItem.createDelete())
                // return@apply leaves only the apply block, so the partly filled itemList is still
                // returned below.
                return@apply
            }
            // Every type except 12 gets reply first, so a message type not matched by the when
            // below still ends with a one-item list.
            if (dto.message.type != 12) {
                add(MenuItem(0, R.drawable.ic_black_outline_reply, R.string.reply))
            }
            when {
                // The first matching branch wins, so a type 2 or 3 message with cmd 14, 17 or 18
                // takes this branch and not the media branch below.
                dto.message.type == 1 || dto.message.cmd == 17 || dto.message.cmd == 18 || dto.message.cmd == 14 -> {
                    add(MenuItem(1, R.drawable.ic_black_outline_fwd, R.string.forward))
                    if (dto.message.isFromSelf) {
                        add(MenuItem(7, R.drawable.ic_white_outline_pen, R.string.btn_edit))
                    }
                    // && binds tighter than ||, so copy is left out only when cmd is 14 and type
                    // is 2 or 3.
                    if (dto.message.type != 2 && dto.message.type != 3 || dto.message.cmd != 14) {
                        add(MenuItem(2, R.drawable.ic_black_outline_copy, R.string.chat_copy))
                    }
                    if (dto.conversation.type != 9) {
                        // Pin is offered when no pin exists, or when the pinned message is a
                        // different one and unPin is false. For example, with message A pinned,
                        // message B with cmd 17 gets pin, while B with cmd 14 and type 3 does not.
                        val unPin = dto.message.cmd == 14 && dto.message.type != 1
                        if (pin != null && pin!!.messageId != dto.message.messageId && !unPin || pin == null) {
                            add(MenuItem(3, R.drawable.ic_black_outline_pin, R.string.chat_pin))
                        }
                        add(MenuItem.createSave())
                    }
                    add(MenuItem.createMultiSelect())
                    if (dto.message.isFromSelf && dto.conversation.type != 9) {
                        add(MenuItem.createMediaInfo())
                        add(MenuItem.createRecall())
                    }
                    add(MenuItem.createDelete())
                }
                // For media types, forward, save and multi-select depend on fileList. It is filled
                // only when dto.type was 3, 4, 9 or 10, so other dto types reaching this branch
                // get none of the three.
                dto.message.type == 2 || dto.message.type == 3 || dto.message.type == 4 -> {
                    if (fileList.size > 0) {
                        add(MenuItem(1, R.drawable.ic_black_outline_fwd, R.string.forward))
                    }
                    // Edit is offered for own media messages that have a non-empty body, except
                    // message type 4.
                    if (dto.message.isFromSelf
                        && !dto.message.body.isNullOrEmpty()
                        && dto.message.type != 4
                    )
                        add(MenuItem(7, R.drawable.ic_white_outline_pen, R.string.btn_edit))
                    if (dto.conversation.type != 9 && fileList.size > 0) add(MenuItem.createSave())
                    if (fileList.size > 0) add(MenuItem.createMultiSelect())
                    if (dto.message.isFromSelf && dto.conversation.type != 9) {
                        add(MenuItem.createMediaInfo())
                        add(MenuItem.createRecall())
                    }
                    add(MenuItem.createDelete())
                }
                // Types 9 to 11 get no reply-side extras: save appears only for type 9 outside
                // conversation type 9, followed by media info and recall for own messages, then
                // delete.
                dto.message.type == 9 || dto.message.type == 10 || dto.message.type == 11 -> {
                    if (dto.message.type == 9 && dto.conversation.type != 9) add(MenuItem.createSave())

                    if (dto.message.isFromSelf && dto.conversation.type != 9) {
                        add(MenuItem.createMediaInfo())
                        add(MenuItem.createRecall())
                    }
                    add(MenuItem.createDelete())
                }
                // Type 12 gets only ids 12 and 11 and no reply, delete or multi-select.
                dto.message.type == 12 -> {
                    add(
                        MenuItem(
                            12,
                            R.drawable.ic_black_outline_fwd,
                            R.string.share_poll_again
                        )
                    )

                    add(
                        MenuItem(
                            11,
                            R.drawable.ic_white_outline_info,
                            R.string.media_info_detail
                        )
                    )
                }
                dto.message.type == 13 -> {
                    if (dto.conversation.type != 9) add(MenuItem.createSave())
                    add(MenuItem.createMultiSelect())
                    if (dto.message.isFromSelf && dto.conversation.type != 9) {
                        add(MenuItem.createMediaInfo())
                        add(MenuItem.createRecall())
                    }
                    add(MenuItem.createDelete())
                }
                // Type 14 gets copy and id 10 ahead of the usual save, multi-select, media info,
                // recall and delete.
                dto.message.type == 14 -> {
                    add(MenuItem(2, R.drawable.ic_black_outline_copy, R.string.chat_copy))
                    add(MenuItem(10, R.drawable.ic_white_outline_call, R.string.make_call))
                    if (dto.conversation.type != 9) add(MenuItem.createSave())
                    add(MenuItem.createMultiSelect())
                    if (dto.message.isFromSelf && dto.conversation.type != 9) {
                        add(MenuItem.createMediaInfo())
                        add(MenuItem.createRecall())
                    }
                    add(MenuItem.createDelete())
                }
            }
        }
        return itemList
    }

    /**
     * topRef is the copy's id. isTBModel selects the scrolling container over the root, and x is
     * used as a start margin for others' messages on tablets.
     */
    private fun showMenu(x: Int, topRef: Int, isTBModel: Boolean, menuItem: List<MenuItem>) {
        // The column count is the item count capped at 4, with a floor of 1. For example, 3 items
        // give 3 columns, and 9 items give 4 columns over 3 rows.
        val spanCount = when {
            menuItem.size >= 4 -> 4
            menuItem.size >= 3 -> 3
            menuItem.size >= 2 -> 2
            else -> 1
        }
        menuBinding.root.id = View.generateViewId()
        val id = menuBinding.root.id
        menuBinding.rvMenu.apply {
            this.adapter = MenuAdapter(this@ReactionMenu.context, menuItem).apply {
                // Dispatches on the MenuItem id. Most actions call their callback and then
                // dismiss; ids 2 and 6 can leave the dialog open.
                onItemClickListener = { action ->
                    when (action.id) {
                        0 -> {
                            onRecentFilesAction?.invoke(dto, fileList)
                            dialog.dismiss()
                        }
                        1 -> {
                            onForwardClick?.invoke(dto)
                            dialog.dismiss()
                        }
                        2 -> {
                            // The dialog closes only when AppUtils.copyText reports success;
                            // otherwise it stays open.
                            if (AppUtils.copyText(dto.message.body)) {
                                dialog.dismiss()
                            }
                        }
                        3 -> {
                            onPinClick?.invoke(dto)
                            dialog.dismiss()
                        }
                        4 -> {
                            onSaveClick?.invoke(dto)
                            dialog.dismiss()
                        }
                        5 -> {
                            onSelectClick?.invoke(dto)
                            dialog.dismiss()
                        }
                        // With cmd 15, id 6 finishes at once through onRecallClick. Otherwise the
                        // grid is swapped for the confirmation row and the dialog stays open until
                        // a confirmation button or an outside tap.
                        6 -> {
                            if (dto.message.cmd == 15) {
                                onRecallClick?.invoke(dto)
                                dialog.dismiss()
                            }
                            else {
                                menuBinding.rvMenu.visibility = View.GONE
                                menuBinding.llConfirmDelete.visibility = View.VISIBLE
                            }
                        }
                        7 -> {
                            onEditClick?.invoke(dto)
                            dialog.dismiss()
                        }
                        8 -> {
                            onReplyClick?.invoke(dto)
                            dialog.dismiss()
                        }
                        9 -> {
                            onCloseClick?.invoke(dto)
                            dialog.dismiss()
                        }
                        10 -> {
                            onCopyClick?.invoke(dto)
                            dialog.dismiss()
                        }
                        11 -> {
                            onMediaInfoClick?.invoke(dto)
                            dialog.dismiss()
                        }
                        12 -> {
                            onSharePollClick?.invoke(dto)
                            dialog.dismiss()
                        }
                    }
                }
            }
            this.layoutManager = GridLayoutManager(this@ReactionMenu.context, spanCount)
        }
        // Both confirmation buttons call their callback and then dismiss.
        menuBinding.tvDelete.setOnClickListener {
            onRecallClick?.invoke(dto)
            dialog.dismiss()
        }
        menuBinding.tvRecall.setOnClickListener {
            onCloseClick?.invoke(dto)
            dialog.dismiss()
        }
        // tvRecall stays visible only for own messages whose cmd is not 15 and whose conversation
        // type is not 9.
        if (dto.message.isFromSelf) {
            if (dto.message.cmd == 15 || dto.conversation.type == 9) {
                menuBinding.tvRecall.visibility = View.GONE
            }
        } else {
            menuBinding.tvRecall.visibility = View.GONE
        }
        // The confirmation row leans to the end for own messages and to the start for others,
        // matching the copy's side.
        ConstraintSet()
            .apply {
                clone(menuBinding.root)
                setHorizontalBias(
                    menuBinding.llConfirmDelete.id,
                    if (dto.message.isFromSelf) 1f else 0f
                )
                applyTo(menuBinding.root)
            }
        ConstraintSet()
            .apply {
                // In the long layout the menu is the container's last child. On phones it spans
                // the full width, and on tablets it spans the copy's horizontal extent. It sits 20
                // dp below the copy and 20 dp above the container's bottom, so scrolling can reach
                // it.
                if (isTBModel) {
                    textLongBinding.ctlSecondContainer.addView(menuBinding.root)
                    clone(textLongBinding.ctlSecondContainer)
                    if (!AppUtils.isTablet(context)) {
                        connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                        connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                    } else {
                        connect(id, ConstraintSet.START, topRef, ConstraintSet.START)
                        connect(id, ConstraintSet.END, topRef, ConstraintSet.END)
                    }
                    connect(id, ConstraintSet.TOP, topRef, ConstraintSet.BOTTOM, DeviceUtils.dpToPxSystem(20))
                    connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, DeviceUtils.dpToPxSystem(20))
                    constrainWidth(id, ConstraintSet.MATCH_CONSTRAINT)
                    applyTo(textLongBinding.ctlSecondContainer)
                    // Posting with a 100 ms delay gives the newly added views a layout pass before
                    // the container scrolls to its end. Only then does the scale animation start,
                    // so the menu animates once it is in view.
                    textLongBinding.root.postDelayed(
                        {
                            textLongBinding.root.fullScroll(View.FOCUS_DOWN)
                            val animID = if (!dto.message.isFromSelf) R.anim.scale_left else R.anim.scale_right
                            menuBinding.root.startAnimation(AnimationUtils.loadAnimation(context, animID))
                        },100
                    )

                } else {
                    // In the normal layout the menu is added to the root after the copy, so it
                    // draws above it.
                    binding.root.addView(menuBinding.root)
                    clone(binding.root)
                    if (!AppUtils.isTablet(context)) {
                        connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                        connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                    } else {

                        // On tablets, type 12 aligns to the copy's edges. Others' messages start
                        // 18 dp left of x, and own messages attach to the parent end.
                        if (dto.message.type == 12) {
                            connect(id, ConstraintSet.START, topRef, ConstraintSet.START)
                            connect(id, ConstraintSet.END, topRef, ConstraintSet.END)
                        } else if (!dto.message.isFromSelf) {
                            connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, x - DeviceUtils.dpToPxSystem(18))
                        } else {
                            connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                        }
                    }
                    // The menu's top sits 20 dp below the copy's bottom in both phone and tablet
                    // layouts.
                    connect(id, ConstraintSet.TOP, topRef, ConstraintSet.BOTTOM, DeviceUtils.dpToPxSystem(20))
                    constrainWidth(id, ConstraintSet.MATCH_CONSTRAINT)
                    applyTo(binding.root)
                    // Others' messages scale in with scale_left, and own messages with
                    // scale_right.
                    val animID = if (!dto.message.isFromSelf) R.anim.scale_left else R.anim.scale_right
                    menuBinding.root.startAnimation(AnimationUtils.loadAnimation(context, animID))
                }
            }
    }

    /**
     * x is the circle's start margin and, on phones, decides the bar's bias. y is used only when
     * topRef is negative. topRef is the copy's id or a negative marker for the parent. startRef is
     * the base of the tablet start margin.
     */
    private fun showReactionBar(x: Int, y: Int, topRef: Int, startRef: Int) {
        // The circle and bar get ids before being added, so the ConstraintSet below can address
        // them. Added after the copy, they draw above it.
        circleBinding.root.id = View.generateViewId()
        val id1 = circleBinding.root.id
        reactionBinding.root.id = View.generateViewId()
        val id = reactionBinding.root.id
        ConstraintSet()
            .apply {
                binding.root.addView(circleBinding.root)
                binding.root.addView(reactionBinding.root)
                clone(binding.root)

                // With a negative topRef, the bar's top sits 60 dp above y from the parent's top.
                // Otherwise the bar's bottom is tied to the copy's top with an 8 dp gap.
                var top = topRef
                var topConnect = y
                var topConnectSide = ConstraintSet.TOP

                // A negative topRef places the bar above y on the parent; otherwise it hangs below topRef
                if (topRef < 0) {
                    top = ConstraintSet.PARENT_ID
                    topConnect -= DeviceUtils.dpToPx(context, 60f).toInt()
                    topConnectSide = ConstraintSet.TOP

                } else {
                    topConnectSide = ConstraintSet.BOTTOM
                    topConnect = DeviceUtils.dpToPxSystem(8)
                }
                connect(id, topConnectSide, top, ConstraintSet.TOP, topConnect)
                // The circle starts x pixels from the parent start, and its top is pulled 8 dp up
                // into the bar's bottom edge by the negative margin.
                connect(id1, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, x)
                connect(id1, ConstraintSet.TOP, id, ConstraintSet.BOTTOM, -DeviceUtils.dpToPxSystem(8))
                val horizontalBias: Float
                // On phones the bar spans the parent and leans right when x is past 60% of
                // maxWidth. For example, with maxWidth 1080 the threshold is 648, so a row ending
                // at 1080 gets bias 0.8 and one ending at 500 gets 0.2.
                if (!AppUtils.isTablet(context)) {
                    connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                    connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                    horizontalBias = when {
                        x > 0.6 * maxWidth -> 0.8f
                        else -> 0.2f
                    }
                } else {

                    // A row at most 302 dp wide uses startRef as is. A wider row shifts it right
                    // by the extra width; for example, 900 px wide at density 2 gives 900 - 604 +
                    // startRef.
                    val layoutMargin = if (itemViewChat.measuredWidth <= DeviceUtils.dpToPx(context, 302f)) startRef
                    else itemViewChat.measuredWidth - DeviceUtils.dpToPxSystem(302) + startRef

                    // -2 is the marker from the long-dialog path. A margin of -2 or below attaches
                    // the bar's end 30 dp past the circle's end; anything larger becomes a start
                    // margin.
                    if (layoutMargin > -2) {
                        connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                        connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, layoutMargin)
                    } else {
                        connect(id, ConstraintSet.END, id1, ConstraintSet.END, -DeviceUtils.dpToPxSystem(30))
                    }
                    horizontalBias = 0f
                }
                setHorizontalBias(id, horizontalBias)
                applyTo(binding.root)
            }
        // At most one of these flags is true: the one matching the user's own reaction type, 1 to
        // 6.
        val like = dto.reaction.isMyReaction && dto.reaction.typeReaction == 1
        val lovely = dto.reaction.isMyReaction && dto.reaction.typeReaction == 2
        val haha = dto.reaction.isMyReaction && dto.reaction.typeReaction == 3
        val wow = dto.reaction.isMyReaction && dto.reaction.typeReaction == 4
        val cry = dto.reaction.isMyReaction && dto.reaction.typeReaction == 5
        val angry = dto.reaction.isMyReaction && dto.reaction.typeReaction == 6
        val listGif: ArrayList<ReactionItem> = arrayListOf()
        // Positions 0 to 5 hold reaction types 1 to 6 in order, each with its drawable, its
        // selected flag and its raw animation.
        listGif.add(ReactionItem(0, R.drawable.gif_like, like, R.raw.anim_like))
        listGif.add(ReactionItem(1, R.drawable.gif_lovely, lovely, R.raw.anim_love))
        listGif.add(ReactionItem(2, R.drawable.gf_haha, haha, R.raw.anim_haha))
        listGif.add(ReactionItem(3, R.drawable.gif_wow, wow, R.raw.anim_wow))
        listGif.add(ReactionItem(4, R.drawable.gif_sad, cry, R.raw.anim_cry))
        listGif.add(ReactionItem(5, R.drawable.gif_angry, angry, R.raw.anim_angry))
        reactionBinding.rvReaction.apply {
            adapter = ReactionAdapter(this@ReactionMenu.context, listGif).apply {
                // The position maps back to the type that set the flag at that position; for
                // example, position 2, the haha item, gives type 3.
                onReactionSelected = { pos ->
                    // Adapter position to reaction type
                    val reaction = when(pos) {
                        0-> 1
                        1-> 2
                        2-> 3
                        3-> 4
                        4-> 5
                        5-> 6
                        else -> 0
                    }
                    this@ReactionMenu.onReactionSelected?.invoke(reaction, dto.message)
                    dialog.dismiss()
                }
            }
            layoutManager = LinearLayoutManager(this@ReactionMenu.context, LinearLayoutManager.HORIZONTAL, false)
        }

        // Both animations are loaded fresh for this call and started at the end, after the adapter
        // and the touch listener are attached.
        val fallDownAnimation = AnimationUtils.loadAnimation(context, R.anim.fall_down)
        val balloonAnimation = AnimationUtils.loadAnimation(context, R.anim.balloon_fade_in)
        // The bar stays GONE until the balloon animation actually starts, so it does not appear in
        // its final state before animating.
        reactionBinding.root.visibility = View.GONE
        balloonAnimation.setAnimationListener(
            object : AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    reactionBinding.root.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation?) {}

                override fun onAnimationRepeat(animation: Animation?) {}
            })
        // onInterceptTouchEvent always returns false, so this listener never takes touches from
        // the reaction items.
        reactionBinding.rvReaction.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {

            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                if (e.action == MotionEvent.ACTION_DOWN) {
                    val touchX = e.rawX
                    val touchY = e.rawY
                }
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })

        // The bar balloons in while the circle below it falls into place, both starting together.
        reactionBinding.root.startAnimation(balloonAnimation)
        circleBinding.root.startAnimation(fallDownAnimation)
    }
}
