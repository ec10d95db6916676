/*
 * Assigns ViewIConWithTitle's two view fields by looking up their ids in a source view, and clears
 * them again on unbind. Each lookup is a required one, so a missing id or a wrong view type fails
 * during construction.
 */
package com.galdarel.messenger.ui.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import butterknife.internal.Utils;

public class ViewIConWithTitle_ViewBinding implements Unbinder {
  public ViewIConWithTitle target;

  @UiThread
  public ViewIConWithTitle_ViewBinding(ViewIConWithTitle target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvTitleIcon = Utils.findRequiredViewAsType(source, R.id.tv_title_icon, "field 'tvTitleIcon'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewIConWithTitle target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvTitleIcon = null;
  }
}
