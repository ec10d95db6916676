/*
 * Wires the empty-list row holder to its layout: the constructor looks up three required views
 * under the given root and stores them in the holder's fields, and unbind clears those fields
 * again. Binding must happen before the holder touches the views; unbind can run only once,
 * because it drops its reference to the holder.
 */
package com.galdarel.messenger.ui.recentCall;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import butterknife.internal.Utils;

public class RecentCallAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
  public RecentCallAdapter.EmptyViewHolder target;

  @UiThread
  public RecentCallAdapter$EmptyViewHolder_ViewBinding(RecentCallAdapter.EmptyViewHolder target,
      View source) {
    this.target = target;

    target.llEmptyList = Utils.findRequiredViewAsType(source, R.id.ll_content_empty, "field 'llEmptyList'", LinearLayout.class);
    target.llSearchEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_search_empty_view, "field 'llSearchEmptyView'", LinearLayout.class);
    target.tvSearchEmpty = Utils.findRequiredViewAsType(source, R.id.tv_search_empty, "field 'tvSearchEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentCallAdapter.EmptyViewHolder target = this.target;
    // A second unbind finds the target already nulled and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llEmptyList = null;
    target.llSearchEmptyView = null;
    target.tvSearchEmpty = null;
  }
}
