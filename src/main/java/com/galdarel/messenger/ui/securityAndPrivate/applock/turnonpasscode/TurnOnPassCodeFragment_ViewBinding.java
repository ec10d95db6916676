/*
 * Connects TurnOnPassCodeFragment's layout to its fields and click handling: it looks up the
 * header and wires the turn-on and back buttons with debounced listeners. On a tablet, the turn-on
 * button starts InputPasscodeActivity through the fragment's passCodeLauncher, so the result comes
 * back to that launcher's callback. On a phone, it empties the activity's back stack and then adds
 * InputPassCodeFragment. unbind undoes every reference and listener set here.
 */
package com.galdarel.messenger.ui.securityAndPrivate.applock.turnonpasscode;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.fragment.app.FragmentManager;

import butterknife.Unbinder;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.ui.securityAndPrivate.applock.inputpasscode.InputPassCodeFragment;
import com.galdarel.messenger.ui.securityAndPrivate.applock.inputpasscode.InputPasscodeActivity;

import unbind.click.DebouncedClickListener;
import butterknife.internal.Utils;

import app.ui.util.DeviceUtils;

public class TurnOnPassCodeFragment_ViewBinding implements Unbinder {
  /**
   * A non-null target marks a live binding; unbind sets it to null.
   */
  public TurnOnPassCodeFragment target;

  public View turnOnApplockView;

  public View backView;

  @UiThread
  public TurnOnPassCodeFragment_ViewBinding(final TurnOnPassCodeFragment target, View source) {
    this.target = target;

    View view;
    // Both required lookups throw if the layout lacks the id, so a missing view fails here rather
    // than later.
    target.flHeader = Utils.findRequiredViewAsType(source, R.id.fl_header, "field 'flHeader'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_turn_on_applock, "method 'clickInputPassCode'");
    turnOnApplockView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        if (DeviceUtils.isTablet(target.requireContext())) {
          Intent intent = InputPasscodeActivity.newIntent(target.requireContext(), 0);
          target.passCodeLauncher.launch(intent);
          // Called right after launch so the new activity slides in from the bottom while the
          // current one has no exit animation.
          target.requireActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
        } else {
          InputPassCodeFragment inputPassCodeFragment = InputPassCodeFragment.newInstance(0, false);
          BaseActivity activity = target.baseActivity;
          if (activity != null) {
            // Clear the whole back stack before showing the passcode screen
            activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // The activity's own tag list is cleared as well, keeping it in step with the emptied
            // fragment back stack.
            activity.backStackTags.clear();
            activity.addFragment(inputPassCodeFragment, true, R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_left, R.anim.slide_out_right);
          }
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        // The back arrow defers to the activity's normal back handling instead of popping a
        // fragment directly.
        target.requireActivity().onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TurnOnPassCodeFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flHeader = null;

    // The anonymous listeners capture target, so they are detached before the view references are
    // dropped.
    turnOnApplockView.setOnClickListener(null);
    turnOnApplockView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
