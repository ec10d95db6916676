/*
 * Inflates the row_group_accept_content layout and binds its views by ID into an immutable holder.
 * inflate attaches the root to a parent when asked, then looks up eleven views in a fixed order
 * and throws as soon as one is absent. Only when all eleven are found does it call the
 * constructor, which stores the views this class exposes in final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class GroupAcceptContentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView aliasNameText;

  @NonNull
  public final CustomTextView relationStatusText;

  @NonNull
  public final ViewAvatar avatar;

  @NonNull
  public final LinearLayout acceptLayout;

  @NonNull
  public final LinearLayout rejectLayout;

  /**
   * acceptButton and rejectButton are stored as acceptLayout and rejectLayout.
   */
  public GroupAcceptContentBinding(@NonNull ConstraintLayout rootView, @NonNull ViewAvatar avatar,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView icon,
      @NonNull LinearLayout listLayout, @NonNull LinearLayout acceptButton,
      @NonNull LinearLayout rejectButton, @NonNull LinearLayout statusLayout,
      @NonNull ConstraintLayout pageLayout, @NonNull CustomTextView messageText,
      @NonNull CustomTextView aliasNameText, @NonNull CustomTextView relationStatusText) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.acceptLayout = acceptButton;
    this.rejectLayout = rejectButton;
    this.aliasNameText = aliasNameText;
    this.relationStatusText = relationStatusText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns a complete binding or throws NullPointerException, never null. When attachToParent is
   * true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static GroupAcceptContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout params for that
    // parent without adding the view; attaching happens separately below.
    View root = inflater.inflate(R.layout.row_group_accept_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Each lookup records its view's name first, so the first missing view is reported.
    String missingId;
    // This is a labeled block: each break skips the return and falls through to the throw,
    // carrying the name last written to missingId.
    missingId: {
      missingId = "avContactAvatar";
      ViewAvatar avatar = root.findViewById(R.id.av_contact_avatar);
      if (avatar == null) {
        break missingId;
      }

      // For example, if the layout has no R.id.ctl_top, missingId is already "ctlTop" when the
      // break runs, the later lookups are skipped, and the message reads "Missing required view
      // with ID: ctlTop".
      missingId = "ctlTop";
      ConstraintLayout contentLayout = root.findViewById(R.id.ctl_top);
      if (contentLayout == null) {
        break missingId;
      }

      missingId = "ivVerified";
      ImageView icon = root.findViewById(R.id.iv_verified);
      if (icon == null) {
        break missingId;
      }

      missingId = "llContacts";
      LinearLayout listLayout = root.findViewById(R.id.ll_contacts);
      if (listLayout == null) {
        break missingId;
      }

      missingId = "lnAcceptRequest";
      LinearLayout acceptButton = root.findViewById(R.id.ln_accept_request);
      if (acceptButton == null) {
        break missingId;
      }

      missingId = "lnRejectRequest";
      LinearLayout rejectButton = root.findViewById(R.id.ln_reject_request);
      if (rejectButton == null) {
        break missingId;
      }

      missingId = "lnStatusRequest";
      LinearLayout statusLayout = root.findViewById(R.id.ln_status_request);
      if (statusLayout == null) {
        break missingId;
      }

      missingId = "rlRoot";
      ConstraintLayout pageLayout = root.findViewById(R.id.rl_root);
      if (pageLayout == null) {
        break missingId;
      }

      missingId = "tvAcceptRequest";
      CustomTextView messageText = root.findViewById(R.id.tv_accept_request);
      if (messageText == null) {
        break missingId;
      }

      missingId = "tvAliasName";
      CustomTextView aliasNameText = root.findViewById(R.id.tv_alias_name);
      if (aliasNameText == null) {
        break missingId;
      }

      missingId = "tvRelationStatus";
      CustomTextView relationStatusText = root.findViewById(R.id.tv_relation_status);
      if (relationStatusText == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; any other root type fails
      // here with ClassCastException after every lookup has passed.
      return new GroupAcceptContentBinding((ConstraintLayout) root, avatar, contentLayout, icon,
          listLayout, acceptButton, rejectButton, statusLayout, pageLayout, messageText,
          aliasNameText, relationStatusText);
    }
    // This is reached only through a break, so missingId names the view whose lookup returned
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
