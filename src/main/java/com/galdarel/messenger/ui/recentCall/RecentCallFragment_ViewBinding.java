/*
 * Binds the fragment's call list RecyclerView to its rvRecentCall field by id and clears that
 * field again in unbind, which may run only once.
 */
package com.galdarel.messenger.ui.recentCall;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import butterknife.internal.Utils;

public class RecentCallFragment_ViewBinding implements Unbinder {
  public RecentCallFragment target;

  @UiThread
  public RecentCallFragment_ViewBinding(RecentCallFragment target, View source) {
    this.target = target;

    // Throws, naming the field, if the layout has no RecyclerView with this id.
    target.rvRecentCall = Utils.findRequiredViewAsType(source, R.id.rv_recent_call, "field 'rvRecentCall'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentCallFragment target = this.target;
    // A second unbind finds the target already nulled and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRecentCall = null;
  }
}
