/*
 * Connects the search activity's views to its click handling. It fills the loading indicator field
 * and attaches debounced clicks to the close icon and the done button. unbind clears the target
 * and both listeners, and it may run only once.
 */
package com.galdarel.messenger.ui.botelementsearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;

import java.util.ArrayList;
import java.util.List;

public class BotElementSearchActivity_ViewBinding implements Unbinder {
  public BotElementSearchActivity target;

  public View viewClose;

  public View viewDone;

  @UiThread
  public BotElementSearchActivity_ViewBinding(final BotElementSearchActivity target, View source) {
    this.target = target;

    View view;
    target.ivLoadingIndicator = Utils.findRequiredViewAsType(source, R.id.iv_loading_indicator, "field 'ivLoadingIndicator'", ImageView.class);
    // The close icon only finishes the activity, so no result is set and the caller gets Android's
    // default cancelled result.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClickClose'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finish();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_done_bot, "method 'onDoneClick'");
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The selected list is copied, so later changes to the presenter's list do not reach the
        // result.
        BotElementSearchActivity activity = target;
        List selectedElements = activity.presenter.selectedElements;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("result_bot_list_element", new ArrayList<>(selectedElements));
        // Uses the same key as onItemClick, so single-pick and multi-pick results both carry the
        // position under one name.
        bundle.putInt("result_bot_view_position", activity.inputViewPosition);
        intent.putExtras(bundle);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
    viewDone.setOnClickListener(null);
    viewDone = null;
  }
}
