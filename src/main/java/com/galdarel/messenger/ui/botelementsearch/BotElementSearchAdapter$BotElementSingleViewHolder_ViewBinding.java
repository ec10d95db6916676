/*
 * Connects the text, avatar and priority-icon fields of a single-choice row holder to views found
 * by id in the row layout, and releases them again in unbind; unlike the multiple-choice binding
 * it has no checkbox field.
 */
package com.galdarel.messenger.ui.botelementsearch;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;

public class BotElementSearchAdapter$BotElementSingleViewHolder_ViewBinding implements Unbinder {
  public BotElementSearchAdapter.BotElementSingleViewHolder target;

  @UiThread
  public BotElementSearchAdapter$BotElementSingleViewHolder_ViewBinding(
      BotElementSearchAdapter.BotElementSingleViewHolder target, View source) {
    this.target = target;

    // The quoted field name is only used in the failure message when the id is absent from the
    // layout.
    target.tvContentElement = Utils.findRequiredViewAsType(source, R.id.tv_content_element, "field 'tvContentElement'", TextView.class);
    target.vaAssignee = Utils.findRequiredViewAsType(source, R.id.va_assignee, "field 'vaAssignee'", ViewAvatar.class);
    target.imgLvTask = Utils.findRequiredViewAsType(source, R.id.iv_level_task, "field 'imgLvTask'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BotElementSearchAdapter.BotElementSingleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes any later unbind call hit the null check
    // above and throw.
    this.target = null;

    target.tvContentElement = null;
    target.vaAssignee = null;
    target.imgLvTask = null;
  }
}
