/*
 * Binds one contact row of a phone-book friend list. inflate builds the row from its layout
 * resource, looks up each required child by id and passes them to the constructor, which fills
 * final fields. Many views are exposed twice, once under the id-derived name and once under a
 * descriptive alias set to the same object, so either name reaches the same view. A missing child
 * stops inflation with a NullPointerException naming the first absent id, so a layout edit that
 * drops an id fails when the row is created rather than later.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class RowPhoneBookFriendBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ViewAvatar avContactAvatar;

  @NonNull
  public final AppCompatImageView ivTrusted;

  @NonNull
  public final LinearLayout llActionAccept;

  @NonNull
  public final LinearLayout llActionDecline;

  @NonNull
  public final LinearLayout lnAccepted;

  @NonNull
  public final LinearLayout lnActionWaiting;

  @NonNull
  public final LinearLayout lnAddRequest;

  @NonNull
  public final LinearLayout lnAddRequestOnSearch;

  @NonNull
  public final LinearLayout lnCancelRequest;

  @NonNull
  public final LinearLayout lnCancelRequestOnSearch;

  @NonNull
  public final LinearLayout lnStatusRequest;

  @NonNull
  public final CustomTextView tvAddFriendSearch;

  @NonNull
  public final CustomTextView tvContactName;

  @NonNull
  public final AppCompatTextView tvNew;

  @NonNull
  public final CustomTextView tvSignetName;

  /** Other names callers use for the views above. */
  @NonNull
  public final ViewAvatar avatar;
  /**
   * Another name for ivTrusted; both hold one reference, so a change made through one shows
   * through the other.
   */
  @NonNull
  public final AppCompatImageView trustedIcon;
  /**
   * acceptRequestText comes from tvAcceptRequest, which has no id-named field, so this alias is
   * the only way to reach that view.
   */
  @NonNull
  public final CustomTextView acceptRequestText, addFriendSearchText, signetNameText;
  /**
   * contentLayout and contentLayout2 come from the linearLayout and linearLayout2 ids and, like
   * acceptRequestText, exist only under these names.
   */
  @NonNull
  public final LinearLayout acceptedLayout, actionAcceptLayout, actionDeclineLayout, actionWaitingLayout, addRequestLayout, addRequestOnSearchLayout, cancelRequestLayout, contentLayout, contentLayout2;
  @NonNull
  public final AppCompatTextView newText;

  /**
   * Takes views in the same order inflate looks them up. Many share a type, so a swapped
   * LinearLayout argument still compiles and binds the wrong view.
   */
  public RowPhoneBookFriendBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewAvatar avContactAvatar, @NonNull AppCompatImageView ivTrusted,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2,
      @NonNull LinearLayout llActionAccept, @NonNull LinearLayout llActionDecline,
      @NonNull LinearLayout lnAccepted, @NonNull LinearLayout lnActionWaiting,
      @NonNull LinearLayout lnAddRequest, @NonNull LinearLayout lnAddRequestOnSearch,
      @NonNull LinearLayout lnCancelRequest, @NonNull LinearLayout lnCancelRequestOnSearch,
      @NonNull LinearLayout lnStatusRequest, @NonNull ConstraintLayout rlRoot,
      @NonNull CustomTextView tvAcceptRequest, @NonNull CustomTextView tvAddFriendSearch,
      @NonNull CustomTextView tvAddRequest, @NonNull CustomTextView tvCancelRequest,
      @NonNull CustomTextView tvContactName, @NonNull AppCompatTextView tvNew,
      @NonNull CustomTextView tvSignetName) {
    this.rootView = rootView;
    this.root = rootView;
    this.avContactAvatar = avContactAvatar;
    this.ivTrusted = ivTrusted;
    this.llActionAccept = llActionAccept;
    this.llActionDecline = llActionDecline;
    this.lnAccepted = lnAccepted;
    this.lnActionWaiting = lnActionWaiting;
    this.lnAddRequest = lnAddRequest;
    this.lnAddRequestOnSearch = lnAddRequestOnSearch;
    this.lnCancelRequest = lnCancelRequest;
    this.lnCancelRequestOnSearch = lnCancelRequestOnSearch;
    this.lnStatusRequest = lnStatusRequest;
    this.tvAddFriendSearch = tvAddFriendSearch;
    this.tvContactName = tvContactName;
    this.tvNew = tvNew;
    this.tvSignetName = tvSignetName;
    // The aliases are assigned after the id-named fields but point at the same arguments, so the
    // order between the two groups does not matter.
    this.avatar = avContactAvatar;
    this.trustedIcon = ivTrusted;
    this.acceptRequestText = tvAcceptRequest;
    this.acceptedLayout = lnAccepted;
    this.actionAcceptLayout = llActionAccept;
    this.actionDeclineLayout = llActionDecline;
    this.actionWaitingLayout = lnActionWaiting;
    this.addFriendSearchText = tvAddFriendSearch;
    this.addRequestLayout = lnAddRequest;
    this.addRequestOnSearchLayout = lnAddRequestOnSearch;
    this.cancelRequestLayout = lnCancelRequest;
    this.contentLayout = linearLayout;
    this.contentLayout2 = linearLayout2;
    this.newText = tvNew;
    this.signetNameText = tvSignetName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns a fresh binding on each call. parent may be null only when attachToParent is false,
   * because the attach step calls addView on it.
   */
  @NonNull
  public static RowPhoneBookFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the inflated row itself; passing true would
    // return parent, and the id lookups and root cast below would run against the wrong view. The
    // parent is still passed so layout params for the XML root are generated from it.
    View root = inflater.inflate(R.layout.row_phone_book_friend, parent, false);
    if (attachToParent) {
      // Attaching before the lookups is harmless because they search only the row's own subtree.
      parent.addView(root);
    }
    // Name of the first required child view that could not be found.
    String id;
    // Each step stores the name it is about to look for in id before the lookup, so a break leaves
    // id holding exactly the missing one. For example, if every view up to tv_new resolves but
    // tv_new is absent, the block breaks with id set to "tvNew" and the message reads "Missing
    // required view with ID: tvNew".
    missingId: {
      id = "avContactAvatar";
      // findViewById searches root and its descendants. A view that exists but has another type
      // fails at this cast with a ClassCastException instead of reaching the null check.
      ViewAvatar avContactAvatar = (ViewAvatar) root.findViewById(R.id.av_contact_avatar);
      if (avContactAvatar == null) {
        break missingId;
      }

      id = "ivTrusted";
      AppCompatImageView ivTrusted = (AppCompatImageView) root.findViewById(R.id.iv_trusted);
      if (ivTrusted == null) {
        break missingId;
      }

      id = "linearLayout";
      LinearLayout linearLayout = (LinearLayout) root.findViewById(R.id.linearLayout);
      if (linearLayout == null) {
        break missingId;
      }

      id = "linearLayout2";
      LinearLayout linearLayout2 = (LinearLayout) root.findViewById(R.id.linearLayout2);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = "llActionAccept";
      LinearLayout llActionAccept = (LinearLayout) root.findViewById(R.id.ll_action_accept);
      if (llActionAccept == null) {
        break missingId;
      }

      id = "llActionDecline";
      LinearLayout llActionDecline = (LinearLayout) root.findViewById(R.id.ll_action_decline);
      if (llActionDecline == null) {
        break missingId;
      }

      id = "lnAccepted";
      LinearLayout lnAccepted = (LinearLayout) root.findViewById(R.id.ln_accepted);
      if (lnAccepted == null) {
        break missingId;
      }

      id = "lnActionWaiting";
      LinearLayout lnActionWaiting = (LinearLayout) root.findViewById(R.id.ln_action_waiting);
      if (lnActionWaiting == null) {
        break missingId;
      }

      id = "lnAddRequest";
      LinearLayout lnAddRequest = (LinearLayout) root.findViewById(R.id.ln_add_request);
      if (lnAddRequest == null) {
        break missingId;
      }

      id = "lnAddRequestOnSearch";
      LinearLayout lnAddRequestOnSearch =
          (LinearLayout) root.findViewById(R.id.ln_add_request_on_search);
      if (lnAddRequestOnSearch == null) {
        break missingId;
      }

      id = "lnCancelRequest";
      LinearLayout lnCancelRequest = (LinearLayout) root.findViewById(R.id.ln_cancel_request);
      if (lnCancelRequest == null) {
        break missingId;
      }

      id = "lnCancelRequestOnSearch";
      LinearLayout lnCancelRequestOnSearch =
          (LinearLayout) root.findViewById(R.id.ln_cancel_request_on_search);
      if (lnCancelRequestOnSearch == null) {
        break missingId;
      }

      id = "lnStatusRequest";
      LinearLayout lnStatusRequest = (LinearLayout) root.findViewById(R.id.ln_status_request);
      if (lnStatusRequest == null) {
        break missingId;
      }

      id = "rlRoot";
      ConstraintLayout rlRoot = (ConstraintLayout) root.findViewById(R.id.rl_root);
      if (rlRoot == null) {
        break missingId;
      }

      id = "tvAcceptRequest";
      CustomTextView tvAcceptRequest = (CustomTextView) root.findViewById(R.id.tv_accept_request);
      if (tvAcceptRequest == null) {
        break missingId;
      }

      id = "tvAddFriendSearch";
      CustomTextView tvAddFriendSearch =
          (CustomTextView) root.findViewById(R.id.tv_add_friend_search);
      if (tvAddFriendSearch == null) {
        break missingId;
      }

      id = "tvAddRequest";
      CustomTextView tvAddRequest = (CustomTextView) root.findViewById(R.id.tv_add_request);
      if (tvAddRequest == null) {
        break missingId;
      }

      id = "tvCancelRequest";
      CustomTextView tvCancelRequest = (CustomTextView) root.findViewById(R.id.tv_cancel_request);
      if (tvCancelRequest == null) {
        break missingId;
      }

      id = "tvContactName";
      CustomTextView tvContactName = (CustomTextView) root.findViewById(R.id.tv_contact_name);
      if (tvContactName == null) {
        break missingId;
      }

      id = "tvNew";
      AppCompatTextView tvNew = (AppCompatTextView) root.findViewById(R.id.tv_new);
      if (tvNew == null) {
        break missingId;
      }

      id = "tvSignetName";
      CustomTextView tvSignetName = (CustomTextView) root.findViewById(R.id.tv_signet_name);
      if (tvSignetName == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root cast assumes the layout's top element
      // is a ConstraintLayout.
      return new RowPhoneBookFriendBinding((ConstraintLayout) root, avContactAvatar,
          ivTrusted, linearLayout, linearLayout2, llActionAccept, llActionDecline, lnAccepted,
          lnActionWaiting, lnAddRequest, lnAddRequestOnSearch, lnCancelRequest,
          lnCancelRequestOnSearch, lnStatusRequest, rlRoot, tvAcceptRequest, tvAddFriendSearch,
          tvAddRequest, tvCancelRequest, tvContactName, tvNew, tvSignetName);
    }
    // Reached only through a break, because the block ends in a return. The checks run top to
    // bottom, so only the first missing id is reported even if several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
