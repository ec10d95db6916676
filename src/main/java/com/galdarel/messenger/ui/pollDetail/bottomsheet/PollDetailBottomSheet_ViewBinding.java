/*
 * Connects the bottom sheet's list, its two filter tabs and its container to their fields, and
 * wires the close icon so that it dismisses the sheet. unbind clears those fields, detaches the
 * close listener and can run only once.
 */
package com.galdarel.messenger.ui.pollDetail.bottomsheet;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.tagView.ItemHeaderTabFilter;

public class PollDetailBottomSheet_ViewBinding implements Unbinder {
  public PollDetailBottomSheet target;

  /**
   * A reference to the close view is kept so that unbind can remove its click listener.
   */
  public View closeView;

  @UiThread
  public PollDetailBottomSheet_ViewBinding(final PollDetailBottomSheet target, View source) {
    this.target = target;

    View view;
    target.rvVotingUser = Utils.findRequiredViewAsType(source, R.id.rv_voting_user, "field 'rvVotingUser'", RecyclerView.class);
    target.filterVoted = Utils.findRequiredViewAsType(source, R.id.filter_voted, "field 'filterVoted'", ItemHeaderTabFilter.class);
    target.filterNotVotedYet = Utils.findRequiredViewAsType(source, R.id.filter_not_voted_yet, "field 'filterNotVotedYet'", ItemHeaderTabFilter.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    // iv_close is required; a missing view throws during construction.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseClick'");
    closeView = view;
    // The debouncing listener ignores rapid repeat taps, so a burst of taps calls dismiss once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismiss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PollDetailBottomSheet target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvVotingUser = null;
    target.filterVoted = null;
    target.filterNotVotedYet = null;
    target.llContainer = null;

    // The listener is removed before the reference is dropped, so the view no longer calls into
    // the dismissed sheet.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
