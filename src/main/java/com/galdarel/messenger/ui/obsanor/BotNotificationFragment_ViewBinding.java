/*
 * Finds the bot notification screen's name, avatar, list and back views by id, and makes a click
 * on the back icon ask the host to refresh. unbind clears those fields and that listener. A
 * missing id fails with the description string passed to the lookup helper.
 */
package com.galdarel.messenger.ui.obsanor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;

public class BotNotificationFragment_ViewBinding implements Unbinder {
  public BotNotificationFragment target;

  public View ivBackView;

  @UiThread
  public BotNotificationFragment_ViewBinding(final BotNotificationFragment target, View source) {
    this.target = target;

    View view;
    target.tvConvName = Utils.findRequiredViewAsType(source, R.id.tv_conv_name, "field 'tvConvName'", TextView.class);
    target.vaConversation = Utils.findRequiredViewAsType(source, R.id.va_conv, "field 'vaConversation'", ViewAvatar.class);
    target.rvBot = Utils.findRequiredViewAsType(source, R.id.rv_bot_notification, "field 'rvBot'", RecyclerView.class);
    // The back icon needs both a field and a click handler, so it is found once and then cast
    // separately for the field.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onBackClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The back action does not close the fragment itself. It calls onRefresh only when the
        // host listener has been set.
        if (target.optionListener != null) target.optionListener.onRefresh();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BotNotificationFragment target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvConvName = null;
    target.vaConversation = null;
    target.rvBot = null;
    target.ivBack = null;

    // Removing the handler drops its reference to the target from the back view.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
