/*
 * Binds the row_contacts layout: an avatar, two icons, six LinearLayouts and several text views
 * under a ConstraintLayout root. inflate creates the layout and looks up each required child by id
 * in a fixed order. It then either builds the binding through the constructor or throws, naming
 * the child it could not find. Most views are reachable under two names, because the constructor
 * also stores alias fields that share the same objects.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class RowContactsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ViewAvatar avContactAvatar;

  @NonNull
  public final AppCompatImageView ivTrusted;

  @NonNull
  public final AppCompatImageView ivVerified;

  /**
   * These five containers are separate views. inflate fails if any one of them is absent from the
   * layout.
   */
  @NonNull
  public final LinearLayout lnAcceptRequest;

  @NonNull
  public final LinearLayout lnAddRequest;

  @NonNull
  public final LinearLayout lnCancelRequest;

  @NonNull
  public final LinearLayout lnRejectRequest;

  @NonNull
  public final LinearLayout lnStatusRequest;

  @NonNull
  public final CustomTextView tvAddRequest;

  @NonNull
  public final CustomTextView tvAliasName;

  @NonNull
  public final CustomTextView tvRelationStatus;

  /** Other names callers use for the views above. */
  @NonNull
  public final ViewAvatar avatar;
  @NonNull
  public final AppCompatImageView trustedIcon, verifiedIcon;
  /**
   * contactsLayout is the only field that exposes llContacts; llContacts has no primary field of
   * its own.
   */
  @NonNull
  public final LinearLayout acceptLayout, addLayout, cancelLayout, rejectLayout, contactsLayout;
  @NonNull
  public final CustomTextView relationStatusText, requestText, aliasText;

  /**
   * Takes the seventeen views in the order inflate finds them. The parameters include six
   * LinearLayout, five CustomTextView and three ConstraintLayout, so misordered arguments compile
   * yet bind names to the wrong views.
   */
  public RowContactsBinding(@NonNull ConstraintLayout root, @NonNull ViewAvatar avContactAvatar,
      @NonNull ConstraintLayout ctlTop, @NonNull AppCompatImageView ivTrusted,
      @NonNull AppCompatImageView ivVerified, @NonNull LinearLayout llContacts, @NonNull LinearLayout lnAcceptRequest,
      @NonNull LinearLayout lnAddRequest, @NonNull LinearLayout lnCancelRequest, @NonNull LinearLayout lnRejectRequest,
      @NonNull LinearLayout lnStatusRequest, @NonNull ConstraintLayout rlRoot,
      @NonNull CustomTextView tvAcceptRequest, @NonNull CustomTextView tvAddRequest,
      @NonNull CustomTextView tvAliasName, @NonNull CustomTextView tvCancelRequest,
      @NonNull CustomTextView tvRelationStatus) {
    this.root = root;
    this.avContactAvatar = avContactAvatar;
    this.ivTrusted = ivTrusted;
    this.ivVerified = ivVerified;
    this.lnAcceptRequest = lnAcceptRequest;
    this.lnAddRequest = lnAddRequest;
    this.lnCancelRequest = lnCancelRequest;
    this.lnRejectRequest = lnRejectRequest;
    this.lnStatusRequest = lnStatusRequest;
    this.tvAddRequest = tvAddRequest;
    this.tvAliasName = tvAliasName;
    this.tvRelationStatus = tvRelationStatus;
    // Each alias copies a reference already passed in rather than creating a view. A listener or
    // text set through an alias lands on the same view as through its primary name.
    this.avatar = avContactAvatar;
    this.trustedIcon = ivTrusted;
    this.verifiedIcon = ivVerified;
    this.acceptLayout = lnAcceptRequest;
    this.addLayout = lnAddRequest;
    this.cancelLayout = lnCancelRequest;
    this.rejectLayout = lnRejectRequest;
    this.contactsLayout = llContacts;
    this.relationStatusText = tvAliasName;
    this.requestText = tvRelationStatus;
    this.aliasText = tvAcceptRequest;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * Inflates with attachToRoot false so the returned view is the layout's own top view rather than
   * parent. When attachToParent is true, parent must be non-null, since addView is then called on
   * it and a null parent throws NullPointerException.
   */
  @NonNull
  public static RowContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Each required child is looked up in turn; the first missing one is reported by name.
    String missingId;
    // A null result breaks out of this block, skipping every later lookup and the return.
    // missingId is assigned on each path that reaches the throw, which lets it be declared without
    // an initial value. After a full pass the return leaves the method, so the throw is never
    // reached.
    missingIdCheck: {
      // findViewById searches all descendants of root, so children nested inside ctlTop or
      // llContacts are still found.
      ViewAvatar avContactAvatar = root.findViewById(R.id.av_contact_avatar);
      if (avContactAvatar == null) {
        missingId = "avContactAvatar";
        break missingIdCheck;
      }

      ConstraintLayout ctlTop = root.findViewById(R.id.ctl_top);
      if (ctlTop == null) {
        missingId = "ctlTop";
        break missingIdCheck;
      }

      AppCompatImageView ivTrusted = root.findViewById(R.id.iv_trusted);
      if (ivTrusted == null) {
        missingId = "ivTrusted";
        break missingIdCheck;
      }

      AppCompatImageView ivVerified = root.findViewById(R.id.iv_verified);
      if (ivVerified == null) {
        missingId = "ivVerified";
        break missingIdCheck;
      }

      LinearLayout llContacts = root.findViewById(R.id.ll_contacts);
      if (llContacts == null) {
        missingId = "llContacts";
        break missingIdCheck;
      }

      LinearLayout lnAcceptRequest = root.findViewById(R.id.ln_accept_request);
      if (lnAcceptRequest == null) {
        missingId = "lnAcceptRequest";
        break missingIdCheck;
      }

      LinearLayout lnAddRequest = root.findViewById(R.id.ln_add_request);
      if (lnAddRequest == null) {
        missingId = "lnAddRequest";
        break missingIdCheck;
      }

      LinearLayout lnCancelRequest = root.findViewById(R.id.ln_cancel_request);
      if (lnCancelRequest == null) {
        missingId = "lnCancelRequest";
        break missingIdCheck;
      }

      LinearLayout lnRejectRequest = root.findViewById(R.id.ln_reject_request);
      if (lnRejectRequest == null) {
        missingId = "lnRejectRequest";
        break missingIdCheck;
      }

      LinearLayout lnStatusRequest = root.findViewById(R.id.ln_status_request);
      if (lnStatusRequest == null) {
        missingId = "lnStatusRequest";
        break missingIdCheck;
      }

      // findViewById also matches the view it is called on. rlRoot is therefore the same object as
      // root if the layout's top view carries the id rl_root.
      ConstraintLayout rlRoot = root.findViewById(R.id.rl_root);
      if (rlRoot == null) {
        missingId = "rlRoot";
        break missingIdCheck;
      }

      CustomTextView tvAcceptRequest = root.findViewById(R.id.tv_accept_request);
      if (tvAcceptRequest == null) {
        missingId = "tvAcceptRequest";
        break missingIdCheck;
      }

      CustomTextView tvAddRequest = root.findViewById(R.id.tv_add_request);
      if (tvAddRequest == null) {
        missingId = "tvAddRequest";
        break missingIdCheck;
      }

      CustomTextView tvAliasName = root.findViewById(R.id.tv_alias_name);
      if (tvAliasName == null) {
        missingId = "tvAliasName";
        break missingIdCheck;
      }

      CustomTextView tvCancelRequest = root.findViewById(R.id.tv_cancel_request);
      if (tvCancelRequest == null) {
        missingId = "tvCancelRequest";
        break missingIdCheck;
      }

      CustomTextView tvRelationStatus = root.findViewById(R.id.tv_relation_status);
      if (tvRelationStatus == null) {
        missingId = "tvRelationStatus";
        break missingIdCheck;
      }

      // The cast needs the layout's top view to be a ConstraintLayout; any other type fails with
      // ClassCastException instead of the missing-view exception.
      return new RowContactsBinding((ConstraintLayout) root, avContactAvatar, ctlTop, ivTrusted,
          ivVerified, llContacts, lnAcceptRequest, lnAddRequest, lnCancelRequest, lnRejectRequest,
          lnStatusRequest, rlRoot, tvAcceptRequest, tvAddRequest, tvAliasName, tvCancelRequest,
          tvRelationStatus);
    }
    // For example, with no view carrying iv_trusted, the first two lookups succeed and the third
    // sets missingId to "ivTrusted". The message is then "Missing required view with ID:
    // ivTrusted".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
