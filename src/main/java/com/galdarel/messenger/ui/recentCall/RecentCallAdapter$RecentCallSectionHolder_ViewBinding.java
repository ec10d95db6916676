/*
 * Fills the section row holder's single date label from its layout and clears it again on unbind;
 * a second unbind throws because the target reference is dropped on the first.
 */
package com.galdarel.messenger.ui.recentCall;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import butterknife.internal.Utils;

public class RecentCallAdapter$RecentCallSectionHolder_ViewBinding implements Unbinder {
  public RecentCallAdapter.RecentCallSectionHolder target;

  @UiThread
  public RecentCallAdapter$RecentCallSectionHolder_ViewBinding(RecentCallAdapter.RecentCallSectionHolder target,
      View source) {
    this.target = target;

    // The required lookup fails the bind when the layout has no such view, so a missing label
    // shows up when the holder is created, not on first use.
    target.tvSection = Utils.findRequiredViewAsType(source, R.id.tv_section, "field 'tvSection'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentCallAdapter.RecentCallSectionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSection = null;
  }
}
