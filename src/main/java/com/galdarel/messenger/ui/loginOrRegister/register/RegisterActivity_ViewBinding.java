/*
 * Connects RegisterActivity to its layout: it fills the activity's title and progress-bar fields
 * and routes taps on the back icon, through a debounced listener, to handleBackNavigation, the
 * same path the system back key uses. unbind clears those fields and the listener, and can succeed
 * only once.
 */
package com.galdarel.messenger.ui.loginOrRegister.register;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import unbind.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class RegisterActivity_ViewBinding implements Unbinder {
  public RegisterActivity target;

  public View ivBackView;

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.tvRegisterTitle = Utils.findRequiredViewAsType(source, R.id.tv_register_title, "field 'tvRegisterTitle'", CustomTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // The back icon is required. The description string names the handler in the error message if
    // the view is missing.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View view) {
        target.handleBackNavigation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRegisterTitle = null;
    target.progressBar = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
