/*
 * Inflates row_single_message and binds a message row made of an avatar, a verified icon, three
 * CustomTextViews and a plain View under a ConstraintLayout root. inflate checks seven ids in turn
 * and throws a NullPointerException naming the first one missing; otherwise it hands the views to
 * the constructor. Most children are also exposed under shorter alias names that share the same
 * objects, and root is the same view as rootView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class RowSingleMessageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ViewAvatar avAvatar;

  @NonNull
  public final AppCompatImageView ivVerified;

  @NonNull
  public final CustomTextView tvAlias;

  @NonNull
  public final CustomTextView tvContentSearch;

  @NonNull
  public final CustomTextView tvTimeSendMessage;

  @NonNull
  public final View viewLine;

  /** Other names callers use for the views above. */
  @NonNull
  public final CustomTextView alias, contentSearch, timeSendMessage;
  @NonNull
  public final ViewAvatar avatar;
  @NonNull
  public final AppCompatImageView verifiedIcon;

  /** Other names callers use for the views above. */
  @NonNull
  public final View line;

  /**
   * tvAlias, tvContentSearch and tvTimeSendMessage share the CustomTextView type. Swapping them in
   * a direct call compiles but puts each text in the wrong place.
   */
  public RowSingleMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewAvatar avAvatar, @NonNull AppCompatImageView ivVerified,
      @NonNull ConstraintLayout llContent, @NonNull CustomTextView tvAlias,
      @NonNull CustomTextView tvContentSearch, @NonNull CustomTextView tvTimeSendMessage,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.root = rootView;
    this.avAvatar = avAvatar;
    this.ivVerified = ivVerified;
    this.tvAlias = tvAlias;
    this.tvContentSearch = tvContentSearch;
    this.tvTimeSendMessage = tvTimeSendMessage;
    this.viewLine = viewLine;
    // Each alias takes the same parameter as its primary field, so alias and tvAlias, or line and
    // viewLine, are one object under two names.
    this.alias = tvAlias;
    this.avatar = avAvatar;
    this.contentSearch = tvContentSearch;
    this.timeSendMessage = tvTimeSendMessage;
    this.verifiedIcon = ivVerified;
    this.line = viewLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSingleMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the returned view is the row itself, and parent only shapes
    // its layout params.
    View root = inflater.inflate(R.layout.row_single_message, parent, false);
    // If attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Each required child is looked up in turn; the first one missing is named in the exception.
    String missingName;
    // Breaking out of this labeled block skips the return and reaches the throw, with missingName
    // holding the name of the failed lookup.
    missingId: {
      missingName = "avAvatar";
      ViewAvatar avAvatar = (ViewAvatar) root.findViewById(R.id.av_avatar);
      if (avAvatar == null) {
        break missingId;
      }

      missingName = "ivVerified";
      AppCompatImageView ivVerified = (AppCompatImageView) root.findViewById(R.id.iv_verified);
      if (ivVerified == null) {
        break missingId;
      }

      missingName = "llContent";
      ConstraintLayout llContent = (ConstraintLayout) root.findViewById(R.id.ll_content);
      if (llContent == null) {
        break missingId;
      }

      missingName = "tvAlias";
      CustomTextView tvAlias = (CustomTextView) root.findViewById(R.id.tv_alias);
      if (tvAlias == null) {
        break missingId;
      }

      missingName = "tvContentSearch";
      CustomTextView tvContentSearch = (CustomTextView) root.findViewById(R.id.tv_content_search);
      if (tvContentSearch == null) {
        break missingId;
      }

      missingName = "tvTimeSendMessage";
      CustomTextView tvTimeSendMessage =
          (CustomTextView) root.findViewById(R.id.tv_time_send_message);
      if (tvTimeSendMessage == null) {
        break missingId;
      }

      missingName = "viewLine";
      // viewLine is kept as a plain View, so this lookup needs no cast and accepts any widget type
      // under view_line.
      View viewLine = root.findViewById(R.id.view_line);
      if (viewLine == null) {
        break missingId;
      }

      // root is cast to ConstraintLayout, so the top element of row_single_message must be one.
      return new RowSingleMessageBinding((ConstraintLayout) root, avAvatar, ivVerified,
          llContent, tvAlias, tvContentSearch, tvTimeSendMessage, viewLine);
    }
    // For example, if tv_alias is missing, the three lookups before it succeed, missingName is
    // "tvAlias", and the exception names it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
