/*
 * Connects the header holder's two filter tabs. Each tab view is found, cast to CustomTabItem and
 * stored in the holder, then given a click listener that forwards to the holder's filter method.
 * The raw views are also kept in this object's own fields, so unbind can detach their listeners
 * after clearing the holder's fields.
 */
package com.galdarel.messenger.ui.recentCall;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.customTabItem.CustomTabItem;

import unbind.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class RecentCallAdapter$RecentCallHeaderHolder_ViewBinding implements Unbinder {
  public RecentCallAdapter.RecentCallHeaderHolder target;

  /**
   * Kept only so unbind can remove the listener; the holder's field is cleared separately.
   */
  public View tabAllCallView;

  public View tabMissCallView;

  @UiThread
  public RecentCallAdapter$RecentCallHeaderHolder_ViewBinding(RecentCallAdapter.RecentCallHeaderHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tab_all_call, "field 'tabAllCall' and method 'onFilterAllClicked'");
    target.tabAllCall = Utils.castView(view, R.id.tab_all_call, "field 'tabAllCall'", CustomTabItem.class);
    tabAllCallView = view;
    // Clicks reach the holder only through onDebouncedClick, and the view argument is ignored.
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onFilterAllClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_miss_call, "field 'tabMissCall' and method 'onFilterMissCallClicked'");
    target.tabMissCall = Utils.castView(view, R.id.tab_miss_call, "field 'tabMissCall'", CustomTabItem.class);
    tabMissCallView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onFilterMissCallClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentCallAdapter.RecentCallHeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabAllCall = null;
    target.tabMissCall = null;

    // Listeners are removed before the view references are dropped, since these fields are the
    // only handle this object keeps on the tab views.
    tabAllCallView.setOnClickListener(null);
    tabAllCallView = null;
    tabMissCallView.setOnClickListener(null);
    tabMissCallView = null;
  }
}
