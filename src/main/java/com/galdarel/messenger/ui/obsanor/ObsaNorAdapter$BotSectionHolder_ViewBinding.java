package com.galdarel.messenger.ui.obsanor;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;

/**
 * Binds tvSection of BotSectionHolder; the lookup throws if the id is missing or the view is not a
 * TextView.
 */
public class ObsaNorAdapter$BotSectionHolder_ViewBinding
  implements Unbinder
{
  public ObsaNorAdapter.BotSectionHolder target;
  
  @UiThread
  public ObsaNorAdapter$BotSectionHolder_ViewBinding(ObsaNorAdapter.BotSectionHolder holder, View view)
  {
    this.target = holder;
    holder.tvSection = Utils.findRequiredViewAsType(view, R.id.tv_section, "field 'tvSection'", TextView.class);
  }
  
  @Override
  @CallSuper
  public void unbind() {
    ObsaNorAdapter.BotSectionHolder holder = this.target;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    
    this.target = null;
    holder.tvSection = null;
  }
}
