/*
 * Binds the newest-post row's five views from an inflated item layout into a
 * NewestPortalViewHolder's fields, and clears them again on unbind. The constructor runs on the UI
 * thread after the layout is inflated, and unbind is meant to be called at most once per binding.
 */
package com.galdarel.messenger.ui.newPortal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;

import butterknife.internal.Utils;

public class NewsPortalAdapter$NewestPortalViewHolder_ViewBinding implements Unbinder {
  public NewsPortalAdapter.NewestPortalViewHolder target;

  @UiThread
  public NewsPortalAdapter$NewestPortalViewHolder_ViewBinding(
      NewsPortalAdapter.NewestPortalViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested type, so the
    // newest-post layout must contain all five views.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvFirstDate = Utils.findRequiredViewAsType(source, R.id.tv_first_date, "field 'tvFirstDate'", TextView.class);
    target.tvShortDsc = Utils.findRequiredViewAsType(source, R.id.tv_short_dsc, "field 'tvShortDsc'", TextView.class);
    target.ivNewsPortal = Utils.findRequiredViewAsType(source, R.id.iv_news_portal, "field 'ivNewsPortal'", ImageView.class);
    target.cpbUpdateApp = Utils.findRequiredViewAsType(source, R.id.cpb_update_app, "field 'cpbUpdateApp'", CustomPrimaryButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsPortalAdapter.NewestPortalViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind call fail at the null check above.
    this.target = null;

    target.tvTitle = null;
    target.tvFirstDate = null;
    target.tvShortDsc = null;
    target.ivNewsPortal = null;
    target.cpbUpdateApp = null;
  }
}
