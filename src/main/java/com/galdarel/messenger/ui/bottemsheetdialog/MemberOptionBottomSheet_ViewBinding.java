/*
 * Binds the ten view fields of MemberOptionBottomSheet in the ButterKnife style. Each view is
 * looked up as a required view of the expected type. No listeners are attached here, because the
 * sheet's constructor does that itself. unbind clears every field and works only once.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;

public class MemberOptionBottomSheet_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. Null means the binding is already released.
   */
  public MemberOptionBottomSheet target;

  @UiThread
  public MemberOptionBottomSheet_ViewBinding(MemberOptionBottomSheet target, View source) {
    this.target = target;

    // Lookups throw when an id is missing or its view has another type, so the layout must contain
    // all ten ids.
    target.vaAvatar = Utils.findRequiredViewAsType(source, R.id.va_contacts, "field 'vaAvatar'", ViewAvatar.class);
    target.tvAlias = Utils.findRequiredViewAsType(source, R.id.tv_alias, "field 'tvAlias'", TextView.class);
    target.tvDemoteAdmin = Utils.findRequiredViewAsType(source, R.id.demote_admin, "field 'tvDemoteAdmin'", TextView.class);
    target.tvPromoteAdmin = Utils.findRequiredViewAsType(source, R.id.tv_promote_admin, "field 'tvPromoteAdmin'", TextView.class);
    target.tvProfile = Utils.findRequiredViewAsType(source, R.id.tv_profile, "field 'tvProfile'", TextView.class);
    target.tvKick = Utils.findRequiredViewAsType(source, R.id.tv_kick, "field 'tvKick'", TextView.class);
    target.ivAddMember = Utils.findRequiredViewAsType(source, R.id.iv_add_member, "field 'ivAddMember'", ImageView.class);
    target.ivCall = Utils.findRequiredViewAsType(source, R.id.iv_call, "field 'ivCall'", ImageView.class);
    target.ivChat = Utils.findRequiredViewAsType(source, R.id.iv_chat, "field 'ivChat'", ImageView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberOptionBottomSheet target = this.target;
    // A repeated unbind is rejected before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vaAvatar = null;
    target.tvAlias = null;
    target.tvDemoteAdmin = null;
    target.tvPromoteAdmin = null;
    target.tvProfile = null;
    target.tvKick = null;
    target.ivAddMember = null;
    target.ivCall = null;
    target.ivChat = null;
    target.ivClose = null;
  }
}
