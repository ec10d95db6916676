/*
 * Fills the activity's view fields from the inflated layout and wires two debounced click
 * handlers; unbind undoes this by clearing the fields and listeners. The back button calls
 * onBackPressed and, on tablets, replaces the exit animation with a slide out at the bottom. The
 * cancel-search label drops the query and reloads the list with the current type and filter.
 */
package com.galdarel.messenger.ui.morerecentfile;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.SearchView;

import app.ui.util.DeviceUtils;

public class MoreRecentFileActivity_ViewBinding implements Unbinder {
  public MoreRecentFileActivity target;

  public View backView;

  public View cancelSearchView;

  @UiThread
  public MoreRecentFileActivity_ViewBinding(final MoreRecentFileActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onBackClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
        if (DeviceUtils.isTablet(target))
          target.overridePendingTransition(0, R.anim.slide_out_bottom);
      }
    });
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rlHeader'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvRecentFile = Utils.findRequiredViewAsType(source, R.id.rv_recent_file, "field 'rvRecentFile'", RecyclerView.class);
    target.viewSearchFocus = Utils.findRequiredView(source, R.id.view_search_focus, "field 'viewSearchFocus'");
    target.svRecentFile = Utils.findRequiredViewAsType(source, R.id.sv_recent_file, "field 'svRecentFile'", SearchView.class);
    view = Utils.findRequiredView(source, R.id.tv_state_search, "field 'tvCancelSearch' and method 'onCancelSearchClick'");
    target.tvCancelSearch = Utils.castView(view, R.id.tv_state_search, "field 'tvCancelSearch'", TextView.class);
    cancelSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike onSearchButtonClick in the activity, this path leaves the header search state and
        // the focus overlay as they are.
        target.searchKey = "";
        target.svRecentFile.clearFocus();
        target.hideKeyboard();
        target.presenter.updateCount(target.type, target.filterMode);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreRecentFileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.rlContent = null;
    target.rlHeader = null;
    target.tvTitle = null;
    target.rvRecentFile = null;
    target.viewSearchFocus = null;
    target.svRecentFile = null;
    target.tvCancelSearch = null;

    backView.setOnClickListener(null);
    backView = null;
    cancelSearchView.setOnClickListener(null);
    cancelSearchView = null;
  }
}
