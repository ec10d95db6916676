/*
 * Wires the three buttons of the contact-sync bottom sheet to click handlers, each debounced
 * through DebouncedClickListener. Each handler acts through the hosting MainActivity only when the
 * fragment's listener is set, and then dismisses the dialog whenever one exists. "Not repeat" and
 * "remind later" write sync states into the activity's contactSyncPrefs. "Sync now" either starts
 * syncing or first requests the contact permissions. unbind detaches all three click listeners.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.app.ActivityCompat;

import butterknife.Unbinder;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.main.MainActivity;

import unbind.click.DebouncedClickListener;
import butterknife.internal.Utils;

import app.ui.util.PermissionUtils;

public class SyncContactBottomSheetFragment_ViewBinding implements Unbinder {
  public SyncContactBottomSheetFragment target;

  public View tvNotRepeat;

  public View btnSync;

  public View tvRemind;

  @UiThread
  public SyncContactBottomSheetFragment_ViewBinding(final SyncContactBottomSheetFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_not_repeat, "method 'onDoNotRepeat'");
    tvNotRepeat = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        // The activity cast requires the fragment to be hosted by MainActivity. A fragment with no
        // listener skips the preference write but is still dismissed.
        if (target.listener != null) {
          ((MainActivity) target.requireActivity()).contactSyncPrefs.setSyncContactState(3);
        }
        if (target.getDialog() != null) {
          target.getDialog().dismiss();
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sync, "method 'onSyncNowContacts'");
    btnSync = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        if (target.listener != null) {
          MainActivity activity = (MainActivity) target.requireActivity();
          // Without the contact permissions no sync is started here. The request code 99 is what
          // the activity's permission-result callback will receive.
          if (PermissionUtils.hasPermissions(activity, PermissionUtils.CONTACT_PERMISSIONS)) {
            activity.startContactSync(2);
          } else {
            ActivityCompat.requestPermissions(activity, PermissionUtils.CONTACT_PERMISSIONS, 99);
          }
        }
        if (target.getDialog() != null) {
          target.getDialog().dismiss();
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_remind, "method 'onRemindLater'");
    tvRemind = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        if (target.listener != null) {
          MainActivity activity = (MainActivity) target.requireActivity();
          activity.contactSyncPrefs.setRemindLater(true);
          activity.contactSyncPrefs.setSyncContactState(2);
        }
        if (target.getDialog() != null) {
          target.getDialog().dismiss();
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvNotRepeat.setOnClickListener(null);
    tvNotRepeat = null;
    btnSync.setOnClickListener(null);
    btnSync = null;
    tvRemind.setOnClickListener(null);
    tvRemind = null;
  }
}
