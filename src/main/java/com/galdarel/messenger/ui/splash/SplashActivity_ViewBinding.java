/*
 * Sets the ivLoadingIndicator field of SplashActivity from the iv_loading_indicator view and
 * clears it again on unbind.
 */
package com.galdarel.messenger.ui.splash;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {
  public SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // The field is left null instead of throwing if the view is absent.
    target.ivLoadingIndicator = Utils.findOptionalViewAsType(source, R.id.iv_loading_indicator, "field 'ivLoadingIndicator'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLoadingIndicator = null;
  }
}
