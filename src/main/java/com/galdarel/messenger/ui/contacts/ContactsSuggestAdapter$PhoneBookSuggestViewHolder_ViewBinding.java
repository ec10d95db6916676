/*
 * Fills the seven view fields of a phone-book suggestion row from its inflated layout and clears
 * them again on unbind. ButterKnife.bind in the holder's constructor creates this object, so every
 * field is set before bindPosition reads it.
 */
package com.galdarel.messenger.ui.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;

import butterknife.internal.Utils;

public class ContactsSuggestAdapter$PhoneBookSuggestViewHolder_ViewBinding implements Unbinder {
  public ContactsSuggestAdapter.PhoneBookSuggestViewHolder target;

  @UiThread
  public ContactsSuggestAdapter$PhoneBookSuggestViewHolder_ViewBinding(
      ContactsSuggestAdapter.PhoneBookSuggestViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws when the holder is
    // created, so the inflated row must contain all seven views with exactly these types.
    target.avContactAvatar = Utils.findRequiredViewAsType(source, R.id.av_contact_avatar, "field 'avContactAvatar'", ViewAvatar.class);
    target.tvContactsName = Utils.findRequiredViewAsType(source, R.id.tv_contact_name, "field 'tvContactsName'", TextView.class);
    target.tvSignetName = Utils.findRequiredViewAsType(source, R.id.tv_signet_name, "field 'tvSignetName'", TextView.class);
    target.llAddRequest = Utils.findRequiredViewAsType(source, R.id.ln_add_request, "field 'llAddRequest'", LinearLayout.class);
    target.tvNew = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'tvNew'", TextView.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", ConstraintLayout.class);
    target.ivDismiss = Utils.findRequiredViewAsType(source, R.id.iv_dismiss, "field 'ivDismiss'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsSuggestAdapter.PhoneBookSuggestViewHolder target = this.target;
    // Clearing target first makes a repeated unbind fail with an exception; the view fields are
    // then nulled through the local copy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avContactAvatar = null;
    target.tvContactsName = null;
    target.tvSignetName = null;
    target.llAddRequest = null;
    target.tvNew = null;
    target.rlRoot = null;
    target.ivDismiss = null;
  }
}
