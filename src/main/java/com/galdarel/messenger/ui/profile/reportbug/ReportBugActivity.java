/*
 * Hosts the bug report screen by inflating a layout with a single frame and placing a
 * ReportBugFragment in it. On tablets with AppConfig.enabled set, it returns RESULT_OK and backs
 * out at once without building any views.
 */
package com.galdarel.messenger.ui.profile.reportbug;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;

import app.pin.widget.AppConfig;
import app.ui.binding.ReportBugBinding;
import app.ui.util.DeviceUtils;

public class ReportBugActivity extends BaseActivity {

  public ReportBugBinding binding;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // The result is set before going back, so the caller gets RESULT_OK with an empty intent.
    if (DeviceUtils.isTablet(this) && AppConfig.enabled) {
      Intent returnIntent = new Intent();
      setResult(RESULT_OK, returnIntent);
      onBackPressed();
      // super.onCreate must still run on the early exit, because Android requires it before
      // onCreate returns.
      super.onCreate(savedInstanceState);
      return;
    }

    super.onCreate(savedInstanceState);

    View view = getLayoutInflater().inflate(R.layout.activity_report_bug, null, false);
    FrameLayout frame = view.findViewById(R.id.fl_root);
    if (frame == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("flRoot"));
    }
    // The root must be a LinearLayout, and the frame becomes the fragment container.
    binding = new ReportBugBinding((LinearLayout) view, frame);
    setContentView(binding.root);

    restoreStatusBarColor();

    ReportBugFragment fragment = new ReportBugFragment();
    fragment.setArguments(new Bundle());
    resetAndReplaceFragment(fragment, false, -1, -1, -1, -1);
  }

  @Override
  public void onBackPressed() {
    // The slide-out-right transition is set before the back navigation runs.
    overridePendingTransition(0, R.anim.slide_out_right);
    super.onBackPressed();
  }

  @Override
  public int getFragmentContainerId() {
    // binding is only set on the full onCreate path, so this must not be called after the tablet
    // early exit.
    return binding.frame.getId();
  }
}
