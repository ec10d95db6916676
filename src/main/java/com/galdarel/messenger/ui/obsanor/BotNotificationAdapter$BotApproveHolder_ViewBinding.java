/*
 * Binds the four views of an approve row to their holder fields by view id, and clears them again
 * on unbind. The constructor fails if any id is missing from the row or has the wrong view type.
 * unbind nulls the fields and works only once per binding.
 */
package com.galdarel.messenger.ui.obsanor;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;

public class BotNotificationAdapter$BotApproveHolder_ViewBinding
  implements Unbinder
{
  public BotNotificationAdapter.BotApproveHolder target;
  
  @UiThread
  public BotNotificationAdapter$BotApproveHolder_ViewBinding(BotNotificationAdapter.BotApproveHolder holder, View view)
  {
    // Kept so that unbind knows which holder to clear; null means this binding was already
    // cleared.
    this.target = holder;
    holder.vaUserApprove = Utils.findRequiredViewAsType(view, R.id.av_user, "field 'vaUserApprove'", ViewAvatar.class);
    holder.tvAlias = Utils.findRequiredViewAsType(view, R.id.tv_alias, "field 'tvAlias'", TextView.class);
    holder.tvContent = Utils.findRequiredViewAsType(view, R.id.txt_text_content, "field 'tvContent'", TextView.class);
    holder.btnApprove = Utils.findRequiredViewAsType(view, R.id.btn_approve, "field 'btnApprove'", TextView.class);
  }
  
  @Override
  @CallSuper
  public void unbind() {
    BotNotificationAdapter.BotApproveHolder holder = this.target;
    if (holder == null) {
      // A second unbind call ends here, because the first call set target to null.
      throw new IllegalStateException("Bindings already cleared.");
    }
    
    this.target = null;
    holder.vaUserApprove = null;
    holder.tvAlias = null;
    holder.tvContent = null;
    holder.btnApprove = null;
  }
}
