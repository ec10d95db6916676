/*
 * Binds the views of the received-text chat item layout to typed fields. The static inflate method
 * inflates R.layout.item_chat_text_receive, finds each required child by id and passes them all to
 * the constructor. The constructor stores each view under its id-style field and under one or more
 * second names. Every field therefore points into the one inflated tree, so a change made through
 * any name is seen through the others. getRoot returns the ConstraintLayout at the top of that
 * tree.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.library.ui.LinearLayoutViewCustom;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.customview.mentions.textview.MentionTextView;

public final class ChatTextReceiveBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frmChatContent;

  @NonNull
  public final AppCompatImageView ivCheckSelected;

  @NonNull
  public final AppCompatImageView ivThumbLink;

  @NonNull
  public final LinearLayout llCountTimer;

  @NonNull
  public final LinearLayout llReaction;

  @NonNull
  public final LinearLayout llRootLink;

  @NonNull
  public final LinearLayoutViewCustom lnTopContent;

  @NonNull
  public final RelativeLayout rlBlurTimerSelected;

  @NonNull
  public final RelativeLayout rlBlurTimerUnselect;

  @NonNull
  public final RecyclerView rvReaction;

  @NonNull
  public final AppCompatImageView ibLike;

  @NonNull
  public final CustomTextView tvAuthor;

  @NonNull
  public final CustomTextView tvLike;

  @NonNull
  public final CustomTextView tvLinkTitle;

  @NonNull
  public final CustomTextView tvLinkUrl;

  @NonNull
  public final CustomTextView tvTimerTitle;

  @NonNull
  public final CustomTextView txtFirstDate;

  @NonNull
  public final CustomTextView txtInfo;

  @NonNull
  public final CustomTextView txtStateContent;

  @NonNull
  public final ViewAvatar vaAvatar;

  @NonNull
  public final MentionTextView txtTextContent;

  /** Other names callers use for the views above. */
  @NonNull
  public final AppCompatImageView checkIcon, thumbLinkImage, likeButton, ivAction, likeImage, ivSelect;
  /**
   * contentFrame and lnContent are both the frmChatContent view.
   */
  @NonNull
  public final FrameLayout contentFrame, lnContent;
  /**
   * countTimerLayout is the llReaction view, reactionLayout is llRootLink and lnTimer is
   * llCountTimer; go by the constructor, not by the names, when picking one of these.
   */
  @NonNull
  public final LinearLayout countTimerLayout, reactionLayout, lnTimer;
  /**
   * infoText is txtStateContent, not txtInfo; linkDescText is tvLinkTitle and linkTitleText is
   * tvLinkUrl; likeText, authorText and firstDateText are tvLike, tvAuthor and txtFirstDate;
   * timerTitleText and tvTimer are both tvTimerTitle.
   */
  @NonNull
  public final CustomTextView infoText, likeText, linkDescText, linkTitleText, authorText, firstDateText, timerTitleText, tvTimer;
  @NonNull
  public final RecyclerView reactionList;
  /**
   * textContent and tvContent both refer to txtTextContent, while reactionList on the line above
   * is rvReaction.
   */
  @NonNull
  public final MentionTextView textContent, tvContent;
  @NonNull
  public final ViewAvatar avatar;
  /**
   * lnTimerWarning is the rlBlurTimerUnselect view and lnExpired is rlBlurTimerSelected.
   */
  @NonNull
  public final RelativeLayout lnTimerWarning, lnExpired;

  /**
   * Stores each argument as given with no null check. The parameter order must match the call in
   * inflate, because many parameters share a type and a swapped pair would still compile but bind
   * the wrong view.
   */
  public ChatTextReceiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frmChatContent, @NonNull AppCompatImageView ibLike,
      @NonNull AppCompatImageView imgLike, @NonNull AppCompatImageView ivCheckSelected,
      @NonNull AppCompatImageView ivThumbLink, @NonNull LinearLayout llCountTimer,
      @NonNull LinearLayout llReaction, @NonNull LinearLayout llRootLink,
      @NonNull LinearLayoutViewCustom lnTopContent, @NonNull RelativeLayout rlBlurTimerSelected,
      @NonNull RelativeLayout rlBlurTimerUnselect, @NonNull RecyclerView rvReaction,
      @NonNull CustomTextView tvAuthor, @NonNull CustomTextView tvLike,
      @NonNull CustomTextView tvLinkDesc, @NonNull CustomTextView tvLinkTitle,
      @NonNull CustomTextView tvLinkUrl, @NonNull CustomTextView tvTimerTitle,
      @NonNull CustomTextView txtFirstDate, @NonNull CustomTextView txtInfo,
      @NonNull CustomTextView txtStateContent, @NonNull MentionTextView txtTextContent,
      @NonNull ViewAvatar vaAvatar) {
    this.rootView = rootView;
    this.frmChatContent = frmChatContent;
    this.ivCheckSelected = ivCheckSelected;
    this.ivThumbLink = ivThumbLink;
    this.llCountTimer = llCountTimer;
    this.llReaction = llReaction;
    this.llRootLink = llRootLink;
    this.lnTopContent = lnTopContent;
    this.rlBlurTimerSelected = rlBlurTimerSelected;
    this.rlBlurTimerUnselect = rlBlurTimerUnselect;
    this.rvReaction = rvReaction;
    this.ibLike = ibLike;
    this.tvAuthor = tvAuthor;
    this.tvLike = tvLike;
    this.tvLinkTitle = tvLinkTitle;
    this.tvLinkUrl = tvLinkUrl;
    this.tvTimerTitle = tvTimerTitle;
    this.txtFirstDate = txtFirstDate;
    this.txtInfo = txtInfo;
    this.txtStateContent = txtStateContent;
    this.vaAvatar = vaAvatar;
    this.txtTextContent = txtTextContent;
    // checkIcon and thumbLinkImage both take ivThumbLink, while ivCheckSelected is reached as
    // ivSelect. likeButton and ivAction are both ibLike, and likeImage alone holds the imgLike
    // view.
    this.checkIcon = ivThumbLink;
    this.thumbLinkImage = ivThumbLink;
    this.contentFrame = frmChatContent;
    this.lnContent = frmChatContent;
    this.countTimerLayout = llReaction;
    this.infoText = txtStateContent;
    this.likeText = tvLike;
    this.linkDescText = tvLinkTitle;
    this.linkTitleText = tvLinkUrl;
    this.reactionLayout = llRootLink;
    this.reactionList = rvReaction;
    this.textContent = txtTextContent;
    this.tvContent = txtTextContent;
    this.authorText = tvAuthor;
    this.avatar = vaAvatar;
    this.firstDateText = txtFirstDate;
    this.likeButton = ibLike;
    this.ivAction = ibLike;
    this.likeImage = imgLike;
    this.timerTitleText = tvTimerTitle;
    this.tvTimer = tvTimerTitle;
    this.ivSelect = ivCheckSelected;
    this.lnTimer = llCountTimer;
    this.lnTimerWarning = rlBlurTimerUnselect;
    this.lnExpired = rlBlurTimerSelected;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the item layout and binds it. When attachToParent is true the view is added to
   * parent; otherwise parent only supplies layout parameters to the inflater.
   */
  @NonNull
  public static ChatTextReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards keeps root as the layout's
    // own top view, not the parent, which the ConstraintLayout cast at the end relies on.
    View root = inflater.inflate(R.layout.item_chat_text_receive, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Each required child is looked up in turn; the first one missing aborts with its name.
    String missingId;
    // The labeled block lets any failed lookup jump straight past the return to the throw below;
    // the return inside the block runs only when all 23 lookups succeed.
    missingView: {
      // missingId is set before each lookup so that at a break it holds the name just searched
      // for. For example, if ib_like is absent, frmChatContent is found, missingId becomes ibLike,
      // and the lookup returns null.
      missingId = "frmChatContent";
      // findViewById searches the whole inflated tree. Each cast assumes the id belongs to a view
      // of the declared type; a view of another type fails with ClassCastException instead of the
      // missing-view error.
      FrameLayout frmChatContent = (FrameLayout) root.findViewById(R.id.frm_chat_content);
      if (frmChatContent == null) {
        break missingView;
      }

      missingId = "ibLike";
      AppCompatImageView ibLike = (AppCompatImageView) root.findViewById(R.id.ib_like);
      if (ibLike == null) {
        break missingView;
      }

      missingId = "imgLike";
      AppCompatImageView imgLike = (AppCompatImageView) root.findViewById(R.id.img_like);
      if (imgLike == null) {
        break missingView;
      }

      missingId = "ivCheckSelected";
      AppCompatImageView ivCheckSelected = (AppCompatImageView) root.findViewById(R.id.iv_check_selected);
      if (ivCheckSelected == null) {
        break missingView;
      }

      missingId = "ivThumbLink";
      AppCompatImageView ivThumbLink = (AppCompatImageView) root.findViewById(R.id.iv_thumb_link);
      if (ivThumbLink == null) {
        break missingView;
      }

      missingId = "llCountTimer";
      LinearLayout llCountTimer = (LinearLayout) root.findViewById(R.id.ll_count_timer);
      if (llCountTimer == null) {
        break missingView;
      }

      missingId = "llReaction";
      LinearLayout llReaction = (LinearLayout) root.findViewById(R.id.ll_reaction);
      if (llReaction == null) {
        break missingView;
      }

      missingId = "llRootLink";
      LinearLayout llRootLink = (LinearLayout) root.findViewById(R.id.ll_root_link);
      if (llRootLink == null) {
        break missingView;
      }

      missingId = "lnTopContent";
      LinearLayoutViewCustom lnTopContent = (LinearLayoutViewCustom) root.findViewById(R.id.ln_top_content);
      if (lnTopContent == null) {
        break missingView;
      }

      missingId = "rlBlurTimerSelected";
      RelativeLayout rlBlurTimerSelected = (RelativeLayout) root.findViewById(R.id.rl_blur_timer_selected);
      if (rlBlurTimerSelected == null) {
        break missingView;
      }

      missingId = "rlBlurTimerUnselect";
      RelativeLayout rlBlurTimerUnselect = (RelativeLayout) root.findViewById(R.id.rl_blur_timer_unselect);
      if (rlBlurTimerUnselect == null) {
        break missingView;
      }

      missingId = "rvReaction";
      RecyclerView rvReaction = (RecyclerView) root.findViewById(R.id.rv_reaction);
      if (rvReaction == null) {
        break missingView;
      }

      missingId = "tvAuthor";
      CustomTextView tvAuthor = (CustomTextView) root.findViewById(R.id.tv_author);
      if (tvAuthor == null) {
        break missingView;
      }

      missingId = "tvLike";
      CustomTextView tvLike = (CustomTextView) root.findViewById(R.id.tv_like);
      if (tvLike == null) {
        break missingView;
      }

      missingId = "tvLinkDesc";
      CustomTextView tvLinkDesc = (CustomTextView) root.findViewById(R.id.tv_link_desc);
      if (tvLinkDesc == null) {
        break missingView;
      }

      missingId = "tvLinkTitle";
      CustomTextView tvLinkTitle = (CustomTextView) root.findViewById(R.id.tv_link_title);
      if (tvLinkTitle == null) {
        break missingView;
      }

      missingId = "tvLinkUrl";
      CustomTextView tvLinkUrl = (CustomTextView) root.findViewById(R.id.tv_link_url);
      if (tvLinkUrl == null) {
        break missingView;
      }

      missingId = "tvTimerTitle";
      CustomTextView tvTimerTitle = (CustomTextView) root.findViewById(R.id.tv_timer_title);
      if (tvTimerTitle == null) {
        break missingView;
      }

      missingId = "txtFirstDate";
      CustomTextView txtFirstDate = (CustomTextView) root.findViewById(R.id.txt_first_date);
      if (txtFirstDate == null) {
        break missingView;
      }

      missingId = "txtInfo";
      CustomTextView txtInfo = (CustomTextView) root.findViewById(R.id.txt_info);
      if (txtInfo == null) {
        break missingView;
      }

      missingId = "txtStateContent";
      CustomTextView txtStateContent = (CustomTextView) root.findViewById(R.id.txt_state_content);
      if (txtStateContent == null) {
        break missingView;
      }

      missingId = "txtTextContent";
      MentionTextView txtTextContent = (MentionTextView) root.findViewById(R.id.txt_text_content);
      if (txtTextContent == null) {
        break missingView;
      }

      missingId = "vaAvatar";
      ViewAvatar vaAvatar = (ViewAvatar) root.findViewById(R.id.va_avatar);
      if (vaAvatar == null) {
        break missingView;
      }

      // root is cast to ConstraintLayout because the constructor and getRoot use that type. The
      // arguments must stay in the constructor's order.
      return new ChatTextReceiveBinding((ConstraintLayout) root, frmChatContent, ibLike,
          imgLike, ivCheckSelected, ivThumbLink, llCountTimer, llReaction, llRootLink, lnTopContent,
          rlBlurTimerSelected, rlBlurTimerUnselect, rvReaction, tvAuthor, tvLike, tvLinkDesc,
          tvLinkTitle, tvLinkUrl, tvTimerTitle, txtFirstDate, txtInfo, txtStateContent,
          txtTextContent, vaAvatar);
    }
    // Reached only through a break. The message is the fixed prefix plus the name, such as
    // "Missing required view with ID: vaAvatar" when only va_avatar is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
