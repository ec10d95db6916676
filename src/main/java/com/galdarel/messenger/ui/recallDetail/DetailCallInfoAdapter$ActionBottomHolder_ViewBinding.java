/*
 * Connects the delete row's view to its holder: the constructor finds the delete view in the
 * inflated row and routes debounced clicks to the holder's onDeleteCallDetail, and unbind detaches
 * that listener and drops both references.
 */
package com.galdarel.messenger.ui.recallDetail;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import unbind.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class DetailCallInfoAdapter$ActionBottomHolder_ViewBinding implements Unbinder {
  public DetailCallInfoAdapter.ActionBottomHolder target;

  /**
   * Kept so that unbind can remove the click listener installed here.
   */
  public View deleteView;

  @UiThread
  public DetailCallInfoAdapter$ActionBottomHolder_ViewBinding(
      final DetailCallInfoAdapter.ActionBottomHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_delete_call_detail, "method 'onDeleteCallDetail'");
    deleteView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onDeleteCallDetail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Only the first unbind proceeds; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
