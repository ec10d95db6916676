/*
 * Binds the loading indicator field to the image view with that id in the source and clears it on
 * unbind. A second unbind throws because the target is nulled first.
 */
package com.galdarel.messenger.ui.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;

public class FeedBackLoadingDialog_ViewBinding implements Unbinder {
  public FeedBackLoadingDialog target;

  @UiThread
  public FeedBackLoadingDialog_ViewBinding(FeedBackLoadingDialog target, View source) {
    this.target = target;

    // Fails at once if the id is missing or the view is not an ImageView.
    target.ivLoadingIndicator = Utils.findRequiredViewAsType(source, R.id.iv_loading_indicator, "field 'ivLoadingIndicator'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackLoadingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLoadingIndicator = null;
  }
}
