/*
 * Binds the search header's views and connects the cancel label to the enclosing adapter's search
 * listener. The search view lookup is optional, but the cancel label is required, so a header
 * layout without tv_state_search makes the constructor throw. Clicks on the label are debounced
 * before they reach the adapter.
 */
package com.galdarel.messenger.ui.conversation.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.SearchView;

import unbind.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class SearchConversationAdapter$SearchHeaderHolder_ViewBinding implements Unbinder {
  public SearchConversationAdapter.SearchHeaderHolder target;

  /**
   * Kept so unbind can detach the click listener after the holder's own field has been nulled.
   */
  public View cancelSearchView;

  @UiThread
  public SearchConversationAdapter$SearchHeaderHolder_ViewBinding(
      final SearchConversationAdapter.SearchHeaderHolder target, View source) {
    this.target = target;

    target.svConversations = Utils.findOptionalViewAsType(source, R.id.sv_conversation, "field 'svConversations'", SearchView.class);
    View view = Utils.findRequiredView(source, R.id.tv_state_search, "field 'tvCancelSearch' and method 'onCancelSearchClicked'");
    target.tvCancelSearch = Utils.castView(view, R.id.tv_state_search, "field 'tvCancelSearch'", TextView.class);
    cancelSearchView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        // The listener is looked up on each click, so a searchListener assigned after binding is
        // still reached, and a null one is skipped.
        if (target.getAdapter().searchListener != null) {
          target.getAdapter().searchListener.onCancelSearch();
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchConversationAdapter.SearchHeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svConversations = null;
    target.tvCancelSearch = null;

    cancelSearchView.setOnClickListener(null);
    cancelSearchView = null;
  }
}
