/*
 * Wires the master password fragment's header field and three tappable views, each through a
 * DebouncedClickListener. Back performs back navigation. The change row starts
 * ChangeMasterPwdActivity via changeMasterPassLauncher, and the off row starts InputPassActivity
 * with 1 via offMasterPassLauncher. unbind clears the field and the listeners.
 */
package com.galdarel.messenger.ui.securityAndPrivate.settingMasterPass;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.securityAndPrivate.changeMasterPass.ChangeMasterPwdActivity;
import com.galdarel.messenger.ui.securityAndPrivate.inputPass.InputPassActivity;

import unbind.click.DebouncedClickListener;
import butterknife.internal.Utils;

import app.ui.util.SettingsStore;

public class SettingMasterPasswordFragment_ViewBinding implements Unbinder {
  public SettingMasterPasswordFragment target;
  public View backButtonView;
  public View changeMasterPassView;
  public View offMasterPassView;

  @UiThread
  public SettingMasterPasswordFragment_ViewBinding(SettingMasterPasswordFragment target, View source) {
    this.target = target;
    // A required lookup throws when the id is absent, and the quoted text names the field in that
    // error.
    target.flHeader = Utils.findRequiredViewAsType(source, R.id.fl_header, "field 'flHeader'", FrameLayout.class);

    backButtonView = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClicked'");
    backButtonView.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.requireActivity().onBackPressed();
      }
    });
    changeMasterPassView = Utils.findRequiredView(source, R.id.ln_change_master_pass, "method 'onChangeMstPassClicked'");
    changeMasterPassView.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(android.view.View v) {
        Intent intent = ChangeMasterPwdActivity.newIntent(target.getContext());
        target.changeMasterPassLauncher.launch(intent);
        boolean isTablet = SettingsStore.isTablet(target.requireContext());
        // The transition is applied right after launching: it slides up from the bottom on tablets
        // and in from the right otherwise.
        target.requireActivity().overridePendingTransition(isTablet ? R.anim.slide_in_bottom : R.anim.slide_in_right, R.anim.nothing);
      }
    });

    offMasterPassView = Utils.findRequiredView(source, R.id.ln_off_master_pass, "method 'onOffMstPassClicked'");
    offMasterPassView.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(android.view.View v) {
        target.offMasterPassLauncher.launch(InputPassActivity.createIntent(target.getContext(), 1));
        // This row always slides in from the right, even on tablets.
        target.requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    SettingMasterPasswordFragment target = this.target;
    // Because target is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flHeader = null;

    // Listeners are removed so the views stop referencing the fragment after unbinding.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    changeMasterPassView.setOnClickListener(null);
    changeMasterPassView = null;
    offMasterPassView.setOnClickListener(null);
    offMasterPassView = null;
  }
}
