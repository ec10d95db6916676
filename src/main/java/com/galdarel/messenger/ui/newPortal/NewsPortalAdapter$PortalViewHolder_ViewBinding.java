/*
 * Fills a PortalViewHolder's title, date and image fields from its item view, and clears them on
 * unbind. The adapter uses PortalViewHolder for the first, single, between and last layouts, so
 * each of those layouts must define all three ids.
 */
package com.galdarel.messenger.ui.newPortal;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.android.library.ui.ImageViewRoundedSelectable;
import com.galdarel.messenger.R;

import butterknife.internal.Utils;

public class NewsPortalAdapter$PortalViewHolder_ViewBinding implements Unbinder {
  public NewsPortalAdapter.PortalViewHolder target;

  @UiThread
  public NewsPortalAdapter$PortalViewHolder_ViewBinding(NewsPortalAdapter.PortalViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvFirstDate = Utils.findRequiredViewAsType(source, R.id.tv_first_date, "field 'tvFirstDate'", TextView.class);
    // The image must be an ImageViewRoundedSelectable, not just any ImageView, or the type check
    // throws.
    target.ivNewsPortal = Utils.findRequiredViewAsType(source, R.id.iv_news_portal, "field 'ivNewsPortal'", ImageViewRoundedSelectable.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsPortalAdapter.PortalViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields turns a repeated unbind into an IllegalStateException.
    this.target = null;

    target.tvTitle = null;
    target.tvFirstDate = null;
    target.ivNewsPortal = null;
  }
}
