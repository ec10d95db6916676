/*
 * Binds the single title view of a SearchSectionHolder and clears it on unbind. The lookup is
 * optional and leaves the field null if tv_section is absent. A second unbind throws, because the
 * first one already cleared target.
 */
package com.galdarel.messenger.ui.conversation.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import butterknife.internal.Utils;

public class SearchConversationAdapter$SearchSectionHolder_ViewBinding implements Unbinder {
  public SearchConversationAdapter.SearchSectionHolder target;

  @UiThread
  public SearchConversationAdapter$SearchSectionHolder_ViewBinding(
      SearchConversationAdapter.SearchSectionHolder target, View source) {
    this.target = target;

    target.tvSection = Utils.findOptionalViewAsType(source, R.id.tv_section, "field 'tvSection'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchConversationAdapter.SearchSectionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSection = null;
  }
}
