/*
 * Wires the flContainer field of SelvoVelActivity to the fl_container view and clears it again on
 * unbind.
 */
package com.galdarel.messenger.ui.securityAndPrivate.selvoVel;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import butterknife.internal.Utils;

/**
 * Sets and clears the bound FrameLayout on SelvoVelActivity.
 */
public class SelvoVelActivity_ViewBinding implements Unbinder {
  public SelvoVelActivity target;

  @UiThread
  public SelvoVelActivity_ViewBinding(SelvoVelActivity target, View source) {
    this.target = target;

    // The optional lookup leaves the field null instead of failing when the layout has no
    // fl_container.
    target.flContainer = Utils.findOptionalViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelvoVelActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContainer = null;
  }
}
