/*
 * Finds the empty-state row's two containers and its search message view within the root view and
 * assigns them to the holder, then releases them again on unbind. Unbind may run once; the target
 * is dropped first, so any later call throws.
 */
package com.galdarel.messenger.ui.contactPicker;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import butterknife.internal.Utils;

public class ContactPickerAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
  public ContactPickerAdapter.EmptyViewHolder target;

  @UiThread
  public ContactPickerAdapter$EmptyViewHolder_ViewBinding(ContactPickerAdapter.EmptyViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or holds another view type there.
    target.llEmptyList = Utils.findRequiredViewAsType(source, R.id.ll_empty_list, "field 'llEmptyList'", LinearLayout.class);
    target.llSearchEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_search_empty_view, "field 'llSearchEmptyView'", LinearLayout.class);
    target.tvSearchEmpty = Utils.findRequiredViewAsType(source, R.id.tv_search_empty, "field 'tvSearchEmpty'", TextView.class);
  }


  @Override
  @CallSuper
  public void unbind() {
    ContactPickerAdapter.EmptyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llEmptyList = null;
    target.llSearchEmptyView = null;
    target.tvSearchEmpty = null;
  }
}
