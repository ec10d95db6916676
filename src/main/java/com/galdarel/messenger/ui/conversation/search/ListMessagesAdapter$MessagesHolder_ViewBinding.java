/*
 * Fills a message-result holder's avatar, alias, content, time and divider fields from its row
 * view. unbind sets them to null and rejects a second call.
 */
package com.galdarel.messenger.ui.conversation.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;

public class ListMessagesAdapter$MessagesHolder_ViewBinding implements Unbinder {
  public ListMessagesAdapter.MessagesHolder target;

  @UiThread
  public ListMessagesAdapter$MessagesHolder_ViewBinding(ListMessagesAdapter.MessagesHolder target,
      View source) {
    this.target = target;

    // Each typed lookup throws if the id is missing or the view is not of the given class.
    target.avContacts = Utils.findRequiredViewAsType(source, R.id.av_contacts, "field 'avContacts'", ViewAvatar.class);
    target.tvAlias = Utils.findRequiredViewAsType(source, R.id.tv_alias, "field 'tvAlias'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_last_time, "field 'tvTime'", TextView.class);
    // An untyped lookup, because viewLine is a plain View.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ListMessagesAdapter.MessagesHolder target = this.target;
    // Setting target to null before clearing the fields is what makes a repeat unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avContacts = null;
    target.tvAlias = null;
    target.tvContent = null;
    target.tvTime = null;
    target.viewLine = null;
  }
}
