/*
 * Follows ButterKnife's binding shape for the section holder: the constructor records the target
 * and looks up the TextView tv_section in the source.
 */
package com.galdarel.messenger.ui.conversation.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;

public class SearchMessagesAdapter$SearchSectionHolder_ViewBinding implements Unbinder {
  public SearchMessagesAdapter$SearchSectionHolder target;

  @UiThread
  public SearchMessagesAdapter$SearchSectionHolder_ViewBinding(
      SearchMessagesAdapter$SearchSectionHolder target, View source) {
    this.target = target;

    // Throws if tv_section is absent or is not a TextView.
    TextView tvSection = Utils.findRequiredViewAsType(source, R.id.tv_section, "field 'tvSection'", TextView.class);
    throw new NullPointerException();
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
