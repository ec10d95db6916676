package com.galdarel.messenger.ui.newPortal.torreVoDetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import butterknife.internal.Utils;

/**
 * Looks up the header row's image, title and published-time views when constructed. unbind nulls
 * all three fields.
 */
public class TorreVoDetailAdapter$PortalDetailHeaderViewHolder_ViewBinding implements Unbinder {
  public TorreVoDetailAdapter.PortalDetailHeaderViewHolder target;

  @UiThread
  public TorreVoDetailAdapter$PortalDetailHeaderViewHolder_ViewBinding(TorreVoDetailAdapter.PortalDetailHeaderViewHolder target, View source) {
    this.target = target;

    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPublished = Utils.findRequiredViewAsType(source, R.id.tv_published, "field 'tvPublished'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TorreVoDetailAdapter.PortalDetailHeaderViewHolder target = this.target;
    // Repeated unbind calls throw here, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;
    target.tvTitle = null;
    target.tvPublished = null;
  }
}
