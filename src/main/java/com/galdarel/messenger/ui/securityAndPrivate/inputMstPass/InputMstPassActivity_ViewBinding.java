/*
 * Connects InputMstPassActivity to its layout with ButterKnife by finding fl_container in the
 * source view and storing it in the activity's field. unbind clears that field and drops the
 * target, so a second unbind fails.
 */
package com.galdarel.messenger.ui.securityAndPrivate.inputMstPass;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;

public class InputMstPassActivity_ViewBinding implements Unbinder {
  public InputMstPassActivity target;

  @UiThread
  public InputMstPassActivity_ViewBinding(InputMstPassActivity target, View source) {
    this.target = target;

    // Throws if fl_container is missing or is not a FrameLayout. The quoted field name appears in
    // that error.
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputMstPassActivity target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContainer = null;
  }
}
