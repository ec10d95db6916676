/*
 * Connects CustomTabItem's bound fields to views found by id in the inflated row; ButterKnife.bind
 * in that class finds this type by its name and calls the constructor, and unbind clears the
 * fields again.
 */
package com.galdarel.messenger.ui.customview.customTabItem;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import butterknife.internal.Utils;

public class CustomTabItem_ViewBinding implements Unbinder {
  public CustomTabItem target;

  @UiThread
  public CustomTabItem_ViewBinding(CustomTabItem target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.vLineTabItem = Utils.findRequiredView(source, R.id.v_line_tab_item, "field 'vLineTabItem'");
    target.tvCountValue = Utils.findRequiredViewAsType(source, R.id.tv_count_value, "field 'tvCountValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomTabItem target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.vLineTabItem = null;
    target.tvCountValue = null;
  }
}
