/*
 * Binds ChangeAvatarPickerDialog's views and turns clicks on the camera and gallery rows into
 * calls to the dialog's abstract onCameraPicked and onGalleryPicked. Each call is followed by
 * dismiss, so a subclass's handler runs while the sheet is still showing. The back button is only
 * looked up here, because the dialog's own constructor sets its listener. Both row views are kept
 * in fields so unbind can clear their listeners.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;

public class ChangeAvatarPickerDialog_ViewBinding implements Unbinder {
  public ChangeAvatarPickerDialog target;

  public View viewCameraPicker;

  public View viewGalleryPicker;

  @UiThread
  public ChangeAvatarPickerDialog_ViewBinding(ChangeAvatarPickerDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_camera_picker, "field 'llCameraPicker' and method 'onCameraPickerClicked'");
    target.llCameraPicker = Utils.castView(view, R.id.ll_camera_picker, "field 'llCameraPicker'", LinearLayout.class);
    viewCameraPicker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCameraPicked();
        target.dismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_gallery_picker, "field 'llGalleryPicker' and method 'onGalleryPickerClicked'");
    // The gallery row is cast only to check its type; the dialog has no field for it.
    Utils.castView(view, R.id.ll_gallery_picker, "field 'llGalleryPicker'", LinearLayout.class);
    viewGalleryPicker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGalleryPicked();
        target.dismiss();
      }
    });
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeAvatarPickerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;

    viewCameraPicker.setOnClickListener(null);
    viewCameraPicker = null;
    viewGalleryPicker.setOnClickListener(null);
    viewGalleryPicker = null;
  }
}
