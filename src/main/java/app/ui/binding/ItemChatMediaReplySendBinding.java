/*
 * Inflates a chat list item layout and collects references to its child views, stopping with a
 * NullPointerException that names the first required child the layout lacks. inflate is the entry
 * point: it inflates the layout, optionally adds it to the parent, looks up each child by ID in a
 * fixed order and passes the results to the constructor. The constructor stores most of those
 * views twice, under ID-derived field names and under a second set of names, and both sets point
 * at the same view objects. getRoot returns the ConstraintLayout at the top of the inflated tree.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.library.ui.LinearLayoutViewCustom;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.customview.mentions.textview.MentionTextView;

public final class ItemChatMediaReplySendBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frmChatContent;

  @NonNull
  public final AppCompatImageView ibLike;

  @NonNull
  public final AppCompatImageButton ibMessageStatus;

  @NonNull
  public final AppCompatImageView ivCheckSelected;

  @NonNull
  public final AppCompatImageView ivFileThumb;

  @NonNull
  public final AppCompatImageView ivImageReply;

  @NonNull
  public final AppCompatImageView ivResend;

  @NonNull
  public final AppCompatImageView ivThumbLink;

  @NonNull
  public final AppCompatImageView ivVoice;

  @NonNull
  public final LinearLayout llReaction;

  @NonNull
  public final RelativeLayout llReplyMsg;

  @NonNull
  public final LinearLayout llRootLink;

  @NonNull
  public final LinearLayout llTimer;

  @NonNull
  public final LinearLayoutViewCustom lnTopContent;

  @NonNull
  public final RelativeLayout rlBlurTimer;

  @NonNull
  public final RelativeLayout rlHeaderReplyFile;

  @NonNull
  public final RecyclerView rvReaction;

  @NonNull
  public final AppCompatTextView tvAuthorReply;

  @NonNull
  public final AppCompatTextView tvContentReply;

  @NonNull
  public final CustomTextView tvLike;

  @NonNull
  public final CustomTextView tvLinkTitle;

  @NonNull
  public final CustomTextView tvLinkUrl;

  @NonNull
  public final CustomTextView tvTimer;

  @NonNull
  public final CustomTextView txtFirstDate;

  @NonNull
  public final CustomTextView txtInfo;

  @NonNull
  public final CustomTextView txtStateContent;

  @NonNull
  public final MentionTextView txtTextContent;

  /** Other names callers use for the views above. */
  @NonNull
  public final AppCompatTextView authorReplyText, contentReplyText;
  @NonNull
  public final RelativeLayout blurTimerLayout, replyFileHeaderLayout, replyMsgLayout;
  @NonNull
  public final LinearLayout timerLayout, reactionLayout, rootLinkLayout;
  @NonNull
  public final LinearLayoutViewCustom topContentLayout;
  @NonNull
  public final CustomTextView linkUrlText, timerText, firstDateText, infoText, likeText, linkDescText, linkTitleText;
  @NonNull
  public final FrameLayout chatContent;
  @NonNull
  public final MentionTextView contentText;
  @NonNull
  public final AppCompatImageView fileThumbIcon, replyImageIcon, voiceIcon, likeIcon, linkThumbIcon, resendIcon, selectedCheckIcon;
  @NonNull
  public final AppCompatImageButton messageStatusButton;
  @NonNull
  public final RecyclerView reactionList;

  /** Other names callers use for the views above. */
  @NonNull
  public final AppCompatImageView frame, loadingView;

  /**
   * Arguments arrive in the order that inflate collects them. Every field is final and is set once
   * here, so a binding keeps exposing the same view objects for its whole life. Showing a
   * different item view takes a new binding.
   */
  public ItemChatMediaReplySendBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frmChatContent, @NonNull AppCompatImageView ibLike,
      @NonNull AppCompatImageButton ibMessageStatus, @NonNull AppCompatImageView imgLike,
      @NonNull AppCompatImageView ivCheckSelected, @NonNull AppCompatImageView ivFileThumb,
      @NonNull AppCompatImageView ivImageReply, @NonNull AppCompatImageView ivResend,
      @NonNull AppCompatImageView ivThumbLink, @NonNull AppCompatImageView ivVoice,
      @NonNull LinearLayout llReaction, @NonNull RelativeLayout llReplyMsg,
      @NonNull LinearLayout llRootLink, @NonNull LinearLayout llTimer,
      @NonNull LinearLayoutViewCustom lnTopContent, @NonNull RelativeLayout rlBlurTimer,
      @NonNull RelativeLayout rlHeaderReplyFile, @NonNull RecyclerView rvReaction,
      @NonNull AppCompatTextView tvAuthorReply, @NonNull AppCompatTextView tvContentReply,
      @NonNull CustomTextView tvLike, @NonNull CustomTextView tvLinkDesc,
      @NonNull CustomTextView tvLinkTitle, @NonNull CustomTextView tvLinkUrl,
      @NonNull CustomTextView tvTimer, @NonNull CustomTextView txtFirstDate,
      @NonNull CustomTextView txtInfo, @NonNull CustomTextView txtStateContent,
      @NonNull MentionTextView txtTextContent) {
    this.rootView = rootView;
    this.frmChatContent = frmChatContent;
    this.ibLike = ibLike;
    this.ibMessageStatus = ibMessageStatus;
    this.ivCheckSelected = ivCheckSelected;
    this.ivFileThumb = ivFileThumb;
    this.ivImageReply = ivImageReply;
    this.ivResend = ivResend;
    this.ivThumbLink = ivThumbLink;
    this.ivVoice = ivVoice;
    this.llReaction = llReaction;
    this.llReplyMsg = llReplyMsg;
    this.llRootLink = llRootLink;
    this.llTimer = llTimer;
    this.lnTopContent = lnTopContent;
    this.rlBlurTimer = rlBlurTimer;
    this.rlHeaderReplyFile = rlHeaderReplyFile;
    this.rvReaction = rvReaction;
    this.tvAuthorReply = tvAuthorReply;
    this.tvContentReply = tvContentReply;
    this.tvLike = tvLike;
    this.tvLinkTitle = tvLinkTitle;
    this.tvLinkUrl = tvLinkUrl;
    this.tvTimer = tvTimer;
    this.txtFirstDate = txtFirstDate;
    this.txtInfo = txtInfo;
    this.txtStateContent = txtStateContent;
    this.txtTextContent = txtTextContent;
    // From here the second names are filled from the same arguments as the first. Two names for
    // one view share all its state, so text, visibility or listeners set through either name are
    // seen through both.
    this.authorReplyText = tvAuthorReply;
    this.contentReplyText = tvContentReply;
    this.blurTimerLayout = rlBlurTimer;
    this.timerLayout = llTimer;
    this.topContentLayout = lnTopContent;
    this.linkUrlText = tvTimer;
    this.chatContent = frmChatContent;
    this.contentText = txtTextContent;
    this.fileThumbIcon = ivFileThumb;
    this.replyImageIcon = ivImageReply;
    this.voiceIcon = ivVoice;
    this.replyFileHeaderLayout = rlHeaderReplyFile;
    this.replyMsgLayout = llReplyMsg;
    this.timerText = txtFirstDate;
    this.firstDateText = txtInfo;
    this.infoText = txtStateContent;
    this.likeIcon = ibLike;
    this.likeText = tvLike;
    this.linkDescText = tvLinkTitle;
    this.linkTitleText = tvLinkUrl;
    this.linkThumbIcon = ivThumbLink;
    this.messageStatusButton = ibMessageStatus;
    this.reactionLayout = llReaction;
    this.reactionList = rvReaction;
    this.resendIcon = ivResend;
    this.rootLinkLayout = llRootLink;
    this.selectedCheckIcon = ivCheckSelected;
    // frame and loadingView reuse ivImageReply and ivThumbLink, which already have a second name
    // each. As a result, each of those two image views can be reached under three field names.
    this.frame = ivImageReply;
    this.loadingView = ivThumbLink;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the ConstraintLayout passed to the constructor; when built through inflate, this is
    // the top view of the inflated layout.
    return rootView;
  }

  /**
   * Builds a binding from the item_chat_media_reply_send layout. When attachToParent is true,
   * parent must be non-null, because addView is called on it. When it is false, parent may be
   * null, and the caller places getRoot() wherever it needs to.
   */
  @NonNull
  public static ItemChatMediaReplySendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout parameters that suit
    // the parent's type. Adding the view is left to the explicit step below.
    View root = inflater.inflate(R.layout.item_chat_media_reply_send, parent, false);
    if (attachToParent) {
      // Adding the view here has the same effect as inflating with attach set to true. The
      // difference is that root stays the inflated view: LayoutInflater would return parent
      // instead in that case.
      parent.addView(root);
    }
    // Each required child is looked up in order; the first missing one is reported by name.
    String missingId;
    // The labeled block lets any failed lookup jump past the return to the throw below. missingId
    // is set just before each lookup, so at a break it holds the name of the view that came back
    // null. If every lookup succeeds, the return leaves the method and the throw is never reached.
    missing: {
      missingId = "frmChatContent";
      // findViewById searches root and its descendants and returns the first view with this ID, or
      // null. Assigning the result to a typed local inserts a cast, so a view of another class
      // under this ID throws ClassCastException before the null check runs.
      FrameLayout frmChatContent = root.findViewById(R.id.frm_chat_content);
      if (frmChatContent == null) {
        break missing;
      }

      missingId = "ibLike";
      AppCompatImageView ibLike = root.findViewById(R.id.ib_like);
      if (ibLike == null) {
        break missing;
      }

      missingId = "ibMessageStatus";
      AppCompatImageButton ibMessageStatus = root.findViewById(R.id.ib_message_status);
      if (ibMessageStatus == null) {
        break missing;
      }

      missingId = "imgLike";
      AppCompatImageView imgLike = root.findViewById(R.id.img_like);
      if (imgLike == null) {
        break missing;
      }

      missingId = "ivCheckSelected";
      AppCompatImageView ivCheckSelected = root.findViewById(R.id.iv_check_selected);
      if (ivCheckSelected == null) {
        break missing;
      }

      missingId = "ivFileThumb";
      AppCompatImageView ivFileThumb = root.findViewById(R.id.iv_file_thumb);
      if (ivFileThumb == null) {
        break missing;
      }

      missingId = "ivImageReply";
      AppCompatImageView ivImageReply = root.findViewById(R.id.iv_image_reply);
      if (ivImageReply == null) {
        break missing;
      }

      missingId = "ivResend";
      AppCompatImageView ivResend = root.findViewById(R.id.iv_resend);
      if (ivResend == null) {
        break missing;
      }

      missingId = "ivThumbLink";
      AppCompatImageView ivThumbLink = root.findViewById(R.id.iv_thumb_link);
      if (ivThumbLink == null) {
        break missing;
      }

      missingId = "ivVoice";
      AppCompatImageView ivVoice = root.findViewById(R.id.iv_voice);
      if (ivVoice == null) {
        break missing;
      }

      missingId = "llReaction";
      // Worked case: if the layout lacks ll_reaction, the ten lookups above succeed, missingId
      // becomes llReaction and the check breaks out. The caller then sees the message "Missing
      // required view with ID: llReaction".
      LinearLayout llReaction = root.findViewById(R.id.ll_reaction);
      if (llReaction == null) {
        break missing;
      }

      missingId = "llReplyMsg";
      RelativeLayout llReplyMsg = root.findViewById(R.id.ll_reply_msg);
      if (llReplyMsg == null) {
        break missing;
      }

      missingId = "llRootLink";
      LinearLayout llRootLink = root.findViewById(R.id.ll_root_link);
      if (llRootLink == null) {
        break missing;
      }

      missingId = "llTimer";
      LinearLayout llTimer = root.findViewById(R.id.ll_timer);
      if (llTimer == null) {
        break missing;
      }

      missingId = "lnTopContent";
      LinearLayoutViewCustom lnTopContent = root.findViewById(R.id.ln_top_content);
      if (lnTopContent == null) {
        break missing;
      }

      missingId = "rlBlurTimer";
      RelativeLayout rlBlurTimer = root.findViewById(R.id.rl_blur_timer);
      if (rlBlurTimer == null) {
        break missing;
      }

      missingId = "rlHeaderReplyFile";
      RelativeLayout rlHeaderReplyFile = root.findViewById(R.id.rl_header_reply_file);
      if (rlHeaderReplyFile == null) {
        break missing;
      }

      missingId = "rvReaction";
      RecyclerView rvReaction = root.findViewById(R.id.rv_reaction);
      if (rvReaction == null) {
        break missing;
      }

      missingId = "tvAuthorReply";
      AppCompatTextView tvAuthorReply = root.findViewById(R.id.tv_author_reply);
      if (tvAuthorReply == null) {
        break missing;
      }

      missingId = "tvContentReply";
      AppCompatTextView tvContentReply = root.findViewById(R.id.tv_content_reply);
      if (tvContentReply == null) {
        break missing;
      }

      missingId = "tvLike";
      CustomTextView tvLike = root.findViewById(R.id.tv_like);
      if (tvLike == null) {
        break missing;
      }

      missingId = "tvLinkDesc";
      CustomTextView tvLinkDesc = root.findViewById(R.id.tv_link_desc);
      if (tvLinkDesc == null) {
        break missing;
      }

      missingId = "tvLinkTitle";
      CustomTextView tvLinkTitle = root.findViewById(R.id.tv_link_title);
      if (tvLinkTitle == null) {
        break missing;
      }

      missingId = "tvLinkUrl";
      CustomTextView tvLinkUrl = root.findViewById(R.id.tv_link_url);
      if (tvLinkUrl == null) {
        break missing;
      }

      missingId = "tvTimer";
      CustomTextView tvTimer = root.findViewById(R.id.tv_timer);
      if (tvTimer == null) {
        break missing;
      }

      missingId = "txtFirstDate";
      CustomTextView txtFirstDate = root.findViewById(R.id.txt_first_date);
      if (txtFirstDate == null) {
        break missing;
      }

      missingId = "txtInfo";
      CustomTextView txtInfo = root.findViewById(R.id.txt_info);
      if (txtInfo == null) {
        break missing;
      }

      missingId = "txtStateContent";
      CustomTextView txtStateContent = root.findViewById(R.id.txt_state_content);
      if (txtStateContent == null) {
        break missing;
      }

      // This is the last lookup. A null here still reaches the throw, so no binding is built from
      // the views found so far.
      missingId = "txtTextContent";
      MentionTextView txtTextContent = root.findViewById(R.id.txt_text_content);
      if (txtTextContent == null) {
        break missing;
      }

      // The top view is cast to ConstraintLayout, so the layout's outermost element must be one,
      // or this line throws ClassCastException. The arguments follow the constructor's parameter
      // order exactly, and several neighbouring ones share a type, so swapping two of them would
      // still compile.
      return new ItemChatMediaReplySendBinding((ConstraintLayout) root, frmChatContent, ibLike,
          ibMessageStatus, imgLike, ivCheckSelected, ivFileThumb, ivImageReply, ivResend,
          ivThumbLink, ivVoice, llReaction, llReplyMsg, llRootLink, llTimer, lnTopContent,
          rlBlurTimer, rlHeaderReplyFile, rvReaction, tvAuthorReply, tvContentReply, tvLike,
          tvLinkDesc, tvLinkTitle, tvLinkUrl, tvTimer, txtFirstDate, txtInfo, txtStateContent,
          txtTextContent);
    }
    // Reached only through a break. concat appends the recorded field name to the fixed prefix. If
    // attachToParent was true, root was already added to parent above and stays there when this
    // exception propagates.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
