/*
 * Inflates the row_search_messages layout, whose top element is a LinearLayout, and binds its
 * views into an immutable holder. inflate looks up 15 views by ID in a fixed order and throws a
 * NullPointerException naming the first one absent. It calls the constructor only after every
 * lookup succeeds. The constructor keeps the root under both rootView and root, plus the views
 * this class exposes, several renamed from their parameter names.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class SearchMessagesBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ViewAvatar avatar;

  /**
   * verifiedImage is the ivVerified argument, found by R.id.iv_verified.
   */
  @NonNull
  public final AppCompatImageView verifiedImage;

  @NonNull
  public final CustomTextView conversationNameText;

  /**
   * descCountText holds tvDescCountMsg, found by R.id.tv_desc_count_msg.
   */
  @NonNull
  public final CustomTextView descCountText;

  /**
   * This is a plain View from view_line, so only generic View properties such as visibility apply
   * without a cast.
   */
  @NonNull
  public final View lineView;

  /** Other names callers use for the views above. */
  @NonNull
  public final AppCompatImageView typeApproveImage;

  /**
   * All 16 arguments bind by position, in the order inflate finds the views. Several runs share a
   * type, such as the four AppCompatImageViews, so swapping neighbours compiles but binds the
   * wrong view. typeApproveImage receives imgTypeApprove.
   */
  public SearchMessagesBinding(@NonNull LinearLayout rootView, @NonNull ViewAvatar avatar,
      @NonNull TextView btShowAll, @NonNull AppCompatImageView imgTypeApprove,
      @NonNull AppCompatImageView ivExpand, @NonNull AppCompatImageView ivOffNotify,
      @NonNull AppCompatImageView ivVerified, @NonNull LinearLayout llBotChatType,
      @NonNull LinearLayout llTime, @NonNull RelativeLayout rlConvHeader,
      @NonNull RelativeLayout rlExpand, @NonNull RecyclerView rvMessages,
      @NonNull TextView tvBotChatType, @NonNull CustomTextView tvConversationName,
      @NonNull CustomTextView tvDescCountMsg, @NonNull View viewLine) {
    this.rootView = rootView;
    this.root = rootView;
    this.avatar = avatar;
    this.verifiedImage = ivVerified;
    this.conversationNameText = tvConversationName;
    this.descCountText = tvDescCountMsg;
    this.lineView = viewLine;
    this.typeApproveImage = imgTypeApprove;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns a complete binding or throws NullPointerException, never null. parent must be non-null
   * when attachToParent is true, because addView is then called on it.
   */
  @NonNull
  public static SearchMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that layout params are built for parent while attaching stays a
    // separate step below.
    View root = inflater.inflate(R.layout.row_search_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Each lookup records its view's name first, so the first missing view is reported.
    String missingId;
    // This is a labeled block: every break lands on the throw after it, with missingId naming the
    // lookup that just returned null.
    missingId: {
      missingId = "avConversation";
      ViewAvatar avatar = root.findViewById(R.id.av_conversation);
      if (avatar == null) {
        break missingId;
      }

      // The reported name is the literal "btnShowAll", not the local variable name btShowAll;
      // messages in this method always use these literals.
      missingId = "btnShowAll";
      TextView btShowAll = root.findViewById(R.id.btn_show_all);
      if (btShowAll == null) {
        break missingId;
      }

      missingId = "imgTypeApprove";
      AppCompatImageView imgTypeApprove = root.findViewById(R.id.img_type_approve);
      if (imgTypeApprove == null) {
        break missingId;
      }

      missingId = "ivExpand";
      AppCompatImageView ivExpand = root.findViewById(R.id.iv_expand);
      if (ivExpand == null) {
        break missingId;
      }

      missingId = "ivOffNotify";
      AppCompatImageView ivOffNotify = root.findViewById(R.id.iv_off_notify);
      if (ivOffNotify == null) {
        break missingId;
      }

      missingId = "ivVerified";
      AppCompatImageView ivVerified = root.findViewById(R.id.iv_verified);
      if (ivVerified == null) {
        break missingId;
      }

      missingId = "llBotChatType";
      LinearLayout llBotChatType = root.findViewById(R.id.ll_bot_chat_type);
      if (llBotChatType == null) {
        break missingId;
      }

      missingId = "llTime";
      LinearLayout llTime = root.findViewById(R.id.ll_time);
      if (llTime == null) {
        break missingId;
      }

      missingId = "rlConvHeader";
      RelativeLayout rlConvHeader = root.findViewById(R.id.rl_conv_header);
      if (rlConvHeader == null) {
        break missingId;
      }

      missingId = "rlExpand";
      RelativeLayout rlExpand = root.findViewById(R.id.rl_expand);
      if (rlExpand == null) {
        break missingId;
      }

      missingId = "rvMessages";
      RecyclerView rvMessages = root.findViewById(R.id.rv_messages);
      if (rvMessages == null) {
        break missingId;
      }

      missingId = "tvBotChatType";
      TextView tvBotChatType = root.findViewById(R.id.tv_bot_chat_type);
      if (tvBotChatType == null) {
        break missingId;
      }

      missingId = "tvConversationName";
      CustomTextView tvConversationName = root.findViewById(R.id.tv_conversation_name);
      if (tvConversationName == null) {
        break missingId;
      }

      missingId = "tvDescCountMsg";
      CustomTextView tvDescCountMsg = root.findViewById(R.id.tv_desc_count_msg);
      if (tvDescCountMsg == null) {
        break missingId;
      }

      missingId = "viewLine";
      View viewLine = root.findViewById(R.id.view_line);
      if (viewLine == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; a different root type
      // throws ClassCastException here.
      return new SearchMessagesBinding((LinearLayout) root, avatar, btShowAll, imgTypeApprove,
          ivExpand, ivOffNotify, ivVerified, llBotChatType, llTime, rlConvHeader, rlExpand,
          rvMessages, tvBotChatType, tvConversationName, tvDescCountMsg, viewLine);
    }
    // For example, if R.id.rv_messages is missing, ten lookups succeed and the message reads
    // "Missing required view with ID: rvMessages".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
