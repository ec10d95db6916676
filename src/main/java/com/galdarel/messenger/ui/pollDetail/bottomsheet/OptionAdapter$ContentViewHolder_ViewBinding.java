/*
 * Connects the four views of a poll option row to the fields of a ContentViewHolder and later lets
 * them go. The constructor finds each view by id in the inflated row and stores it in the holder.
 * unbind clears those fields and can run only once.
 */
package com.galdarel.messenger.ui.pollDetail.bottomsheet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;

public class OptionAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  public OptionAdapter.ContentViewHolder target;

  @UiThread
  public OptionAdapter$ContentViewHolder_ViewBinding(OptionAdapter.ContentViewHolder target,
      View source) {
    this.target = target;

    // If a required id is missing from the row, or its view has a different type, the lookup
    // throws an exception naming the field, so layout and holder must match.
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", ConstraintLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvUser = Utils.findRequiredViewAsType(source, R.id.rv_user, "field 'rvUser'", RecyclerView.class);
    target.ivChevron = Utils.findRequiredViewAsType(source, R.id.iv_chevron, "field 'ivChevron'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OptionAdapter.ContentViewHolder target = this.target;
    // Because target is set to null before the fields are cleared, a second unbind finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTitle = null;
    target.tvTitle = null;
    target.rvUser = null;
    target.ivChevron = null;
  }
}
