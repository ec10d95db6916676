/*
 * Looks up the image row's picture and caption views in the row's view, stores them on the image
 * holder, and clears them again on unbind.
 */
package com.galdarel.messenger.ui.newPortal.torreVoDetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import butterknife.internal.Utils;

public class NewsPortalDetailAdapter$PortalDetailContentImageViewHolder_ViewBinding implements Unbinder {
  public NewsPortalDetailAdapter.PortalDetailContentImageViewHolder target;

  @UiThread
  public NewsPortalDetailAdapter$PortalDetailContentImageViewHolder_ViewBinding(NewsPortalDetailAdapter.PortalDetailContentImageViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout has no view with that id or it has the wrong type, so a
    // layout mismatch fails when the holder is built rather than later in bindPosition.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsPortalDetailAdapter.PortalDetailContentImageViewHolder target = this.target;
    // A second unbind finds target already null and throws here, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;
    target.tvDescription = null;
  }
}
