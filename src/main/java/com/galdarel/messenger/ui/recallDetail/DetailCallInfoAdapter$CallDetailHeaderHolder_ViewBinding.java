/*
 * Stores the section-header row's TextView in its holder's tvHeader field when constructed, and
 * clears that field on unbind.
 */
package com.galdarel.messenger.ui.recallDetail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import butterknife.internal.Utils;

public class DetailCallInfoAdapter$CallDetailHeaderHolder_ViewBinding implements Unbinder {
  public DetailCallInfoAdapter.CallDetailHeaderHolder target;

  @UiThread
  public DetailCallInfoAdapter$CallDetailHeaderHolder_ViewBinding(
      DetailCallInfoAdapter.CallDetailHeaderHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the row has no tv_section view or that view is not a
    // TextView, so a layout mismatch fails when the holder is created.
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_section, "field 'tvHeader'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailCallInfoAdapter.CallDetailHeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeader = null;
  }
}
