/*
 * Follows ButterKnife's binding shape for the empty-view holder: the constructor records the
 * target and looks up the required view ll_content_empty in the source.
 */
package com.galdarel.messenger.ui.conversation.search;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;

public class SearchMessagesAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
  public SearchMessagesAdapter$EmptyViewHolder target;

  @UiThread
  public SearchMessagesAdapter$EmptyViewHolder_ViewBinding(
      SearchMessagesAdapter$EmptyViewHolder target, View source) {
    this.target = target;

    // Throws if ll_content_empty is absent or is not a LinearLayout; the message names
    // llEmptyList.
    LinearLayout llEmptyList = Utils.findRequiredViewAsType(source, R.id.ll_content_empty, "field 'llEmptyList'", LinearLayout.class);
    throw new NullPointerException();
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
