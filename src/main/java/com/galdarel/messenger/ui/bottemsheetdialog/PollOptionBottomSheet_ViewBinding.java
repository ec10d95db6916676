/*
 * Binds the title and the three SettingItem rows of PollOptionBottomSheet into its fields, and
 * gives the close icon a debouncing handler that dismisses the sheet. The sheet sets the row
 * clicks itself, so only closeView is kept. unbind nulls the four fields, drops the close
 * listener, and throws if it is called a second time.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.SettingItem;

public class PollOptionBottomSheet_ViewBinding implements Unbinder {
  public PollOptionBottomSheet target;

  public View closeView;

  @UiThread
  public PollOptionBottomSheet_ViewBinding(final PollOptionBottomSheet target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException if the layout lacks the id or holds a different
    // view type there, so the layout must contain all four views.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.siPin = Utils.findRequiredViewAsType(source, R.id.si_pin, "field 'siPin'", SettingItem.class);
    target.siShare = Utils.findRequiredViewAsType(source, R.id.si_share, "field 'siShare'", SettingItem.class);
    target.siDetail = Utils.findRequiredViewAsType(source, R.id.si_detail, "field 'siDetail'", SettingItem.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismiss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PollOptionBottomSheet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.tvTitle = null;
    target.siPin = null;
    target.siShare = null;
    target.siDetail = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
