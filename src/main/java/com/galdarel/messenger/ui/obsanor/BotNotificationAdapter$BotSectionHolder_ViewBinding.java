/*
 * Links a section row's header text view to its holder field and releases it on unbind. The lookup
 * fails if the id is missing or is not a TextView. unbind throws on a second call, because the
 * first call nulls target.
 */
package com.galdarel.messenger.ui.obsanor;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;

public class BotNotificationAdapter$BotSectionHolder_ViewBinding
  implements Unbinder
{
  public BotNotificationAdapter.BotSectionHolder target;
  
  @UiThread
  public BotNotificationAdapter$BotSectionHolder_ViewBinding(BotNotificationAdapter.BotSectionHolder holder, View view)
  {
    this.target = holder;
    holder.tvSection = Utils.findRequiredViewAsType(view, R.id.tv_section, "field 'tvSection'", TextView.class);
  }
  
  @Override
  @CallSuper
  public void unbind() {
    BotNotificationAdapter.BotSectionHolder holder = this.target;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    
    // Cleared before the field so that any repeat call hits the check above.
    this.target = null;
    holder.tvSection = null;
  }
}
