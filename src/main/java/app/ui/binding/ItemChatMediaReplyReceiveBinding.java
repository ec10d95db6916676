/*
 * Builds typed, final references to the views of the item_chat_media_reply_receive layout, a
 * ConstraintLayout-rooted row. inflate creates the row unattached, optionally adds it to the
 * parent, then looks up thirty descendant views by id in a fixed order; the first one not found
 * sends control out of a labeled block to a NullPointerException that names it. When all are found
 * they go, in the same order, to the constructor, which stores most of them in fields and also
 * publishes several under a second field name.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.library.ui.ImageViewRoundedSelectable;
import com.android.library.ui.LinearLayoutViewCustom;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.customview.mentions.textview.MentionTextView;

public final class ItemChatMediaReplyReceiveBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ViewAvatar avatarView;

  @NonNull
  public final RelativeLayout blurTimerSelectedLayout;

  @NonNull
  public final RelativeLayout blurTimerUnselectLayout;

  @NonNull
  public final AppCompatTextView authorReplyText;

  @NonNull
  public final CustomTextView authorText;

  @NonNull
  public final LinearLayout countTimerLayout;

  @NonNull
  public final FrameLayout chatContentFrame;

  @NonNull
  public final AppCompatTextView contentReplyText;

  @NonNull
  public final CustomTextView firstDateText;

  @NonNull
  public final AppCompatImageView checkSelectedImage;

  /**
   * Also published as bubbleView; found under id iv_image_reply.
   */
  @NonNull
  public final AppCompatImageView imageReply;

  @NonNull
  public final AppCompatImageView likeButton;

  @NonNull
  public final AppCompatImageView fileThumbImage;

  @NonNull
  public final CustomTextView infoText;

  @NonNull
  public final CustomTextView likeText;

  @NonNull
  public final AppCompatImageView voiceImage;

  @NonNull
  public final RelativeLayout headerReplyFileLayout;

  @NonNull
  public final LinearLayout reactionLayout;

  @NonNull
  public final RecyclerView reactionList;

  @NonNull
  public final RelativeLayout replyMessageLayout;

  @NonNull
  public final LinearLayout rootLinkLayout;

  @NonNull
  public final ImageViewRoundedSelectable linkThumbImage;

  @NonNull
  public final CustomTextView linkTitleText;

  @NonNull
  public final CustomTextView linkUrlText;

  @NonNull
  public final MentionTextView textContentView;

  @NonNull
  public final LinearLayoutViewCustom topContentLayout;

  @NonNull
  public final CustomTextView stateContentText;

  @NonNull
  public final CustomTextView timerTitleText;

  /** Other names callers use for the views above. */
  @NonNull
  public final FrameLayout frmChatContent;
  /**
   * Same object as likeButton, looked up under id ib_like.
   */
  @NonNull
  public final AppCompatImageView ibLike;
  /**
   * Same object as replyMessageLayout, a RelativeLayout found under id ll_reply_msg.
   */
  @NonNull
  public final RelativeLayout llReplyMsg;
  /**
   * Same object as textContentView, found under id txt_text_content.
   */
  @NonNull
  public final MentionTextView txtTextContent;
  /**
   * Same object as topContentLayout, found under id ln_top_content.
   */
  @NonNull
  public final LinearLayoutViewCustom lnTopContent;
  /**
   * Same object as reactionList, found under id rv_reaction.
   */
  @NonNull
  public final RecyclerView rvReaction;

  /** Other names callers use for the views above. */
  @NonNull
  public final AppCompatImageView bubbleView;
  /**
   * Same object as timerTitleText, found under id tv_timer_title.
   */
  @NonNull
  public final CustomTextView tvTimerTitle;

  /**
   * Takes the root and then thirty views in the exact order inflate looks them up; runs of
   * same-typed arguments, such as the five AppCompatImageView parameters from likeButton to
   * imageReply, compile even if swapped, so a caller must match positions.
   */
  public ItemChatMediaReplyReceiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout chatContentFrame, @NonNull AppCompatImageView likeButton,
      @NonNull AppCompatImageView imgLike, @NonNull AppCompatImageView checkSelectedImage,
      @NonNull AppCompatImageView fileThumbImage, @NonNull AppCompatImageView imageReply,
      @NonNull ImageViewRoundedSelectable linkThumbImage, @NonNull AppCompatImageView voiceImage,
      @NonNull LinearLayout countTimerLayout, @NonNull LinearLayout reactionLayout,
      @NonNull RelativeLayout replyMessageLayout, @NonNull LinearLayout rootLinkLayout,
      @NonNull LinearLayoutViewCustom topContentLayout,
      @NonNull RelativeLayout blurTimerSelectedLayout,
      @NonNull RelativeLayout blurTimerUnselectLayout,
      @NonNull RelativeLayout headerReplyFileLayout, @NonNull RecyclerView reactionList,
      @NonNull CustomTextView authorText, @NonNull AppCompatTextView authorReplyText,
      @NonNull AppCompatTextView contentReplyText, @NonNull CustomTextView likeText,
      @NonNull CustomTextView linkDescText, @NonNull CustomTextView linkTitleText,
      @NonNull CustomTextView linkUrlText, @NonNull CustomTextView timerTitleText,
      @NonNull CustomTextView firstDateText, @NonNull CustomTextView infoText,
      @NonNull CustomTextView stateContentText, @NonNull MentionTextView textContentView,
      @NonNull ViewAvatar avatarView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.blurTimerSelectedLayout = blurTimerSelectedLayout;
    this.blurTimerUnselectLayout = blurTimerUnselectLayout;
    this.authorReplyText = authorReplyText;
    this.authorText = authorText;
    this.countTimerLayout = countTimerLayout;
    this.chatContentFrame = chatContentFrame;
    this.contentReplyText = contentReplyText;
    this.firstDateText = firstDateText;
    this.checkSelectedImage = checkSelectedImage;
    this.imageReply = imageReply;
    this.likeButton = likeButton;
    this.fileThumbImage = fileThumbImage;
    this.infoText = infoText;
    this.likeText = likeText;
    this.voiceImage = voiceImage;
    this.headerReplyFileLayout = headerReplyFileLayout;
    this.reactionLayout = reactionLayout;
    this.reactionList = reactionList;
    this.replyMessageLayout = replyMessageLayout;
    this.rootLinkLayout = rootLinkLayout;
    this.linkThumbImage = linkThumbImage;
    this.linkTitleText = linkTitleText;
    this.linkUrlText = linkUrlText;
    this.textContentView = textContentView;
    this.topContentLayout = topContentLayout;
    this.stateContentText = stateContentText;
    this.timerTitleText = timerTitleText;
    // From here each alias field is assigned the same argument as a field above, so for example
    // frmChatContent and chatContentFrame are one FrameLayout and no extra view exists.
    this.frmChatContent = chatContentFrame;
    this.ibLike = likeButton;
    this.llReplyMsg = replyMessageLayout;
    this.txtTextContent = textContentView;
    this.lnTopContent = topContentLayout;
    this.rvReaction = reactionList;
    // bubbleView takes imageReply, the view found under id iv_image_reply.
    this.bubbleView = imageReply;
    this.tvTimerTitle = timerTitleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the ConstraintLayout passed as rootView; after inflate this is the inflated row
    // itself, not the parent.
    return rootView;
  }

  /**
   * Inflates the row and binds all thirty child views, or throws NullPointerException naming the
   * first missing one; parent may be null only when attachToParent is false, since the true branch
   * calls parent.addView.
   */
  @NonNull
  public static ItemChatMediaReplyReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes LayoutInflater return the row itself rather than the
    // parent, which the later cast to ConstraintLayout and the returned binding depend on; passing
    // parent still lets the row's layout parameters be generated from it.
    View root = inflater.inflate(R.layout.item_chat_media_reply_receive, parent, false);
    // Attaching happens here, before any lookup, so if a view is then missing the row stays added
    // to parent even though the method throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // missingName is only ever read after a break out of missingId, and every break sets it first,
    // so the final throw always has a name.
    String missingName;
    // The labeled block lets each failed lookup jump straight to the throw after it, skipping the
    // remaining lookups and the return; control cannot fall off the end of the block because its
    // last statement returns.
    missingId: {
      // Each lookup searches the row and its descendants by id; the cast happens before the null
      // check, so a view that exists under this id but has another class throws ClassCastException
      // rather than the missing-view error.
      FrameLayout chatContentFrame = (FrameLayout) root.findViewById(R.id.frm_chat_content);
      if (chatContentFrame == null) {
        missingName = "frmChatContent";
        break missingId;
      }

      AppCompatImageView likeButton = (AppCompatImageView) root.findViewById(R.id.ib_like);
      if (likeButton == null) {
        missingName = "ibLike";
        break missingId;
      }

      // img_like is looked up and checked like the others, so the layout must contain it as well
      // as ib_like.
      AppCompatImageView imgLike = (AppCompatImageView) root.findViewById(R.id.img_like);
      if (imgLike == null) {
        missingName = "imgLike";
        break missingId;
      }

      AppCompatImageView checkSelectedImage =
          (AppCompatImageView) root.findViewById(R.id.iv_check_selected);
      if (checkSelectedImage == null) {
        missingName = "ivCheckSelected";
        break missingId;
      }

      AppCompatImageView fileThumbImage =
          (AppCompatImageView) root.findViewById(R.id.iv_file_thumb);
      if (fileThumbImage == null) {
        missingName = "ivFileThumb";
        break missingId;
      }

      AppCompatImageView imageReply = (AppCompatImageView) root.findViewById(R.id.iv_image_reply);
      if (imageReply == null) {
        missingName = "ivImageReply";
        break missingId;
      }

      ImageViewRoundedSelectable linkThumbImage =
          (ImageViewRoundedSelectable) root.findViewById(R.id.iv_thumb_link);
      if (linkThumbImage == null) {
        missingName = "ivThumbLink";
        break missingId;
      }

      AppCompatImageView voiceImage = (AppCompatImageView) root.findViewById(R.id.iv_voice);
      if (voiceImage == null) {
        missingName = "ivVoice";
        break missingId;
      }

      LinearLayout countTimerLayout = (LinearLayout) root.findViewById(R.id.ll_count_timer);
      if (countTimerLayout == null) {
        missingName = "llCountTimer";
        break missingId;
      }

      LinearLayout reactionLayout = (LinearLayout) root.findViewById(R.id.ll_reaction);
      if (reactionLayout == null) {
        missingName = "llReaction";
        break missingId;
      }

      // The cast follows the view's class, not its id prefix: ll_reply_msg must be a
      // RelativeLayout here, and a LinearLayout under that id would throw ClassCastException.
      RelativeLayout replyMessageLayout = (RelativeLayout) root.findViewById(R.id.ll_reply_msg);
      if (replyMessageLayout == null) {
        missingName = "llReplyMsg";
        break missingId;
      }

      LinearLayout rootLinkLayout = (LinearLayout) root.findViewById(R.id.ll_root_link);
      if (rootLinkLayout == null) {
        missingName = "llRootLink";
        break missingId;
      }

      LinearLayoutViewCustom topContentLayout =
          (LinearLayoutViewCustom) root.findViewById(R.id.ln_top_content);
      if (topContentLayout == null) {
        missingName = "lnTopContent";
        break missingId;
      }

      RelativeLayout blurTimerSelectedLayout =
          (RelativeLayout) root.findViewById(R.id.rl_blur_timer_selected);
      if (blurTimerSelectedLayout == null) {
        missingName = "rlBlurTimerSelected";
        break missingId;
      }

      RelativeLayout blurTimerUnselectLayout =
          (RelativeLayout) root.findViewById(R.id.rl_blur_timer_unselect);
      if (blurTimerUnselectLayout == null) {
        missingName = "rlBlurTimerUnselect";
        break missingId;
      }

      RelativeLayout headerReplyFileLayout =
          (RelativeLayout) root.findViewById(R.id.rl_header_reply_file);
      if (headerReplyFileLayout == null) {
        missingName = "rlHeaderReplyFile";
        break missingId;
      }

      // Example of the stop-at-first rule: if rv_reaction and tv_author are both absent, the
      // message reads Missing required view with ID: rvReaction and tv_author is never searched.
      RecyclerView reactionList = (RecyclerView) root.findViewById(R.id.rv_reaction);
      if (reactionList == null) {
        missingName = "rvReaction";
        break missingId;
      }

      CustomTextView authorText = (CustomTextView) root.findViewById(R.id.tv_author);
      if (authorText == null) {
        missingName = "tvAuthor";
        break missingId;
      }

      AppCompatTextView authorReplyText =
          (AppCompatTextView) root.findViewById(R.id.tv_author_reply);
      if (authorReplyText == null) {
        missingName = "tvAuthorReply";
        break missingId;
      }

      AppCompatTextView contentReplyText =
          (AppCompatTextView) root.findViewById(R.id.tv_content_reply);
      if (contentReplyText == null) {
        missingName = "tvContentReply";
        break missingId;
      }

      CustomTextView likeText = (CustomTextView) root.findViewById(R.id.tv_like);
      if (likeText == null) {
        missingName = "tvLike";
        break missingId;
      }

      // tv_link_desc must exist for inflate to succeed; it is passed on as linkDescText.
      CustomTextView linkDescText = (CustomTextView) root.findViewById(R.id.tv_link_desc);
      if (linkDescText == null) {
        missingName = "tvLinkDesc";
        break missingId;
      }

      CustomTextView linkTitleText = (CustomTextView) root.findViewById(R.id.tv_link_title);
      if (linkTitleText == null) {
        missingName = "tvLinkTitle";
        break missingId;
      }

      CustomTextView linkUrlText = (CustomTextView) root.findViewById(R.id.tv_link_url);
      if (linkUrlText == null) {
        missingName = "tvLinkUrl";
        break missingId;
      }

      CustomTextView timerTitleText = (CustomTextView) root.findViewById(R.id.tv_timer_title);
      if (timerTitleText == null) {
        missingName = "tvTimerTitle";
        break missingId;
      }

      CustomTextView firstDateText = (CustomTextView) root.findViewById(R.id.txt_first_date);
      if (firstDateText == null) {
        missingName = "txtFirstDate";
        break missingId;
      }

      CustomTextView infoText = (CustomTextView) root.findViewById(R.id.txt_info);
      if (infoText == null) {
        missingName = "txtInfo";
        break missingId;
      }

      CustomTextView stateContentText =
          (CustomTextView) root.findViewById(R.id.txt_state_content);
      if (stateContentText == null) {
        missingName = "txtStateContent";
        break missingId;
      }

      MentionTextView textContentView =
          (MentionTextView) root.findViewById(R.id.txt_text_content);
      if (textContentView == null) {
        missingName = "txtTextContent";
        break missingId;
      }

      // va_avatar is the last lookup; once it passes, all thirty views are known to be non-null.
      ViewAvatar avatarView = (ViewAvatar) root.findViewById(R.id.va_avatar);
      if (avatarView == null) {
        missingName = "vaAvatar";
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the layout's top element must be one, and the
      // locals are passed in lookup order to match the constructor's parameters.
      return new ItemChatMediaReplyReceiveBinding((ConstraintLayout) root, chatContentFrame,
          likeButton, imgLike, checkSelectedImage, fileThumbImage, imageReply, linkThumbImage,
          voiceImage, countTimerLayout, reactionLayout, replyMessageLayout, rootLinkLayout,
          topContentLayout, blurTimerSelectedLayout, blurTimerUnselectLayout,
          headerReplyFileLayout, reactionList, authorText, authorReplyText, contentReplyText,
          likeText, linkDescText, linkTitleText, linkUrlText, timerTitleText, firstDateText,
          infoText, stateContentText, textContentView, avatarView);
    }
    // Reached only through a break; the message carries the camelCase name written in that branch,
    // for example ivImageReply for id iv_image_reply, not the resource entry name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
