/*
 * Attaches the timer list field of its target to the view with that id in the source, and detaches
 * it on unbind.
 */
package com.galdarel.messenger.ui.customview.viewpicker.timer;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;

public class ViewTimer_ViewBinding implements Unbinder {
  public ViewTimer target;

  @UiThread
  public ViewTimer_ViewBinding(ViewTimer target, View source) {
    this.target = target;

    target.rvTimer = Utils.findRequiredViewAsType(source, R.id.rv_timer, "field 'rvTimer'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewTimer target = this.target;
    // A second unbind finds the target already null and fails instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTimer = null;
  }
}
