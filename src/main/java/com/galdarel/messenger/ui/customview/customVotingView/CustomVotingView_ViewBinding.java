/*
 * Attaches CustomVotingView's list and two info lines by id and gives both info lines the same
 * debounced click handler. Either click passes the view's allOptions and selectedChoices to its
 * InfoCallback, read at click time so they reflect the latest setData, and does nothing when no
 * callback is set. unbind clears the fields and both listeners.
 */
package com.galdarel.messenger.ui.customview.customVotingView;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import unbind.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class CustomVotingView_ViewBinding implements Unbinder {
  public CustomVotingView target;

  /**
   * The info views are kept so unbind can remove their click listeners.
   */
  public View infoTopView;

  public View infoBottomView;

  @UiThread
  public CustomVotingView_ViewBinding(final CustomVotingView target, View source) {
    this.target = target;

    View view;
    target.rvVoting = Utils.findRequiredViewAsType(source, R.id.rv_voting, "field 'rvVoting'", RecyclerView.class);
    // The view is found once, cast to TextView for the field and also used as the click target.
    view = Utils.findRequiredView(source, R.id.tv_info_top, "field 'tvInfoTop' and method 'infoTopClick'");
    target.tvInfoTop = Utils.castView(view, R.id.tv_info_top, "field 'tvInfoTop'", TextView.class);
    infoTopView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clicked) {
        CustomVotingView.InfoCallback infoCallback = target.infoCallback;
        if (infoCallback != null) infoCallback.onInfoClick(target.allOptions, target.selectedChoices);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_info_bottom, "field 'tvInfoBottom' and method 'infoBottomClick'");
    target.tvInfoBottom = Utils.castView(view, R.id.tv_info_bottom, "field 'tvInfoBottom'", TextView.class);
    infoBottomView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clicked) {
        CustomVotingView.InfoCallback infoCallback = target.infoCallback;
        if (infoCallback != null) infoCallback.onInfoClick(target.allOptions, target.selectedChoices);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomVotingView target = this.target;
    // Calling unbind twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvVoting = null;
    target.tvInfoTop = null;
    target.tvInfoBottom = null;

    infoTopView.setOnClickListener(null);
    infoTopView = null;
    infoBottomView.setOnClickListener(null);
    infoBottomView = null;
  }
}
