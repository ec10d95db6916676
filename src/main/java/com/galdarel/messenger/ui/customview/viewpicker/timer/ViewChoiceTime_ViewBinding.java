/*
 * Connects a chip's container and label fields to the views with matching ids in the inflated
 * source, and clears them again on unbind.
 */
package com.galdarel.messenger.ui.customview.viewpicker.timer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;

public class ViewChoiceTime_ViewBinding implements Unbinder {
  public ViewChoiceTime target;

  @UiThread
  public ViewChoiceTime_ViewBinding(ViewChoiceTime target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type, naming the field in the message.
    target.llDay = Utils.findRequiredViewAsType(source, R.id.ll_day, "field 'llDay'", LinearLayout.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewChoiceTime target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llDay = null;
    target.tvDay = null;
  }
}
