/*
 * Fills the vaUser, tvAlias, tvSipId and viewLine fields of a mention row holder from its item
 * view, each lookup throwing if its id is absent, and clears them again in unbind.
 */
package com.galdarel.messenger.ui.chat.item.mention;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;

public class MentionAdapter$UserMentionHolder_ViewBinding implements Unbinder {
  public MentionAdapter.UserMentionHolder target;

  @UiThread
  public MentionAdapter$UserMentionHolder_ViewBinding(MentionAdapter.UserMentionHolder target,
      View source) {
    this.target = target;

    target.vaUser = Utils.findRequiredViewAsType(source, R.id.va_user, "field 'vaUser'", ViewAvatar.class);
    target.tvAlias = Utils.findRequiredViewAsType(source, R.id.tv_alias, "field 'tvAlias'", TextView.class);
    target.tvSipId = Utils.findRequiredViewAsType(source, R.id.tv_sip_id, "field 'tvSipId'", TextView.class);
    // The divider is looked up without a type check and kept as a plain View.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MentionAdapter.UserMentionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A holder unbinds once; clearing target first makes a repeat call throw.
    this.target = null;

    target.vaUser = null;
    target.tvAlias = null;
    target.tvSipId = null;
    target.viewLine = null;
  }
}
