/*
 * Fills the header holder's picture, title and published-time views from the row's view, and nulls
 * all three on unbind. All three lookups must succeed before bindPosition can set text on these
 * views or load the image into them.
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

public class NewsPortalDetailAdapter$PortalDetailHeaderViewHolder_ViewBinding implements Unbinder {
  public NewsPortalDetailAdapter.PortalDetailHeaderViewHolder target;

  @UiThread
  public NewsPortalDetailAdapter$PortalDetailHeaderViewHolder_ViewBinding(NewsPortalDetailAdapter.PortalDetailHeaderViewHolder target, View source) {
    this.target = target;

    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // tvPublished receives the formatted creation time and is resized together with tvTitle by the
    // holder's text scaling, so both must be TextViews.
    target.tvPublished = Utils.findRequiredViewAsType(source, R.id.tv_published, "field 'tvPublished'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsPortalDetailAdapter.PortalDetailHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;
    target.tvTitle = null;
    target.tvPublished = null;
  }
}
