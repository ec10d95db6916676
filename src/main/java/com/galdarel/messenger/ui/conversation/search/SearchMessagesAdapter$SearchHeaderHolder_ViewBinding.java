/*
 * Follows ButterKnife's binding shape for the header holder: the constructor records the target
 * and looks up the custom SearchView sv_conversation in the source.
 */
package com.galdarel.messenger.ui.conversation.search;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.SearchView;

public class SearchMessagesAdapter$SearchHeaderHolder_ViewBinding implements Unbinder {
  public SearchMessagesAdapter$SearchHeaderHolder target;

  @UiThread
  public SearchMessagesAdapter$SearchHeaderHolder_ViewBinding(
      SearchMessagesAdapter$SearchHeaderHolder target, View source) {
    this.target = target;

    // Throws if sv_conversation is missing or is not this SearchView type.
    SearchView svConversations = Utils.findRequiredViewAsType(source, R.id.sv_conversation, "field 'svConversations'", SearchView.class);
    throw new NullPointerException();
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
