/*
 * Fills the option row holder's text field and clear icon from its item view, throwing if either
 * id is missing, and nulls both on unbind, which may run only once.
 */
package com.galdarel.messenger.ui.dralaRo;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import butterknife.internal.Utils;

public class PollAdapter$DataInputViewHolder_ViewBinding implements Unbinder {
  public PollAdapter.DataInputViewHolder target;

  @UiThread
  public PollAdapter$DataInputViewHolder_ViewBinding(PollAdapter.DataInputViewHolder target,
      View source) {
    this.target = target;

    // Runs from the holder constructor through ButterKnife.bind, so both fields are set before any
    // bindPosition.
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PollAdapter.DataInputViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtContent = null;
    target.ivCancel = null;
  }
}
