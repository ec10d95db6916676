/*
 * Inflates the item_chat_text_send layout and gathers its child views into one holder for a chat
 * row. inflate inflates the layout without attaching it, adds it to the parent by hand if asked,
 * and then looks up each required child by id. The first missing child aborts with a
 * NullPointerException that names it; otherwise all found views are passed to the constructor. The
 * constructor stores them under primary field names and again under a set of alias fields that
 * share the same objects.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.library.ui.LinearLayoutViewCustom;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.customview.mentions.textview.MentionTextView;

/**
 * Every field is final and set once in the constructor, so one binding stays tied to the single
 * view tree it was built from.
 */
public final class ChatTextSendBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout chatContentFrame;

  @NonNull
  public final AppCompatImageView likeIcon;

  @NonNull
  public final AppCompatImageButton messageStatusButton;

  @NonNull
  public final AppCompatImageView checkSelectedIcon;

  @NonNull
  public final AppCompatImageView resendIcon;

  @NonNull
  public final AppCompatImageView ivThumbLink;

  @NonNull
  public final LinearLayout layoutReactions;

  @NonNull
  public final LinearLayout layoutRootLink;

  @NonNull
  public final LinearLayout layoutTimer;

  @NonNull
  public final LinearLayoutViewCustom leftContent;

  @NonNull
  public final RelativeLayout rlBlurTimer;

  @NonNull
  public final CustomTextView reactionList;

  @NonNull
  public final CustomTextView likeText;

  @NonNull
  public final CustomTextView linkTitleText;

  @NonNull
  public final CustomTextView linkUrlText;

  @NonNull
  public final CustomTextView timerText;

  @NonNull
  public final CustomTextView firstDateText;

  @NonNull
  public final CustomTextView infoText;

  @NonNull
  public final CustomTextView stateContentText;

  @NonNull
  public final MentionTextView textContent;

  /** Other names callers use for the views above. */
  @NonNull
  public final RecyclerView blurTimerLayout, rvReaction;
  @NonNull
  public final CustomTextView linkDescText, tvTimer, txtFirstDate;
  @NonNull
  public final AppCompatImageView ivSelect, ibLike, likeImage;
  @NonNull
  public final LinearLayout reactionLayout, thumbLinkIcon, rootLinkLayout;
  @NonNull
  public final FrameLayout frame, lnContent;
  @NonNull
  public final RelativeLayout topContentLayout;
  @NonNull
  public final LinearLayoutViewCustom lnTopContent;
  @NonNull
  public final MentionTextView tvContent;
  @NonNull
  public final AppCompatImageButton ibMessageStatus;

  /**
   * Parameters come in the order inflate finds the views. Many of them share a type, such as
   * eleven CustomTextViews and several AppCompatImageViews, so a direct caller who swaps two of
   * them still compiles but binds the wrong views.
   */
  public ChatTextSendBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout chatContentFrame, @NonNull AppCompatImageView likeIcon,
      @NonNull AppCompatImageButton messageStatusButton, @NonNull AppCompatImageView likeImage,
      @NonNull AppCompatImageView checkSelectedIcon, @NonNull AppCompatImageView resendIcon,
      @NonNull AppCompatImageView ivThumbLink, @NonNull LinearLayout layoutReactions,
      @NonNull LinearLayout layoutRootLink, @NonNull LinearLayout layoutTimer,
      @NonNull LinearLayoutViewCustom leftContent, @NonNull RelativeLayout rlBlurTimer,
      @NonNull RecyclerView reactionList, @NonNull CustomTextView likeText,
      @NonNull CustomTextView linkDescText, @NonNull CustomTextView linkTitleText,
      @NonNull CustomTextView linkUrlText, @NonNull CustomTextView timerText,
      @NonNull CustomTextView firstDateText, @NonNull CustomTextView infoText,
      @NonNull CustomTextView stateContentText, @NonNull MentionTextView textContent) {
    this.rootView = rootView;
    this.chatContentFrame = chatContentFrame;
    this.likeIcon = likeIcon;
    this.messageStatusButton = messageStatusButton;
    this.checkSelectedIcon = resendIcon;
    this.resendIcon = ivThumbLink;
    this.ivThumbLink = ivThumbLink;
    this.layoutReactions = layoutReactions;
    this.layoutRootLink = layoutRootLink;
    this.layoutTimer = layoutTimer;
    this.leftContent = leftContent;
    this.rlBlurTimer = rlBlurTimer;
    // MessageViewHolder, the one reader of these fields, uses six of them for other views than
    // their names say: reactionList is the reaction count, likeText the link title, resendIcon the
    // link thumbnail, checkSelectedIcon the resend icon of a failed message, timerText the status
    // line and infoText the recall/edit label. They hold those views.
    this.reactionList = likeText;
    this.likeText = linkTitleText;
    this.linkTitleText = linkTitleText;
    this.linkUrlText = linkUrlText;
    this.timerText = infoText;
    this.firstDateText = firstDateText;
    this.infoText = stateContentText;
    this.stateContentText = stateContentText;
    this.textContent = textContent;
    // The alias block shares objects with the primary fields. For example, blurTimerLayout and
    // rvReaction both point at the RecyclerView found under rv_reaction, and frame and lnContent
    // both point at the frame found under frm_chat_content.
    this.blurTimerLayout = reactionList;
    this.rvReaction = reactionList;
    this.linkDescText = linkUrlText;
    this.ivSelect = checkSelectedIcon;
    this.reactionLayout = layoutRootLink;
    this.thumbLinkIcon = layoutReactions;
    this.frame = chatContentFrame;
    this.lnContent = chatContentFrame;
    this.rootLinkLayout = layoutTimer;
    this.topContentLayout = rlBlurTimer;
    this.lnTopContent = leftContent;
    // tvTimer keeps the view passed as timerText, which inflate finds under tv_timer, while the
    // field timerText above holds the txt_info view. The two names therefore reach different
    // widgets.
    this.tvTimer = timerText;
    this.ibLike = likeIcon;
    this.txtFirstDate = firstDateText;
    this.tvContent = textContent;
    this.ibMessageStatus = messageStatusButton;
    // imgLike reaches the binding only through this field, with no second name.
    this.likeImage = likeImage;
  }

  /**
   * The return type is narrowed to ConstraintLayout, so callers get the layout type without a
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * If attachToParent is true, parent must be non-null, because the addView call below
   * dereferences it.
   */
  @NonNull
  public static ChatTextSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, inflate returns the layout's own top view rather than parent,
    // so root is always the item view. Passing parent still lets the inflater build layout params
    // that fit it.
    View root = inflater.inflate(R.layout.item_chat_text_send, parent, false);
    // Attaching by hand after inflation keeps root pointing at the item view; letting the inflater
    // attach would have returned parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    // Each required child is looked up in turn; the first one missing is named in the exception.
    String missingName;
    // A break out of this labeled block jumps straight to the throw after it. The return at the
    // end of the block is the only normal way out, and it is reached only when all twenty views
    // exist.
    missingId: {
      missingName = "frmChatContent";
      // Each cast assumes the layout declares that widget type under the id. A different type
      // throws ClassCastException here instead of the NullPointerException below.
      FrameLayout frmChatContent = (FrameLayout) root.findViewById(R.id.frm_chat_content);
      if (frmChatContent == null) {
        break missingId;
      }

      missingName = "ibLike";
      AppCompatImageView ibLike = (AppCompatImageView) root.findViewById(R.id.ib_like);
      if (ibLike == null) {
        break missingId;
      }

      missingName = "ibMessageStatus";
      AppCompatImageButton ibMessageStatus =
          (AppCompatImageButton) root.findViewById(R.id.ib_message_status);
      if (ibMessageStatus == null) {
        break missingId;
      }

      missingName = "imgLike";
      AppCompatImageView imgLike = (AppCompatImageView) root.findViewById(R.id.img_like);
      if (imgLike == null) {
        break missingId;
      }

      missingName = "ivCheckSelected";
      AppCompatImageView ivCheckSelected =
          (AppCompatImageView) root.findViewById(R.id.iv_check_selected);
      if (ivCheckSelected == null) {
        break missingId;
      }

      missingName = "ivResend";
      AppCompatImageView ivResend = (AppCompatImageView) root.findViewById(R.id.iv_resend);
      if (ivResend == null) {
        break missingId;
      }

      missingName = "ivThumbLink";
      AppCompatImageView ivThumbLink = (AppCompatImageView) root.findViewById(R.id.iv_thumb_link);
      if (ivThumbLink == null) {
        break missingId;
      }

      missingName = "llReaction";
      LinearLayout llReaction = (LinearLayout) root.findViewById(R.id.ll_reaction);
      if (llReaction == null) {
        break missingId;
      }

      missingName = "llRootLink";
      LinearLayout llRootLink = (LinearLayout) root.findViewById(R.id.ll_root_link);
      if (llRootLink == null) {
        break missingId;
      }

      missingName = "llTimer";
      LinearLayout llTimer = (LinearLayout) root.findViewById(R.id.ll_timer);
      if (llTimer == null) {
        break missingId;
      }

      missingName = "lnTopContent";
      LinearLayoutViewCustom lnTopContent =
          (LinearLayoutViewCustom) root.findViewById(R.id.ln_top_content);
      if (lnTopContent == null) {
        break missingId;
      }

      missingName = "rlBlurTimer";
      RelativeLayout rlBlurTimer = (RelativeLayout) root.findViewById(R.id.rl_blur_timer);
      if (rlBlurTimer == null) {
        break missingId;
      }

      missingName = "rvReaction";
      RecyclerView rvReaction = (RecyclerView) root.findViewById(R.id.rv_reaction);
      if (rvReaction == null) {
        break missingId;
      }

      missingName = "tvLike";
      CustomTextView tvLike = (CustomTextView) root.findViewById(R.id.tv_like);
      if (tvLike == null) {
        break missingId;
      }

      missingName = "tvLinkDesc";
      CustomTextView tvLinkDesc = (CustomTextView) root.findViewById(R.id.tv_link_desc);
      if (tvLinkDesc == null) {
        break missingId;
      }

      missingName = "tvLinkTitle";
      CustomTextView tvLinkTitle = (CustomTextView) root.findViewById(R.id.tv_link_title);
      if (tvLinkTitle == null) {
        break missingId;
      }

      missingName = "tvLinkUrl";
      CustomTextView tvLinkUrl = (CustomTextView) root.findViewById(R.id.tv_link_url);
      if (tvLinkUrl == null) {
        break missingId;
      }

      missingName = "tvTimer";
      CustomTextView tvTimer = (CustomTextView) root.findViewById(R.id.tv_timer);
      if (tvTimer == null) {
        break missingId;
      }

      missingName = "txtFirstDate";
      CustomTextView txtFirstDate = (CustomTextView) root.findViewById(R.id.txt_first_date);
      if (txtFirstDate == null) {
        break missingId;
      }

      missingName = "txtInfo";
      CustomTextView txtInfo = (CustomTextView) root.findViewById(R.id.txt_info);
      if (txtInfo == null) {
        break missingId;
      }

      missingName = "txtStateContent";
      CustomTextView txtStateContent = (CustomTextView) root.findViewById(R.id.txt_state_content);
      if (txtStateContent == null) {
        break missingId;
      }

      missingName = "txtTextContent";
      MentionTextView txtTextContent = (MentionTextView) root.findViewById(R.id.txt_text_content);
      if (txtTextContent == null) {
        break missingId;
      }

      // root is cast to ConstraintLayout, so the top element of the layout must be a
      // ConstraintLayout or a subclass. The remaining arguments follow the constructor's parameter
      // order exactly.
      return new ChatTextSendBinding((ConstraintLayout) root, frmChatContent, ibLike,
          ibMessageStatus, imgLike, ivCheckSelected, ivResend, ivThumbLink, llReaction,
          llRootLink, llTimer, lnTopContent, rlBlurTimer, rvReaction, tvLike, tvLinkDesc,
          tvLinkTitle, tvLinkUrl, tvTimer, txtFirstDate, txtInfo, txtStateContent,
          txtTextContent);
    }
    // This line is reached only through a break. For example, if txt_info is absent, every earlier
    // lookup has succeeded, missingName is "txtInfo", and the message ends with that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
