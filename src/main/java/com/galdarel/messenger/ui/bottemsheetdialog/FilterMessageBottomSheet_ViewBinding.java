/*
 * Binds the required RecyclerView with id rv_contact inside the source view for a
 * FilterMessageBottomSheet through Butter Knife's Utils, which names the field rvContact in its
 * error if the view is missing or has another type.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;

public class FilterMessageBottomSheet_ViewBinding implements Unbinder {
  public FilterMessageBottomSheet target;

  @UiThread
  public FilterMessageBottomSheet_ViewBinding(FilterMessageBottomSheet target, View source) {
    this.target = target;

    Utils.findRequiredViewAsType(source, R.id.rv_contact, "field 'rvContact'", RecyclerView.class);
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
