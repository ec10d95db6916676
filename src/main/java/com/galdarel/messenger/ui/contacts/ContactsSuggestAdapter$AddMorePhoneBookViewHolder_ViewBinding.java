/*
 * Looks up the show-all text and the root layout of a show-more row and stores them in the
 * holder's fields, and unbind sets both back to null. ButterKnife.bind in the holder's constructor
 * creates this object, so the fields are filled before any binding code reads them.
 */
package com.galdarel.messenger.ui.contacts;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import butterknife.internal.Utils;

public class ContactsSuggestAdapter$AddMorePhoneBookViewHolder_ViewBinding implements Unbinder {
  public ContactsSuggestAdapter.AddMorePhoneBookViewHolder target;

  @UiThread
  public ContactsSuggestAdapter$AddMorePhoneBookViewHolder_ViewBinding(
      ContactsSuggestAdapter.AddMorePhoneBookViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the inflated row or the view is of
    // another type, so the row layout must contain both views.
    target.tvShowAll = Utils.findRequiredViewAsType(source, R.id.tv_show_all, "field 'tvShowAll'", TextView.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsSuggestAdapter.AddMorePhoneBookViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShowAll = null;
    target.rlRoot = null;
  }
}
