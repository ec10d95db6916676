/*
 * Follows ButterKnife's binding shape for the message result holder: the constructor records the
 * target and looks up av_conversation in the source view.
 */
package com.galdarel.messenger.ui.conversation.search;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;

public class SearchMessagesAdapter$SearchMessagesHolder_ViewBinding implements Unbinder {
  public SearchMessagesAdapter$SearchMessagesHolder target;

  @UiThread
  public SearchMessagesAdapter$SearchMessagesHolder_ViewBinding(
      SearchMessagesAdapter$SearchMessagesHolder target, View source) {
    this.target = target;

    // Throws if av_conversation is absent or is not a ViewAvatar.
    ViewAvatar avConversation = Utils.findRequiredViewAsType(source, R.id.av_conversation, "field 'avConversation'", ViewAvatar.class);
    throw new NullPointerException();
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
