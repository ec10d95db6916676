/*
 * Inflates row_group_member, checks each required child by id in a fixed sequence and returns a
 * binding that keeps the root ConstraintLayout and several children in final fields. A labelled
 * block records the field name before every lookup. The first null breaks out to a
 * NullPointerException naming that field, so a binding exists only when every lookup succeeds.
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

public final class RowGroupMemberBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ViewAvatar avContactPicker;

  @NonNull
  public final AppCompatImageView ivYellowStart;

  @NonNull
  public final LinearLayout llOwnerHeader;

  @NonNull
  public final CustomTextView tvAliasName;

  @NonNull
  public final CustomTextView tvInvitedBy;

  @NonNull
  public final CustomTextView tvOwner;

  /**
   * Parameter order matches the sequence of lookups in inflate, which passes the views
   * positionally.
   */
  public RowGroupMemberBinding(@NonNull ConstraintLayout root, @NonNull ViewAvatar avContactPicker,
      @NonNull AppCompatImageView ivBlackStart, @NonNull AppCompatImageView ivYellowStart,
      @NonNull LinearLayout llOwnerHeader, @NonNull CustomTextView tvAdmin,
      @NonNull CustomTextView tvAliasName, @NonNull CustomTextView tvInvitedBy,
      @NonNull CustomTextView tvOwner) {
    this.root = root;
    this.avContactPicker = avContactPicker;
    this.ivYellowStart = ivYellowStart;
    this.llOwnerHeader = llOwnerHeader;
    this.tvAliasName = tvAliasName;
    this.tvInvitedBy = tvInvitedBy;
    this.tvOwner = tvOwner;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the inflated ConstraintLayout that inflate cast from the layout's top view.
    return root;
  }

  @NonNull
  public static RowGroupMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the manual addView below does the attaching, while parent still
    // shapes the layout params.
    View view = inflater.inflate(R.layout.row_group_member, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    // Name of the view being looked up; reported if it is missing
    String missingId;
    // A break jumps past the return to the throw below, carrying whatever name missingId was last
    // given.
    missingId: {
      missingId = "avContactPicker";
      ViewAvatar avContactPicker = view.findViewById(R.id.av_contact_picker);
      if (avContactPicker == null) {
        break missingId;
      }

      // ivBlackStart and tvAdmin are checked like the others, so a layout without iv_black_start
      // or tv_admin makes inflate throw.
      missingId = "ivBlackStart";
      AppCompatImageView ivBlackStart = view.findViewById(R.id.iv_black_start);
      if (ivBlackStart == null) {
        break missingId;
      }

      missingId = "ivYellowStart";
      AppCompatImageView ivYellowStart = view.findViewById(R.id.iv_yellow_start);
      if (ivYellowStart == null) {
        break missingId;
      }

      missingId = "llOwnerHeader";
      LinearLayout llOwnerHeader = view.findViewById(R.id.ll_owner_header);
      if (llOwnerHeader == null) {
        break missingId;
      }

      missingId = "tvAdmin";
      CustomTextView tvAdmin = view.findViewById(R.id.tv_admin);
      if (tvAdmin == null) {
        break missingId;
      }

      missingId = "tvAliasName";
      CustomTextView tvAliasName = view.findViewById(R.id.tv_alias_name);
      if (tvAliasName == null) {
        break missingId;
      }

      missingId = "tvInvitedBy";
      CustomTextView tvInvitedBy = view.findViewById(R.id.tv_invited_by);
      if (tvInvitedBy == null) {
        break missingId;
      }

      missingId = "tvOwner";
      CustomTextView tvOwner = view.findViewById(R.id.tv_owner);
      if (tvOwner == null) {
        break missingId;
      }

      // The top element of row_group_member must be a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new RowGroupMemberBinding((ConstraintLayout) view, avContactPicker, ivBlackStart,
          ivYellowStart, llOwnerHeader, tvAdmin, tvAliasName, tvInvitedBy, tvOwner);
    }
    // For example, a layout lacking tv_owner yields "Missing required view with ID: tvOwner".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
