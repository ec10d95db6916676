/*
 * Inflates the item_chat_name_card_receive layout, finds its views by ID and keeps them in a
 * binding whose fields are all final. inflate looks up 27 views in a fixed order and stops with a
 * NullPointerException that names the first one missing. Only after every lookup succeeds does it
 * pass them to the constructor, which copies them into fields. Most views are stored twice, under
 * a descriptive name and under a second name, so both names reach one shared view object. getRoot
 * returns the root typed as ConstraintLayout, so callers need no cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.library.ui.LinearLayoutViewCustom;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

/**
 * Fields are set once in the constructor and never reassigned, so updating what is shown means
 * changing the views themselves, not the fields.
 */
public final class NameCardReceiveBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The four action views are AppCompatTextViews rather than buttons; each has a btn-prefixed
   * second name declared further down.
   */
  @NonNull
  public final AppCompatTextView addFriendButton;

  @NonNull
  public final AppCompatTextView addToPhoneBookButton;

  @NonNull
  public final AppCompatTextView makeCallButton;

  @NonNull
  public final AppCompatTextView messagingButton;

  @NonNull
  public final ConstraintLayout bottomContent;

  @NonNull
  public final ConstraintLayout topContent;

  /**
   * divider, infoText and likeImage are the only non-root views with a single name.
   */
  @NonNull
  public final View divider;

  /**
   * likeButton, from ib_like, is a different view from likeImage, from img_like; each comes from
   * its own lookup.
   */
  @NonNull
  public final AppCompatImageView likeButton;

  @NonNull
  public final AppCompatImageView avatarImage;

  @NonNull
  public final AppCompatImageView backgroundImage;

  @NonNull
  public final AppCompatImageView selectedIcon;

  @NonNull
  public final LinearLayout reactionLayout;

  /**
   * This field is typed as LinearLayoutViewCustom rather than LinearLayout; its second name
   * llShareContactMessage has the same type and refers to the same object.
   */
  @NonNull
  public final LinearLayoutViewCustom shareContactLayout;

  /**
   * The caller must supply an adapter and a layout manager before this list shows items;
   * rvReaction is the same RecyclerView.
   */
  @NonNull
  public final RecyclerView reactionList;

  /**
   * aliasText and authorText are also exposed as tvName and tvSenderName, names that differ from
   * their layout IDs tv_alias and tv_author.
   */
  @NonNull
  public final CustomTextView aliasText;

  @NonNull
  public final CustomTextView authorText;

  /**
   * This field is typed AppCompatTextView, unlike the CustomTextView fields around it;
   * tvFirstLetter is the same view.
   */
  @NonNull
  public final AppCompatTextView firstCharAliasText;

  @NonNull
  public final CustomTextView likeText;

  @NonNull
  public final CustomTextView phoneNumberText;

  @NonNull
  public final CustomTextView firstDateText;

  @NonNull
  public final CustomTextView infoText;

  @NonNull
  public final CustomTextView stateContentText;

  /**
   * This is the ViewAvatar found by va_avatar, separate from the avatarImage image view; vaAvatar
   * refers to it too.
   */
  @NonNull
  public final ViewAvatar avatar;

  /** Other names callers use for the views above. */
  @NonNull
  public final AppCompatImageView ibLike, imgBackground, imgAvatar, ivCheckSelected;
  @NonNull
  public final LinearLayoutViewCustom llShareContactMessage;
  /**
   * These six names point at firstDateText, stateContentText, phoneNumberText, aliasText,
   * authorText and likeText, in that order.
   */
  @NonNull
  public final CustomTextView txtFirstDate, txtStateContent, tvPhoneNumber, tvName, tvSenderName, tvReactionCount;
  @NonNull
  public final ViewAvatar vaAvatar;
  /**
   * These five names point at makeCallButton, messagingButton, addToPhoneBookButton,
   * addFriendButton and firstCharAliasText, in that order.
   */
  @NonNull
  public final AppCompatTextView btnMakeCall, btnMessaging, btnAddToPhoneBook, btnAddFriend, tvFirstLetter;
  /**
   * ctTopContent and ctBottomContent are the same objects as topContent and bottomContent.
   */
  @NonNull
  public final ConstraintLayout ctTopContent, ctBottomContent;
  @NonNull
  public final RecyclerView rvReaction;
  @NonNull
  public final LinearLayout layoutReaction;

  /** Other names callers use for the views above. */
  @NonNull
  public final AppCompatImageView likeImage;

  /**
   * All 28 arguments bind by position and follow the order in which inflate looks the views up.
   * Runs of one type, such as the AppCompatImageView and CustomTextView groups, can be reordered
   * without a compile error and would then bind views to the wrong fields.
   */
  public NameCardReceiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView addFriendButton,
      @NonNull AppCompatTextView addToPhoneBookButton, @NonNull AppCompatTextView makeCallButton,
      @NonNull AppCompatTextView messagingButton, @NonNull ConstraintLayout bottomContent,
      @NonNull ConstraintLayout topContent, @NonNull View divider,
      @NonNull FrameLayout avatarNameCardRow, @NonNull AppCompatImageView likeButton,
      @NonNull AppCompatImageView avatarImage, @NonNull AppCompatImageView backgroundImage,
      @NonNull AppCompatImageView likeImage, @NonNull AppCompatImageView selectedIcon,
      @NonNull AppCompatImageView resendButton, @NonNull LinearLayout reactionLayout,
      @NonNull LinearLayoutViewCustom shareContactLayout, @NonNull RecyclerView reactionList,
      @NonNull CustomTextView aliasText, @NonNull CustomTextView authorText,
      @NonNull AppCompatTextView firstCharAliasText, @NonNull CustomTextView likeText,
      @NonNull CustomTextView phoneNumberText, @NonNull CustomTextView firstDateText,
      @NonNull CustomTextView infoText, @NonNull CustomTextView stateContentText,
      @NonNull Guideline vGuideline, @NonNull ViewAvatar avatar) {
    this.rootView = rootView;
    this.addFriendButton = addFriendButton;
    this.addToPhoneBookButton = addToPhoneBookButton;
    this.makeCallButton = makeCallButton;
    this.messagingButton = messagingButton;
    this.bottomContent = bottomContent;
    this.topContent = topContent;
    this.divider = divider;
    this.likeButton = likeButton;
    this.avatarImage = avatarImage;
    this.backgroundImage = backgroundImage;
    this.selectedIcon = selectedIcon;
    this.reactionLayout = reactionLayout;
    this.shareContactLayout = shareContactLayout;
    this.reactionList = reactionList;
    this.aliasText = aliasText;
    this.authorText = authorText;
    this.firstCharAliasText = firstCharAliasText;
    this.likeText = likeText;
    this.phoneNumberText = phoneNumberText;
    this.firstDateText = firstDateText;
    this.infoText = infoText;
    this.stateContentText = stateContentText;
    this.avatar = avatar;
    // From here on, each second name takes a reference already stored above. If one name of a pair
    // is rewired to another argument, the two names stop pointing at the same view.
    this.ibLike = likeButton;
    this.llShareContactMessage = shareContactLayout;
    this.txtFirstDate = firstDateText;
    this.imgBackground = backgroundImage;
    this.vaAvatar = avatar;
    this.txtStateContent = stateContentText;
    this.btnMakeCall = makeCallButton;
    this.tvPhoneNumber = phoneNumberText;
    this.imgAvatar = avatarImage;
    this.btnMessaging = messagingButton;
    this.btnAddToPhoneBook = addToPhoneBookButton;
    this.btnAddFriend = addFriendButton;
    this.ivCheckSelected = selectedIcon;
    this.ctTopContent = topContent;
    this.ctBottomContent = bottomContent;
    this.rvReaction = reactionList;
    this.tvName = aliasText;
    this.tvSenderName = authorText;
    this.layoutReaction = reactionLayout;
    this.tvFirstLetter = firstCharAliasText;
    // tvReactionCount is bound to likeText, the view found by tv_like.
    this.tvReactionCount = likeText;
    // likeImage gets its own argument, the view from img_like, and is not a copy of likeButton.
    this.likeImage = likeImage;
  }

  /**
   * This override narrows the return type to ConstraintLayout, which Java's covariant returns
   * allow; callers using the interface type still get a View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a complete binding or throws NullPointerException, never null. When attachToParent is
   * true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static NameCardReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout params for that
    // parent without adding the view, so attaching stays a separate, optional step.
    View root = inflater.inflate(R.layout.item_chat_name_card_receive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Each lookup records its view's name first, so the first missing view is reported.
    String missingId;
    // This is a labeled block: a break skips the constructor call and falls through to the throw,
    // with missingId holding the name written just before the failed lookup.
    missingId: {
      missingId = "btnAddFriend";
      AppCompatTextView addFriendButton = root.findViewById(R.id.btn_add_friend);
      if (addFriendButton == null) {
        break missingId;
      }

      missingId = "btnAddToPhoneBook";
      AppCompatTextView addToPhoneBookButton = root.findViewById(R.id.btn_add_to_phone_book);
      if (addToPhoneBookButton == null) {
        break missingId;
      }

      missingId = "btnMakeCall";
      AppCompatTextView makeCallButton = root.findViewById(R.id.btn_make_call);
      if (makeCallButton == null) {
        break missingId;
      }

      missingId = "btnMessaging";
      AppCompatTextView messagingButton = root.findViewById(R.id.btn_messaging);
      if (messagingButton == null) {
        break missingId;
      }

      missingId = "ctBottomContent";
      ConstraintLayout bottomContent = root.findViewById(R.id.ct_bottom_content);
      if (bottomContent == null) {
        break missingId;
      }

      missingId = "ctTopContent";
      ConstraintLayout topContent = root.findViewById(R.id.ct_top_content);
      if (topContent == null) {
        break missingId;
      }

      missingId = "divider";
      View divider = root.findViewById(R.id.divider);
      if (divider == null) {
        break missingId;
      }

      missingId = "flAvatarNameCard";
      FrameLayout avatarNameCardRow = root.findViewById(R.id.fl_avatar_name_card);
      if (avatarNameCardRow == null) {
        break missingId;
      }

      missingId = "ibLike";
      AppCompatImageView likeButton = root.findViewById(R.id.ib_like);
      if (likeButton == null) {
        break missingId;
      }

      missingId = "imgAvatar";
      AppCompatImageView avatarImage = root.findViewById(R.id.img_avatar);
      if (avatarImage == null) {
        break missingId;
      }

      missingId = "imgBackground";
      AppCompatImageView backgroundImage = root.findViewById(R.id.img_background);
      if (backgroundImage == null) {
        break missingId;
      }

      // For example, if img_like is absent, missingId stays "imgLike", the lookups from
      // ivCheckSelected onward never run, and the message ends in imgLike.
      missingId = "imgLike";
      AppCompatImageView likeImage = root.findViewById(R.id.img_like);
      if (likeImage == null) {
        break missingId;
      }

      missingId = "ivCheckSelected";
      AppCompatImageView selectedIcon = root.findViewById(R.id.iv_check_selected);
      if (selectedIcon == null) {
        break missingId;
      }

      missingId = "ivResend";
      AppCompatImageView resendButton = root.findViewById(R.id.iv_resend);
      if (resendButton == null) {
        break missingId;
      }

      missingId = "llReaction";
      LinearLayout reactionLayout = root.findViewById(R.id.ll_reaction);
      if (reactionLayout == null) {
        break missingId;
      }

      missingId = "llShareContactMessage";
      LinearLayoutViewCustom shareContactLayout = root.findViewById(R.id.ll_share_contact_message);
      if (shareContactLayout == null) {
        break missingId;
      }

      missingId = "rvReaction";
      RecyclerView reactionList = root.findViewById(R.id.rv_reaction);
      if (reactionList == null) {
        break missingId;
      }

      missingId = "tvAlias";
      CustomTextView aliasText = root.findViewById(R.id.tv_alias);
      if (aliasText == null) {
        break missingId;
      }

      missingId = "tvAuthor";
      CustomTextView authorText = root.findViewById(R.id.tv_author);
      if (authorText == null) {
        break missingId;
      }

      missingId = "tvFirstCharAlias";
      AppCompatTextView firstCharAliasText = root.findViewById(R.id.tv_first_char_alias);
      if (firstCharAliasText == null) {
        break missingId;
      }

      missingId = "tvLike";
      CustomTextView likeText = root.findViewById(R.id.tv_like);
      if (likeText == null) {
        break missingId;
      }

      missingId = "tvPhoneNumber";
      CustomTextView phoneNumberText = root.findViewById(R.id.tv_phone_number);
      if (phoneNumberText == null) {
        break missingId;
      }

      missingId = "txtFirstDate";
      CustomTextView firstDateText = root.findViewById(R.id.txt_first_date);
      if (firstDateText == null) {
        break missingId;
      }

      missingId = "txtInfo";
      CustomTextView infoText = root.findViewById(R.id.txt_info);
      if (infoText == null) {
        break missingId;
      }

      missingId = "txtStateContent";
      CustomTextView stateContentText = root.findViewById(R.id.txt_state_content);
      if (stateContentText == null) {
        break missingId;
      }

      // This ID is reported as written, vGuideline50, while the other names here are camelCase
      // forms of snake_case IDs.
      missingId = "vGuideline50";
      Guideline vGuideline = root.findViewById(R.id.vGuideline50);
      if (vGuideline == null) {
        break missingId;
      }

      missingId = "vaAvatar";
      ViewAvatar avatar = root.findViewById(R.id.va_avatar);
      if (avatar == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout; any other root type
      // throws ClassCastException here, after all lookups have passed.
      return new NameCardReceiveBinding((ConstraintLayout) root, addFriendButton,
          addToPhoneBookButton, makeCallButton, messagingButton, bottomContent, topContent,
          divider, avatarNameCardRow, likeButton, avatarImage, backgroundImage, likeImage,
          selectedIcon, resendButton, reactionLayout, shareContactLayout, reactionList, aliasText,
          authorText, firstCharAliasText, likeText, phoneNumberText, firstDateText, infoText,
          stateContentText, vGuideline, avatar);
    }
    // This is reached only through a break. When tv_alias is missing, for instance, the message is
    // "Missing required view with ID: tvAlias".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
