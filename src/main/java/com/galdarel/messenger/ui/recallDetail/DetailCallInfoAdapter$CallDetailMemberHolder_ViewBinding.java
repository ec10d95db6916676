/*
 * Looks up the member row's root layout, avatar, alias text and verified badge by id and stores
 * them in the holder's fields; unbind clears the target reference and nulls the avatar, alias and
 * badge fields.
 */
package com.galdarel.messenger.ui.recallDetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;

import butterknife.internal.Utils;

public class DetailCallInfoAdapter$CallDetailMemberHolder_ViewBinding implements Unbinder {
  public DetailCallInfoAdapter.CallDetailMemberHolder target;

  @UiThread
  public DetailCallInfoAdapter$CallDetailMemberHolder_ViewBinding(
      DetailCallInfoAdapter.CallDetailMemberHolder target, View source) {
    this.target = target;

    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", ConstraintLayout.class);
    // ViewAvatar is the app's own view class, and the lookup checks that the view at
    // av_contact_avatar is of that type.
    target.avContactAvatar = Utils.findRequiredViewAsType(source, R.id.av_contact_avatar, "field 'avContactAvatar'", ViewAvatar.class);
    target.tvAliasName = Utils.findRequiredViewAsType(source, R.id.tv_alias_name, "field 'tvAliasName'", TextView.class);
    target.ivVerified = Utils.findRequiredViewAsType(source, R.id.iv_verified, "field 'ivVerified'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailCallInfoAdapter.CallDetailMemberHolder target = this.target;
    // Only the first unbind proceeds; later calls throw because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avContactAvatar = null;
    target.tvAliasName = null;
    target.ivVerified = null;
  }
}
