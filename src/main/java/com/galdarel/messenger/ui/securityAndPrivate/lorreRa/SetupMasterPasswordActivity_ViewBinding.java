/*
 * Binds flContainer for SetupMasterPasswordActivity: the constructor finds fl_container in the
 * source view and assigns it, and unbind clears the field. The binding can be released once; a
 * second unbind throws IllegalStateException because target is already null.
 */
package com.galdarel.messenger.ui.securityAndPrivate.lorreRa;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;

public class SetupMasterPasswordActivity_ViewBinding implements Unbinder {
  public SetupMasterPasswordActivity target;

  @UiThread
  public SetupMasterPasswordActivity_ViewBinding(SetupMasterPasswordActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a FrameLayout.
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetupMasterPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContainer = null;
  }
}
