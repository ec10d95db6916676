/*
 * Connects the two filter tabs of the poll detail header row to a HeaderViewHolder by looking each
 * one up by id in the inflated view. unbind clears both fields and the stored target, and can be
 * called only once.
 */
package com.galdarel.messenger.ui.pollDetail.bottomsheet;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.tagView.ItemHeaderTabFilter;

public class OptionAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  public OptionAdapter.HeaderViewHolder target;

  @UiThread
  public OptionAdapter$HeaderViewHolder_ViewBinding(OptionAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.filterVoted = Utils.findRequiredViewAsType(source, R.id.filter_voted, "field 'filterVoted'", ItemHeaderTabFilter.class);
    target.filterNotVotedYet = Utils.findRequiredViewAsType(source, R.id.filter_not_voted_yet, "field 'filterNotVotedYet'", ItemHeaderTabFilter.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OptionAdapter.HeaderViewHolder target = this.target;
    // A repeated unbind reaches this check with target already null and fails instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterVoted = null;
    target.filterNotVotedYet = null;
  }
}
