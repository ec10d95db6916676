/*
 * Connects the avatar and alias views of a nested user row to a UserViewHolder, then clears them
 * on unbind. The avatar comes from va_contacts and the alias from txt_alias.
 */
package com.galdarel.messenger.ui.pollDetail.bottomsheet;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;

public class UserAdapter$UserViewHolder_ViewBinding implements Unbinder {
  public UserAdapter.UserViewHolder target;

  @UiThread
  public UserAdapter$UserViewHolder_ViewBinding(UserAdapter.UserViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row lacks the id or holds a view of another type.
    target.vaAvatar = Utils.findRequiredViewAsType(source, R.id.va_contacts, "field 'vaAvatar'", ViewAvatar.class);
    target.tvAlias = Utils.findRequiredViewAsType(source, R.id.txt_alias, "field 'tvAlias'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAdapter.UserViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vaAvatar = null;
    target.tvAlias = null;
  }
}
