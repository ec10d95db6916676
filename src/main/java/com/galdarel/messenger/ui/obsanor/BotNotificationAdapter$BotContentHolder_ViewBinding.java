/*
 * Links a content row's text view to its holder field and releases it on unbind. The lookup fails
 * if the id is missing or is not a TextView. unbind throws on a second call, because the first
 * call nulls target.
 */
package com.galdarel.messenger.ui.obsanor;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;

public class BotNotificationAdapter$BotContentHolder_ViewBinding
  implements Unbinder
{
  public BotNotificationAdapter.BotContentHolder target;
  
  @UiThread
  public BotNotificationAdapter$BotContentHolder_ViewBinding(BotNotificationAdapter.BotContentHolder holder, View view)
  {
    this.target = holder;
    holder.tvContent = Utils.findRequiredViewAsType(view, R.id.txt_text_content, "field 'tvContent'", TextView.class);
  }
  
  @Override
  @CallSuper
  public void unbind() {
    BotNotificationAdapter.BotContentHolder holder = this.target;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    
    // Cleared before the field so that any repeat call hits the check above.
    this.target = null;
    holder.tvContent = null;
  }
}
