/*
 * Connects the detail screen's views. It stores the list and the settings text view on the
 * activity, requires a title view and a share view to exist, and sets click handlers on the
 * settings and back views. unbind, allowed once, nulls the stored fields and removes both
 * handlers.
 */
package com.galdarel.messenger.ui.newPortal.torreVoDetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.newsportal.detail.NewsDetailProgressCallback;

public class TorreVoDetailActivity_ViewBinding implements Unbinder {
  public TorreVoDetailActivity target;

  @UiThread
  public TorreVoDetailActivity_ViewBinding(TorreVoDetailActivity target, View source) {
    this.target = target;

    target.rvNewsPortalDetail = Utils.findRequiredViewAsType(source, R.id.rv_news_portal_detail, "field 'rvNewsPortalDetail'", RecyclerView.class);
    // Required views that are looked up but not kept.
    Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    View view;
    // One lookup serves both the field and the click handler, so the view is found once and then
    // cast to a TextView.
    view = Utils.findRequiredView(source, R.id.iv_setting_view, "field 'ivSettingText' and method 'onSettingViewClicked'");
    target.ivSettingText = Utils.castView(view, R.id.iv_setting_view, "field 'ivSettingText'", TextView.class);
    settingView = view;
    // DebouncingOnClickListener drops clicks that come too close together; each accepted tap
    // builds a new NewsDetailProgressCallback from the activity and the settings text view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        new NewsDetailProgressCallback(target, target, target.ivSettingText);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Reuses onBackPressed, so the back view sets the push result and plays the slide-out
        // exactly like the system back action.
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TorreVoDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvNewsPortalDetail = null;
    target.ivSettingText = null;

    // Listeners are removed through the kept view references, since only these two views carry
    // handlers set by this binding.
    settingView.setOnClickListener(null);
    settingView = null;
    backView.setOnClickListener(null);
    backView = null;
  }

  /**
   * Kept only so unbind can remove the click listeners set in the constructor.
   */
  public View settingView;
  public View backView;
}
