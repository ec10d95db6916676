package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.library.ui.ViewExtra;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ImageCheckable;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.customview.mentions.edit.MentionEditText;

/**
 * Binds the chat screen: the message and media lists, the input field with its icons, and the
 * reply, typing, pinned and quote layouts. All fields are final, so build a new binding rather
 * than reassign views.
 */
public final class ChatFragmentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ConstraintLayout leftLayout;
    @NonNull
    public final ConstraintLayout centerLayout;
    @NonNull
    public final ConstraintLayout rightLayout;
    @NonNull
    public final MentionEditText inputField;
    @NonNull
    public final LinearLayout inputContainer;
    @NonNull
    public final FrameLayout inputFrame;
    @NonNull
    public final ImageCheckable emojiToggle;
    @NonNull
    public final AppCompatImageButton sendButton;
    @NonNull
    public final ImageButton attachButton;
    @NonNull
    public final AppCompatImageView micIcon;
    @NonNull
    public final AppCompatImageView cameraIcon;
    @NonNull
    public final AppCompatImageView galleryIcon;
    @NonNull
    public final AppCompatImageView stickerIcon;
    @NonNull
    public final AppCompatImageView fileIcon;
    @NonNull
    public final AppCompatImageView locationIcon;
    @NonNull
    public final AppCompatImageView pollIcon;
    @NonNull
    public final LinearLayout replyLayout;
    @NonNull
    public final LinearLayout mediaLayout;
    @NonNull
    public final LinearLayout typingLayout;
    @NonNull
    public final LinearLayout pinnedLayout;
    @NonNull
    public final RelativeLayout quoteLayout;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final RelativeLayout overlayLayout;
    @NonNull
    public final RecyclerView messageList;
    @NonNull
    public final RecyclerView mediaList;
    @NonNull
    public final CustomTextView titleText;
    @NonNull
    public final CustomTextView subtitleText;
    @NonNull
    public final CustomTextView statusText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final AppCompatTextView nameText;
    @NonNull
    public final CustomTextView replyText;
    @NonNull
    public final CustomTextView countText;
    @NonNull
    public final CustomTextView hintText;
    @NonNull
    public final ViewExtra extraView;
    @NonNull
    public final View dividerView;
    @NonNull
    public final View shadowView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RelativeLayout tabLayout;
    @NonNull
    public final AppCompatTextView emptyText;
    @NonNull
    public final View spacerView;

    /*
     * The names the chat screen's code uses for the same views (fragment_item_chat ids in
     * brackets).
     */
    /** The message input [edt_chat_content]. */
    @NonNull
    public final MentionEditText edtMessage, editInput, messageInput, inputMessage;
    /** The message list [rv_messages]. */
    @NonNull
    public final RecyclerView rvMessage, recyclerView, rvMessages;
    /** The send button [ib_send_msg]. */
    @NonNull
    public final AppCompatImageButton btnSend, ibSendMsg, imgSend;
    /** The mention suggestion list [rv_tag]. */
    @NonNull
    public final RecyclerView rvMention, mentionList;
    /** The chat body that holds the toolbar and the pin panel [cl_root]. */
    @NonNull
    public final ConstraintLayout chatContainer, toolbarContainer;
    /** The header at the top [ctl_top]. */
    @NonNull
    public final ConstraintLayout ctlTop, headerLayout, topBar;
    /** The area below the header [rl_top]. */
    @NonNull
    public final RelativeLayout contentLayout;
    /** The input bar at the bottom [cl_chat_bottom]. */
    @NonNull
    public final ConstraintLayout bottomBar, inputLayout, callPanel;
    /** The screen root, where the call overlay and the bottom controls are added. */
    @NonNull
    public final ConstraintLayout callOverlayContainer, audioContainer, bottomSheetContainer;
    /** The frame that holds the selection header [fl_chat_header]. */
    @NonNull
    public final FrameLayout headerContainer;
    /** The emoji/panel toggle [ib_emojicon]. */
    @NonNull
    public final ImageCheckable inputToggle, ivEmoji;
    /** The emoji, sticker and gallery panel [view_extra]. */
    @NonNull
    public final ViewExtra inputBar, keyboardPanel, stickerKeyboard, extra;
    /** The attach button [ib_show_option]. */
    @NonNull
    public final ImageButton ivAttach;
    /** The scroll-to-bottom button [fl_button_unread], which holds the arrow p [iv_scroll] and the count D. */
    @NonNull
    public final LinearLayout btnScrollBottom, scrollDownButton, scrollBottomView, btnScrollDown;
    /** The search bar's previous [iv_up] and next [iv_down] buttons and its clear icon [iv_close_search]. */
    @NonNull
    public final AppCompatImageView btnSearchPrevious, searchPreviousButton, ivSearchUp;
    @NonNull
    public final AppCompatImageView btnSearchNext, searchNextButton, ivSearchDown;
    @NonNull
    public final AppCompatImageView ivClearSearch;
    /** The search bar [rl_search_msg] and its result count [tv_desc_search_msg]. */
    @NonNull
    public final RelativeLayout layoutSearch, searchLayout;
    @NonNull
    public final AppCompatTextView tvSearchCount, searchResultText;
    /** The connection banner text [tv_connection]. */
    @NonNull
    public final CustomTextView tvConnectionStatus;
    /** The timer warning bar [rl_noti_timer], its text [title_noti_timer] and close icon [img_close]. */
    @NonNull
    public final LinearLayout layoutTimerWarning, layoutTimer;
    @NonNull
    public final CustomTextView tvTimerWarning;
    @NonNull
    public final AppCompatImageView ivCloseTimerWarning;
    /** The muted-notification bar [ll_notify] and its text [tv_notify_title]. */
    @NonNull
    public final LinearLayout layoutOffNotify;
    @NonNull
    public final CustomTextView tvOffNotify;
    /** The not-a-friend bar [ll_friend_status]. */
    @NonNull
    public final LinearLayout layoutNotFriend;
    /** The unread count [tv_count_unread]. */
    @NonNull
    public final TextView unreadCountView, tvUnreadCount;
    /** The loading row shown while older messages load [ll_get_msg_offline]. */
    @NonNull
    public final LinearLayout loadMoreView;

    /*
     * ItemChatFragment's names. The single letters are the obfuscated positions of the original
     * binding, matched by use: c the chat body [cl_root] holding the header C [ctl_top] and J
     * [rl_top]; e the input; f the unread button [fl_button_unread]; h the emoji toggle; o the
     * offline-loading spinner; p the scroll/load-more arrow; t the offline-loading row; u the
     * muted-notification bar; y the message list; D the unread count; I the input panel.
     * rlContainerRecord is the send button (selected while the input holds text); the record
     * panel/toggle names are the input panel and its toggle.
     */
    @NonNull
    public final ConstraintLayout c, C;
    @NonNull
    public final MentionEditText e, etMessage;
    @NonNull
    public final LinearLayout f, t, u, layoutNotify;
    @NonNull
    public final ImageCheckable h, cbEmoji, recordToggle;
    @NonNull
    public final AppCompatImageView o, ivOfflineLoading, p, ivLoadMoreLoading;
    @NonNull
    public final RecyclerView y;
    @NonNull
    public final RelativeLayout J;
    @NonNull
    public final TextView D;
    @NonNull
    public final ViewExtra I, voiceRecordView, recordPanel;
    @NonNull
    public final AppCompatImageButton rlContainerRecord;

    /** Other names callers use for the views above. */
    @NonNull
    public final ImageCheckable scrollDownView;

    /** Other names callers use for the views above. */
    @NonNull
    public final CustomTextView tvCheckError, layoutCheckError;
    /** The input bar's camera and voice buttons, the pinned-message list and the file panel. */
    @NonNull
    public final AppCompatImageView ivCamera, ivVoice;
    @NonNull
    public final LinearLayout layoutPinList, layoutFile;
    /** The reply/edit bar above the input [ll_chat_control]. */
    @NonNull
    public final LinearLayout replyBar, layoutReply, llChatControl, chatControl;

    /**
     * Returns the outer ConstraintLayout. leftLayout, centerLayout and rightLayout are also
     * ConstraintLayouts but are not the root.
     */
    @Override
    @NonNull
    public View getRoot() {
        return this.rootLayout;
    }

    /**
     * This long positional list has runs of one type: seven AppCompatImageViews from micIcon to
     * pollIcon, four LinearLayouts from replyLayout to pinnedLayout, two RecyclerViews, and two
     * runs of three CustomTextViews. Java checks only types, so a swapped pair such as messageList
     * and mediaList compiles. The mistake shows up only at runtime, when an adapter or text lands
     * in the wrong view. Keep the call site's order matching this signature.
     */
    public ChatFragmentBinding(@NonNull ConstraintLayout rootLayout, @NonNull ConstraintLayout leftLayout, @NonNull ConstraintLayout centerLayout, @NonNull ConstraintLayout rightLayout, @NonNull MentionEditText inputField, @NonNull LinearLayout inputContainer, @NonNull FrameLayout inputFrame, @NonNull ImageCheckable emojiToggle, @NonNull AppCompatImageButton sendButton, @NonNull ImageButton attachButton, @NonNull AppCompatImageView micIcon, @NonNull AppCompatImageView cameraIcon, @NonNull AppCompatImageView galleryIcon, @NonNull AppCompatImageView stickerIcon, @NonNull AppCompatImageView fileIcon, @NonNull AppCompatImageView locationIcon, @NonNull AppCompatImageView pollIcon, @NonNull LinearLayout replyLayout, @NonNull LinearLayout mediaLayout, @NonNull LinearLayout typingLayout, @NonNull LinearLayout pinnedLayout, @NonNull RelativeLayout quoteLayout, @NonNull ProgressBar progressBar, @NonNull LinearLayout footerLayout, @NonNull RelativeLayout overlayLayout, @NonNull RelativeLayout tabLayout, @NonNull RecyclerView messageList, @NonNull RecyclerView mediaList, @NonNull CustomTextView titleText, @NonNull CustomTextView subtitleText, @NonNull CustomTextView statusText, @NonNull AppCompatTextView emptyText, @NonNull TextView timeText, @NonNull AppCompatTextView nameText, @NonNull CustomTextView replyText, @NonNull CustomTextView countText, @NonNull CustomTextView hintText, @NonNull ViewExtra extraView, @NonNull View dividerView, @NonNull View spacerView, @NonNull View shadowView,
            @NonNull AppCompatImageView ivCamera, @NonNull AppCompatImageView ivVoice,
            @NonNull LinearLayout layoutPinList, @NonNull LinearLayout layoutFile) {
        this.rootLayout = rootLayout;
        this.leftLayout = leftLayout;
        this.centerLayout = centerLayout;
        this.rightLayout = rightLayout;
        this.inputField = inputField;
        this.inputContainer = inputContainer;
        this.inputFrame = inputFrame;
        this.emojiToggle = emojiToggle;
        this.sendButton = sendButton;
        this.attachButton = attachButton;
        this.micIcon = micIcon;
        this.cameraIcon = cameraIcon;
        this.galleryIcon = galleryIcon;
        this.stickerIcon = stickerIcon;
        this.fileIcon = fileIcon;
        this.locationIcon = locationIcon;
        this.pollIcon = pollIcon;
        this.replyLayout = replyLayout;
        this.mediaLayout = mediaLayout;
        this.typingLayout = typingLayout;
        this.pinnedLayout = pinnedLayout;
        this.quoteLayout = quoteLayout;
        this.footerLayout = footerLayout;
        this.overlayLayout = overlayLayout;
        this.messageList = messageList;
        this.mediaList = mediaList;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.statusText = statusText;
        this.timeText = timeText;
        this.nameText = nameText;
        this.replyText = replyText;
        this.countText = countText;
        this.hintText = hintText;
        this.extraView = extraView;
        this.dividerView = dividerView;
        this.shadowView = shadowView;
        this.progressBar = progressBar;
        this.tabLayout = tabLayout;
        this.emptyText = emptyText;
        this.spacerView = spacerView;
        this.edtMessage = this.editInput = this.messageInput = this.inputMessage = inputField;
        this.rvMessage = this.recyclerView = this.rvMessages = messageList;
        this.btnSend = this.ibSendMsg = this.imgSend = sendButton;
        this.rvMention = this.mentionList = mediaList;
        this.chatContainer = this.toolbarContainer = centerLayout;
        this.ctlTop = this.headerLayout = this.topBar = rightLayout;
        this.contentLayout = tabLayout;
        this.bottomBar = this.inputLayout = this.callPanel = leftLayout;
        this.callOverlayContainer = this.audioContainer = this.bottomSheetContainer = rootLayout;
        this.headerContainer = inputFrame;
        this.inputToggle = this.ivEmoji = emojiToggle;
        this.inputBar = this.keyboardPanel = this.stickerKeyboard = this.extra = extraView;
        this.ivAttach = attachButton;
        this.btnScrollBottom = this.scrollDownButton = this.scrollBottomView = this.btnScrollDown = inputContainer;
        this.btnSearchPrevious = this.searchPreviousButton = this.ivSearchUp = pollIcon;
        this.btnSearchNext = this.searchNextButton = this.ivSearchDown = stickerIcon;
        this.ivClearSearch = galleryIcon;
        this.layoutSearch = this.searchLayout = overlayLayout;
        this.tvSearchCount = this.searchResultText = nameText;
        this.tvConnectionStatus = statusText;
        this.layoutTimerWarning = this.layoutTimer = footerLayout;
        this.tvTimerWarning = titleText;
        this.ivCloseTimerWarning = micIcon;
        this.layoutOffNotify = pinnedLayout;
        this.tvOffNotify = replyText;
        this.layoutNotFriend = mediaLayout;
        this.unreadCountView = this.tvUnreadCount = timeText;
        this.loadMoreView = typingLayout;
        this.replyBar = this.layoutReply = this.llChatControl = this.chatControl = replyLayout;
        this.c = centerLayout;
        this.e = inputField;
        this.etMessage = inputField;
        this.f = inputContainer;
        this.h = emojiToggle;
        this.cbEmoji = emojiToggle;
        this.recordToggle = emojiToggle;
        this.o = fileIcon;
        this.ivOfflineLoading = fileIcon;
        this.p = locationIcon;
        this.ivLoadMoreLoading = locationIcon;
        this.t = typingLayout;
        this.u = pinnedLayout;
        this.layoutNotify = pinnedLayout;
        this.y = messageList;
        this.C = rightLayout;
        this.J = tabLayout;
        this.D = timeText;
        this.I = extraView;
        this.voiceRecordView = extraView;
        this.recordPanel = extraView;
        this.rlContainerRecord = sendButton;
        this.ivCamera = ivCamera;
        this.ivVoice = ivVoice;
        this.layoutPinList = layoutPinList;
        this.layoutFile = layoutFile;
        this.tvCheckError = hintText;
        this.layoutCheckError = hintText;
        this.scrollDownView = emojiToggle;
    }

    /**
     * Binds fragment_item_chat, the same lookups as ChatBottomBarBinder does from a fragment.
     * Only the first view that cannot be found is named in the exception.
     */
    @NonNull
    public static ChatFragmentBinding bind(@NonNull View rootView) {
        int[] ids = {R.id.cl_chat_bottom, R.id.cl_root, R.id.ctl_top, R.id.edt_chat_content, R.id.fl_button_unread,
                R.id.fl_chat_header, R.id.ib_emojicon, R.id.ib_send_msg, R.id.ib_show_option, R.id.img_close,
                R.id.iv_close_notify, R.id.iv_close_search, R.id.iv_down, R.id.iv_loading_indicator, R.id.iv_scroll,
                R.id.iv_up, R.id.ll_chat_control, R.id.ll_friend_status, R.id.ll_get_msg_offline, R.id.ll_notify,
                R.id.ll_send_msg_loading, R.id.pb_process, R.id.rl_noti_timer, R.id.rl_search_msg, R.id.rl_top,
                R.id.rv_messages, R.id.rv_tag, R.id.title_noti_timer, R.id.tv_accept_request, R.id.tv_connection,
                R.id.tv_content_search_msg, R.id.tv_count_unread, R.id.tv_desc_search_msg, R.id.tv_notify_title,
                R.id.tv_turn_on, R.id.txt_alert_message, R.id.view_extra, R.id.view_line_chat, R.id.view_line_header,
                R.id.view_line_input_bar, R.id.iv_camera, R.id.iv_voice, R.id.layout_pin_list,
                R.id.layout_file};
        View[] v = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            v[i] = rootView.findViewById(ids[i]);
            if (v[i] == null) {
                throw new NullPointerException("Missing required view with ID: "
                        .concat(rootView.getResources().getResourceEntryName(ids[i])));
            }
        }
        return new ChatFragmentBinding((ConstraintLayout) rootView, (ConstraintLayout) v[0], (ConstraintLayout) v[1],
                (ConstraintLayout) v[2], (MentionEditText) v[3], (LinearLayout) v[4], (FrameLayout) v[5],
                (ImageCheckable) v[6], (AppCompatImageButton) v[7], (ImageButton) v[8], (AppCompatImageView) v[9],
                (AppCompatImageView) v[10], (AppCompatImageView) v[11], (AppCompatImageView) v[12],
                (AppCompatImageView) v[13], (AppCompatImageView) v[14], (AppCompatImageView) v[15],
                (LinearLayout) v[16], (LinearLayout) v[17], (LinearLayout) v[18], (LinearLayout) v[19],
                (RelativeLayout) v[20], (ProgressBar) v[21], (LinearLayout) v[22], (RelativeLayout) v[23],
                (RelativeLayout) v[24], (RecyclerView) v[25], (RecyclerView) v[26], (CustomTextView) v[27],
                (CustomTextView) v[28], (CustomTextView) v[29], (AppCompatTextView) v[30], (TextView) v[31],
                (AppCompatTextView) v[32], (CustomTextView) v[33], (CustomTextView) v[34], (CustomTextView) v[35],
                (ViewExtra) v[36], v[37], v[38], v[39], (AppCompatImageView) v[40],
                (AppCompatImageView) v[41], (LinearLayout) v[42], (LinearLayout) v[43]);
    }
}
