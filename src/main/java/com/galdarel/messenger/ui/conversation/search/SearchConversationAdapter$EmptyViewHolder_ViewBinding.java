/*
 * Looks up the three empty-state views of an EmptyViewHolder in its item view, stores them in the
 * holder's fields, and clears them again on unbind. Each lookup is optional, so a layout without
 * one of these ids leaves that field null instead of failing.
 */
package com.galdarel.messenger.ui.conversation.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import butterknife.internal.Utils;

public class SearchConversationAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
  public SearchConversationAdapter.EmptyViewHolder target;

  @UiThread
  public SearchConversationAdapter$EmptyViewHolder_ViewBinding(
      SearchConversationAdapter.EmptyViewHolder target, View source) {
    this.target = target;

    target.llEmptyList = Utils.findOptionalViewAsType(source, R.id.ll_content_empty, "field 'llEmptyList'", LinearLayout.class);
    target.llSearchEmptyView = Utils.findOptionalViewAsType(source, R.id.ll_search_empty_view, "field 'llSearchEmptyView'", LinearLayout.class);
    target.tvSearchEmpty = Utils.findOptionalViewAsType(source, R.id.tv_search_empty, "field 'tvSearchEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchConversationAdapter.EmptyViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llEmptyList = null;
    target.llSearchEmptyView = null;
    target.tvSearchEmpty = null;
  }
}
