/*
 * Gives typed access to a chat screen's views under a CoordinatorLayout root: constraint and
 * linear layouts, an edit field, image views, four RecyclerViews and header text views. The caller
 * finds each view and passes it to the constructor, which stores most of them under a layout-style
 * name and again under one or more alias names. Some aliases share a single view, so a change made
 * through one name shows through every name for it. getRoot returns the CoordinatorLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class ChatScreenBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final CoordinatorLayout root;
    /**
     * No alias field refers to this view. The same holds for llLeftPin, llRightPin and
     * vLineHeader, which are reachable only by their own names.
     */
    @NonNull
    public final ConstraintLayout cl24;
    @NonNull
    public final LinearLayout cl26;
    @NonNull
    public final ConstraintLayout cl30;
    @NonNull
    public final ConstraintLayout cl45;
    @NonNull
    public final ConstraintLayout cl50;
    @NonNull
    public final ConstraintLayout cl60;
    @NonNull
    public final CoordinatorLayout co100;
    @NonNull
    public final CustomEditText edtChat;
    @NonNull
    public final FrameLayout frmActiveReplyChat;
    @NonNull
    public final AppCompatImageButton ibBack;
    @NonNull
    public final AppCompatImageView imgAvatar;
    @NonNull
    public final ImageView imgChat;
    @NonNull
    public final AppCompatImageView imgFile;
    @NonNull
    public final AppCompatImageView imgLike;
    /**
     * Also exposed twice, as statusIcon and as loadingSpinner; all three fields are the same
     * ImageView.
     */
    @NonNull
    public final ImageView imgLineSelectedMessageChat;
    @NonNull
    public final ImageView imgMessageTag;
    @NonNull
    public final ImageView imgMuteSelectedMessageChat;
    @NonNull
    public final ImageView imgRightGif;
    /**
     * Two aliases, actionsLayout and scrollDownButton, both hold this LinearLayout, so hiding it
     * through one hides it for all three names.
     */
    @NonNull
    public final LinearLayout linButtonChat;
    @NonNull
    public final LinearLayoutCompat linButtonPhoneChat;
    @NonNull
    public final LinearLayout linCall;
    @NonNull
    public final LinearLayout llLeftPin;
    @NonNull
    public final LinearLayout linKeyboard;
    @NonNull
    public final LinearLayout linSend;
    @NonNull
    public final LinearLayout linStickyPackChat;
    @NonNull
    public final LinearLayout llRightPin;
    @NonNull
    public final RelativeLayout ncPinnedMessageChatHeader;
    @NonNull
    public final ConstraintLayout ncReplyChatHeader;
    @NonNull
    public final RelativeLayout rl1;
    @NonNull
    public final RecyclerView rvListAllMessageChat;
    @NonNull
    public final RecyclerView rvListMediaSelected;
    @NonNull
    public final RecyclerView rvMemberChat;
    @NonNull
    public final RecyclerView rvMessageSendingSelected;
    @NonNull
    public final CustomTextView textContentChatHeader;
    @NonNull
    public final CustomTextView textGetLiveLocationHeader;
    @NonNull
    public final TextView textLastViewHeader;
    @NonNull
    public final CustomTextView textPinnedContentReply;
    @NonNull
    public final CustomTextView textPinnedHeaderReplyChatHeader;
    @NonNull
    public final CustomTextView textPinnedNumericOrder;
    @NonNull
    public final View vLineHeader;
    @NonNull
    public final ViewAvatar viewAvatar;

    /** Other names callers use for the views above. */
    @NonNull
    public final RecyclerView messageList, mediaList, reactionList, menuElementList;
    /**
     * statusText is textLastViewHeader.
     */
    @NonNull
    public final TextView statusText;
    /**
     * contentLayout is cl30, bottomLayout is cl45, replyLayout is ncReplyChatHeader, footerLayout
     * is cl60, and chatViewLayout is cl50. headerLayout is the cl150 argument, which is stored
     * only under this alias.
     */
    @NonNull
    public final ConstraintLayout contentLayout, bottomLayout, replyLayout, footerLayout, chatViewLayout, headerLayout;
    /**
     * actionsLayout and scrollDownButton are both linButtonChat. attachLayout is
     * linStickyPackChat, loadingMessage is linKeyboard, emojiLayout is linSend, listBottomLayout
     * is linCall, and containerLayout is cl26.
     */
    @NonNull
    public final LinearLayout actionsLayout, scrollDownButton, attachLayout, loadingMessage, emojiLayout, listBottomLayout, containerLayout;
    /**
     * messageInput is edtChat.
     */
    @NonNull
    public final CustomEditText messageInput;
    /**
     * actionIcon is imgFile, optionIcon is imgLike, and iconImage is imgAvatar.
     */
    @NonNull
    public final AppCompatImageView actionIcon, optionIcon, iconImage;
    /**
     * checkIcon is imgMuteSelectedMessageChat, statusIcon and loadingSpinner are both
     * imgLineSelectedMessageChat, thumbnailImage is imgChat, badgeIcon is imgMessageTag, and
     * arrowIcon is imgRightGif.
     */
    @NonNull
    public final ImageView checkIcon, statusIcon, loadingSpinner, thumbnailImage, badgeIcon, arrowIcon;
    /**
     * tabsLayout is linButtonPhoneChat.
     */
    @NonNull
    public final LinearLayoutCompat tabsLayout;
    /**
     * coordinatorContent is co100, a CoordinatorLayout nested under the root CoordinatorLayout.
     */
    @NonNull
    public final CoordinatorLayout coordinatorContent;
    /**
     * titleText is textContentChatHeader, subtitleText is textGetLiveLocationHeader, dateText is
     * textPinnedHeaderReplyChatHeader, timeText is textPinnedContentReply, and nameText is
     * textPinnedNumericOrder.
     */
    @NonNull
    public final CustomTextView titleText, subtitleText, dateText, timeText, nameText;
    /**
     * backButton is ibBack, and avatar below is viewAvatar.
     */
    @NonNull
    public final AppCompatImageButton backButton;
    @NonNull
    public final ViewAvatar avatar;
    /**
     * frameContainer is frmActiveReplyChat.
     */
    @NonNull
    public final FrameLayout frameContainer;
    /**
     * draftLayout is rl1, and connectionLayout is ncPinnedMessageChatHeader.
     */
    @NonNull
    public final RelativeLayout draftLayout, connectionLayout;
    /**
     * Set from the constructor's last argument, trailingView, not from vLineHeader, so it can be a
     * different view from vLineHeader.
     */
    @NonNull
    public final View dividerView;

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    /**
     * Arguments are positional and many share a type, such as the runs of ConstraintLayout,
     * ImageView and CustomTextView parameters. Reordering two of the same type still compiles but
     * binds the wrong views. Nothing here is null-checked, so the caller must pass views that
     * exist.
     */
    public ChatScreenBinding(@NonNull CoordinatorLayout rootView, @NonNull ConstraintLayout cl24, @NonNull LinearLayout cl26, @NonNull ConstraintLayout cl30, @NonNull ConstraintLayout cl45, @NonNull ConstraintLayout cl50, @NonNull ConstraintLayout cl60, @NonNull CoordinatorLayout co100, @NonNull ConstraintLayout cl150, @NonNull CustomEditText edtChat, @NonNull FrameLayout frmActiveReplyChat, @NonNull AppCompatImageButton ibBack, @NonNull AppCompatImageView imgAvatar, @NonNull ImageView imgChat, @NonNull AppCompatImageView imgFile, @NonNull AppCompatImageView imgForward2, @NonNull AppCompatImageView imgFowardSelectedMessageChat, @NonNull ImageView imgGif, @NonNull ImageView imgHeaderButtonArrow, @NonNull AppCompatImageView imgLike, @NonNull ImageView imgLineSelectedMessageChat, @NonNull ImageView imgMessageTag, @NonNull ImageView imgMuteSelectedMessageChat, @NonNull AppCompatImageView imgMuteSidebarChat, @NonNull ImageView imgRightGif, @NonNull LinearLayout linButtonChat, @NonNull LinearLayoutCompat linButtonPhoneChat, @NonNull LinearLayout linCall, @NonNull LinearLayout llLeftPin, @NonNull LinearLayout linKeyboard, @NonNull LinearLayout linSend, @NonNull LinearLayout linStickyPackChat, @NonNull LinearLayout llRightPin, @NonNull RelativeLayout ncPinnedMessageChatHeader, @NonNull ConstraintLayout ncReplyChatHeader, @NonNull RelativeLayout rl1, @NonNull RecyclerView rvListAllMessageChat, @NonNull RecyclerView rvListMediaSelected, @NonNull RecyclerView rvMemberChat, @NonNull RecyclerView rvMessageSendingSelected, @NonNull CustomTextView textContentChatHeader, @NonNull AppCompatTextView textFetchMessageChatHeader, @NonNull CustomTextView textGetLiveLocationHeader, @NonNull TextView textLastViewHeader, @NonNull AppCompatTextView textMemberChatHeader, @NonNull AppCompatTextView textMessageSelectedTitle, @NonNull AppCompatTextView textPersonChatHeader, @NonNull CustomTextView textPinnedContentReply, @NonNull CustomTextView textPinnedHeaderReplyChatHeader, @NonNull CustomTextView textPinnedTitleReplyChatHeader, @NonNull CustomTextView textPinnedNumericOrder, @NonNull View vLineHeader, @NonNull ViewAvatar viewAvatar, @NonNull View trailingView) {
        this.rootView = rootView;
        // root and rootView are the same CoordinatorLayout.
        this.root = rootView;
        this.cl24 = cl24;
        this.cl26 = cl26;
        this.cl30 = cl30;
        this.cl45 = cl45;
        this.cl50 = cl50;
        this.cl60 = cl60;
        this.co100 = co100;
        this.edtChat = edtChat;
        this.frmActiveReplyChat = frmActiveReplyChat;
        this.ibBack = ibBack;
        this.imgAvatar = imgAvatar;
        this.imgChat = imgChat;
        this.imgFile = imgFile;
        this.imgLike = imgLike;
        this.imgLineSelectedMessageChat = imgLineSelectedMessageChat;
        this.imgMessageTag = imgMessageTag;
        this.imgMuteSelectedMessageChat = imgMuteSelectedMessageChat;
        this.imgRightGif = imgRightGif;
        this.linButtonChat = linButtonChat;
        this.linButtonPhoneChat = linButtonPhoneChat;
        this.linCall = linCall;
        this.llLeftPin = llLeftPin;
        this.linKeyboard = linKeyboard;
        this.linSend = linSend;
        this.linStickyPackChat = linStickyPackChat;
        this.llRightPin = llRightPin;
        this.ncPinnedMessageChatHeader = ncPinnedMessageChatHeader;
        this.ncReplyChatHeader = ncReplyChatHeader;
        this.rl1 = rl1;
        this.rvListAllMessageChat = rvListAllMessageChat;
        this.rvListMediaSelected = rvListMediaSelected;
        this.rvMemberChat = rvMemberChat;
        this.rvMessageSendingSelected = rvMessageSendingSelected;
        this.textContentChatHeader = textContentChatHeader;
        this.textGetLiveLocationHeader = textGetLiveLocationHeader;
        this.textLastViewHeader = textLastViewHeader;
        this.textPinnedContentReply = textPinnedContentReply;
        this.textPinnedHeaderReplyChatHeader = textPinnedHeaderReplyChatHeader;
        this.textPinnedNumericOrder = textPinnedNumericOrder;
        this.vLineHeader = vLineHeader;
        this.viewAvatar = viewAvatar;
        // Alias block: each assignment reuses a parameter already stored above, except
        // headerLayout and dividerView. Those two take cl150 and trailingView, which are stored
        // only under these aliases.
        this.messageList = rvListAllMessageChat;
        this.statusText = textLastViewHeader;
        this.contentLayout = cl30;
        this.actionsLayout = linButtonChat;
        // scrollDownButton takes linButtonChat, the same view as actionsLayout on the line above.
        this.scrollDownButton = linButtonChat;
        this.messageInput = edtChat;
        this.attachLayout = linStickyPackChat;
        this.actionIcon = imgFile;
        this.checkIcon = imgMuteSelectedMessageChat;
        this.tabsLayout = linButtonPhoneChat;
        this.optionIcon = imgLike;
        this.coordinatorContent = co100;
        this.bottomLayout = cl45;
        this.titleText = textContentChatHeader;
        this.replyLayout = ncReplyChatHeader;
        this.mediaList = rvListMediaSelected;
        this.footerLayout = cl60;
        this.backButton = ibBack;
        this.subtitleText = textGetLiveLocationHeader;
        this.statusIcon = imgLineSelectedMessageChat;
        // loadingSpinner takes the same ImageView as statusIcon.
        this.loadingSpinner = imgLineSelectedMessageChat;
        this.loadingMessage = linKeyboard;
        this.emojiLayout = linSend;
        this.avatar = viewAvatar;
        this.thumbnailImage = imgChat;
        this.reactionList = rvMessageSendingSelected;
        this.menuElementList = rvMemberChat;
        this.iconImage = imgAvatar;
        this.dateText = textPinnedHeaderReplyChatHeader;
        this.chatViewLayout = cl50;
        this.badgeIcon = imgMessageTag;
        this.timeText = textPinnedContentReply;
        this.nameText = textPinnedNumericOrder;
        this.listBottomLayout = linCall;
        this.headerLayout = cl150;
        this.frameContainer = frmActiveReplyChat;
        this.draftLayout = rl1;
        this.dividerView = trailingView;
        this.containerLayout = cl26;
        this.connectionLayout = ncPinnedMessageChatHeader;
        this.arrowIcon = imgRightGif;
    }
}
