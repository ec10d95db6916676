/*
 * Binds the views of a conversation pop-up so callers can change its options without repeated
 * lookups. The static bind method looks up each required child of an already inflated root by
 * resource id. It stops at the first child that is absent and throws with that view's name.
 * Otherwise it casts the root to ConversationPopUpView and passes every found view to the
 * constructor. The constructor only copies references into public final fields, and getRoot
 * returns the pop-up root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.conversationPopUpWindow.ConversationPopUpView;

public final class ConversationPopUpBinding implements ViewBinding {
  @NonNull
  public final ConversationPopUpView rootView;

  @NonNull
  public final AppCompatImageView changeNotiIcon;

  @NonNull
  public final ImageView conversationIcon;

  @NonNull
  public final AppCompatImageView pinnedIcon;

  @NonNull
  public final LinearLayout changeNotifyLayout;

  @NonNull
  public final LinearLayout deleteLayout;

  @NonNull
  public final LinearLayout markAllReadLayout;

  @NonNull
  public final LinearLayout markReadLayout;

  @NonNull
  public final LinearLayout optionsLayout;

  @NonNull
  public final LinearLayout pinConvLayout;

  @NonNull
  public final TextView changeNotifyText;

  @NonNull
  public final TextView pinConvText;

  /**
   * Parameter order must match the argument order in bind: many parameters share a type, so a swap
   * would still compile but would put the wrong view in a field.
   */
  public ConversationPopUpBinding(@NonNull ConversationPopUpView rootView,
      @NonNull AppCompatImageView changeNotiIcon, @NonNull ImageView conversationIcon,
      @NonNull AppCompatImageView passwordConvIcon, @NonNull AppCompatImageView pinnedIcon,
      @NonNull LinearLayout changeNotifyLayout, @NonNull LinearLayout deleteLayout,
      @NonNull LinearLayout markAllReadLayout, @NonNull LinearLayout markReadLayout,
      @NonNull LinearLayout optionsLayout, @NonNull LinearLayout pinConvLayout,
      @NonNull TextView changeNotifyText, @NonNull TextView deleteText,
      @NonNull TextView markReadText, @NonNull TextView pinConvText) {
    this.rootView = rootView;
    this.changeNotiIcon = changeNotiIcon;
    this.conversationIcon = conversationIcon;
    this.pinnedIcon = pinnedIcon;
    this.changeNotifyLayout = changeNotifyLayout;
    this.deleteLayout = deleteLayout;
    this.markAllReadLayout = markAllReadLayout;
    this.markReadLayout = markReadLayout;
    this.optionsLayout = optionsLayout;
    this.pinConvLayout = pinConvLayout;
    this.changeNotifyText = changeNotifyText;
    this.pinConvText = pinConvText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Requires a root whose children carry all fourteen ids checked below and which is itself a
   * ConversationPopUpView. Otherwise it throws NullPointerException for a missing child or
   * ClassCastException for the wrong root type.
   */
  @NonNull
  public static ConversationPopUpBinding bind(@NonNull View rootView) {
    String missingId;
    // The labeled block lets each failed lookup set missingId and jump straight to the throw after
    // it, so only the first absent view in lookup order is reported. For example, if both
    // ll_options and tv_delete are missing, the message names llOptions.
    missingId: {
      AppCompatImageView changeNotiIcon = rootView.findViewById(R.id.iv_change_noti);
      if (changeNotiIcon == null) {
        missingId = "ivChangeNoti";
        break missingId;
      }

      ImageView conversationIcon = rootView.findViewById(R.id.iv_conversation);
      if (conversationIcon == null) {
        missingId = "ivConversation";
        break missingId;
      }

      AppCompatImageView passwordConvIcon = rootView.findViewById(R.id.iv_password);
      if (passwordConvIcon == null) {
        missingId = "ivPassword";
        break missingId;
      }

      AppCompatImageView pinnedIcon = rootView.findViewById(R.id.iv_pinned);
      if (pinnedIcon == null) {
        missingId = "ivPinned";
        break missingId;
      }

      LinearLayout changeNotifyLayout = rootView.findViewById(R.id.ll_change_notify);
      if (changeNotifyLayout == null) {
        missingId = "llChangeNotify";
        break missingId;
      }

      LinearLayout deleteLayout = rootView.findViewById(R.id.ll_delete_conv);
      if (deleteLayout == null) {
        missingId = "llDeleteConv";
        break missingId;
      }

      LinearLayout markAllReadLayout = rootView.findViewById(R.id.ll_mark_all_read);
      if (markAllReadLayout == null) {
        missingId = "llMarkAllRead";
        break missingId;
      }

      LinearLayout markReadLayout = rootView.findViewById(R.id.ll_mark_read);
      if (markReadLayout == null) {
        missingId = "llMarkRead";
        break missingId;
      }

      LinearLayout optionsLayout = rootView.findViewById(R.id.ll_options);
      if (optionsLayout == null) {
        missingId = "llOptions";
        break missingId;
      }

      LinearLayout pinConvLayout = rootView.findViewById(R.id.ll_pin_conv);
      if (pinConvLayout == null) {
        missingId = "llPinConv";
        break missingId;
      }

      TextView changeNotifyText = rootView.findViewById(R.id.tv_change_notify);
      if (changeNotifyText == null) {
        missingId = "tvChangeNotify";
        break missingId;
      }

      TextView deleteText = rootView.findViewById(R.id.tv_delete);
      if (deleteText == null) {
        missingId = "tvDelete";
        break missingId;
      }

      TextView markReadText = rootView.findViewById(R.id.tv_mark_read);
      if (markReadText == null) {
        missingId = "tvMarkRead";
        break missingId;
      }

      TextView pinConvText = rootView.findViewById(R.id.tv_pin_conv);
      if (pinConvText == null) {
        missingId = "tvPinConv";
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast assumes the root passed in is the
      // custom pop-up view.
      return new ConversationPopUpBinding((ConversationPopUpView) rootView, changeNotiIcon,
          conversationIcon, passwordConvIcon, pinnedIcon, changeNotifyLayout, deleteLayout,
          markAllReadLayout, markReadLayout, optionsLayout, pinConvLayout, changeNotifyText,
          deleteText, markReadText, pinConvText);
    }
    // Reached only through a break, so missingId is always assigned here. The message carries the
    // camel-case name set above, such as ivPinned, rather than the resource id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
