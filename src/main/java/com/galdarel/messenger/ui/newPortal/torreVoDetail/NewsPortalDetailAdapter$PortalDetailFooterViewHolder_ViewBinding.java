/*
 * Finds the update button in the footer row and stores it on the footer holder, then nulls that
 * field again on unbind.
 */
package com.galdarel.messenger.ui.newPortal.torreVoDetail;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;

import butterknife.internal.Utils;

public class NewsPortalDetailAdapter$PortalDetailFooterViewHolder_ViewBinding implements Unbinder {
  public NewsPortalDetailAdapter.PortalDetailFooterViewHolder target;

  @UiThread
  public NewsPortalDetailAdapter$PortalDetailFooterViewHolder_ViewBinding(NewsPortalDetailAdapter.PortalDetailFooterViewHolder target, View source) {
    this.target = target;

    target.cpbUpdateApp = Utils.findRequiredViewAsType(source, R.id.cpb_update_app, "field 'cpbUpdateApp'", CustomPrimaryButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsPortalDetailAdapter.PortalDetailFooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the field makes any later unbind call hit the check above and
    // throw instead of running a second time.
    this.target = null;

    target.cpbUpdateApp = null;
  }
}
