/*
 * Fills a VotingViewHolder's fields with the option row's views by id and clears them on unbind;
 * the holder's ButterKnife.bind call finds this type by its name.
 */
package com.galdarel.messenger.ui.customview.customVotingView;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import butterknife.internal.Utils;

public class VotingAdapter$VotingViewHolder_ViewBinding implements Unbinder {
  public VotingAdapter.VotingViewHolder target;

  @UiThread
  public VotingAdapter$VotingViewHolder_ViewBinding(VotingAdapter.VotingViewHolder target,
      View source) {
    this.target = target;

    // Every lookup here is required, so the row layout must contain each listed id with the listed
    // type.
    target.ivCheckSelected = Utils.findRequiredViewAsType(source, R.id.iv_check_selected, "field 'ivCheckSelected'", ImageView.class);
    target.tvNameOption = Utils.findRequiredViewAsType(source, R.id.tv_name_option, "field 'tvNameOption'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.pbOption = Utils.findRequiredViewAsType(source, R.id.pb_option, "field 'pbOption'", ProgressBar.class);
    // The percent container is looked up and type-checked like the others, so it must exist in the
    // layout, but it is held only in a local and the holder gets no field for it.
    LinearLayout llPercent;
    llPercent = Utils.findRequiredViewAsType(source, R.id.ll_percent, "field 'llPercent'", LinearLayout.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
    target.ivPercentSelected = Utils.findRequiredViewAsType(source, R.id.iv_percent_selected, "field 'ivPercentSelected'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VotingAdapter.VotingViewHolder target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCheckSelected = null;
    target.tvNameOption = null;
    target.tvCount = null;
    target.pbOption = null;
    target.tvPercent = null;
    target.ivPercentSelected = null;
  }
}
