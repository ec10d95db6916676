/*
 * Connects InputPassCodeFragment to its layout in ButterKnife style: the constructor looks up the
 * PIN field, the step text and the back icon, and wires a debounced back click. unbind releases
 * them all.
 */
package com.galdarel.messenger.ui.securityAndPrivate.applock.inputpasscode;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.android.library.PinEntryEditText;
import com.galdarel.messenger.R;

import unbind.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class InputPassCodeFragment_ViewBinding implements Unbinder {
  public InputPassCodeFragment target;

  public View ivBackView;

  @UiThread
  public InputPassCodeFragment_ViewBinding(final InputPassCodeFragment target, View source) {
    this.target = target;

    View view;
    target.edtPassCode = Utils.findRequiredViewAsType(source, R.id.edt_passcode, "field 'edtPassCode'", PinEntryEditText.class);
    target.tvStep = Utils.findRequiredViewAsType(source, R.id.tv_step, "field 'tvStep'", TextView.class);
    // The view is kept in ivBackView so that unbind can remove its click listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onBackClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clicked) {
        target.requireActivity().onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputPassCodeFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPassCode = null;
    target.tvStep = null;
    target.ivBack = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
