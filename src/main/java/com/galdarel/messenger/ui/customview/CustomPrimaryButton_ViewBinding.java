/*
 * Fills CustomPrimaryButton's three view fields by id from a source view, using optional lookups
 * so that a missing id leaves its field null instead of failing. unbind clears those fields and
 * can succeed only once per binding.
 */
package com.galdarel.messenger.ui.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import butterknife.internal.Utils;

public class CustomPrimaryButton_ViewBinding implements Unbinder {
  public CustomPrimaryButton target;

  @UiThread
  public CustomPrimaryButton_ViewBinding(CustomPrimaryButton target, View source) {
    this.target = target;

    target.tvButtonName = Utils.findOptionalViewAsType(source, R.id.tv_button_name, "field 'tvButtonName'", TextView.class);
    target.ivLoadingIcon = Utils.findOptionalViewAsType(source, R.id.iv_icon_loading, "field 'ivLoadingIcon'", ImageView.class);
    target.rlTextButton = Utils.findOptionalViewAsType(source, R.id.rl_text_button, "field 'rlTextButton'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomPrimaryButton target = this.target;
    // A second call finds target already nulled and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvButtonName = null;
    target.ivLoadingIcon = null;
    target.rlTextButton = null;
  }
}
