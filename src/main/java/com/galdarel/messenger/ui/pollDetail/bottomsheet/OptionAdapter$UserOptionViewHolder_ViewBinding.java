/*
 * Connects the avatar and alias views of a single-user row to a UserOptionViewHolder, then clears
 * them on unbind. The avatar field is filled from the va_contacts id, and the alias from
 * txt_alias.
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

public class OptionAdapter$UserOptionViewHolder_ViewBinding implements Unbinder {
  public OptionAdapter.UserOptionViewHolder target;

  @UiThread
  public OptionAdapter$UserOptionViewHolder_ViewBinding(OptionAdapter.UserOptionViewHolder target,
      View source) {
    this.target = target;

    // Both lookups throw if the id is absent or the view is of another type.
    target.vaAvatar = Utils.findRequiredViewAsType(source, R.id.va_contacts, "field 'vaAvatar'", ViewAvatar.class);
    target.tvAlias = Utils.findRequiredViewAsType(source, R.id.txt_alias, "field 'tvAlias'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OptionAdapter.UserOptionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vaAvatar = null;
    target.tvAlias = null;
  }
}
