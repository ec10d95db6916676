package com.galdarel.messenger.ui.customview.viewpicker.gallery;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import unbind.click.c_2;

/**
 * Binds the GalleryView view fields from the inflated fragment_bottom_gallery view and clears them
 * in unbind. Each id must exist in that view with the stated class.
 */
public class GalleryView_ViewBinding implements Unbinder {
  public GalleryView target;

  /**
   * Must run on the UI thread, after the view holding these ids has been inflated.
   */
  @UiThread
  public GalleryView_ViewBinding(GalleryView target, View source) {
    this.target = target;

    target.rvImagePicker = c_2.b(source, R.id.rv_image_picker, "field 'rvImagePicker'", RecyclerView.class);
    target.ctHeader = c_2.b(source, R.id.ctl_header, "field 'ctHeader'", ConstraintLayout.class);
    target.txtCancel = c_2.b(source, R.id.txt_cancel, "field 'txtCancel'", TextView.class);
    target.rvFolder = c_2.b(source, R.id.rv_folder, "field 'rvFolder'", RecyclerView.class);
    target.llTitle = c_2.b(source, R.id.ll_title, "field 'llTitle'", ConstraintLayout.class);
    target.llShowFolder = c_2.b(source, R.id.ll_show_folder, "field 'llShowFolder'", LinearLayout.class);
    target.tvTitle = c_2.b(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
    target.ivExpand = c_2.b(source, R.id.img_expand, "field 'ivExpand'", ImageView.class);
    target.ctPermissionRequest = c_2.b(source, R.id.ct_permission_request, "field 'ctPermissionRequest'", ConstraintLayout.class);
    target.ctContent = c_2.b(source, R.id.ct_content, "field 'ctContent'", ConstraintLayout.class);
    target.btnAllowPermission = c_2.b(source, R.id.btn_allow_permission, "field 'btnAllowPermission'", CustomTextView.class);
    // The id and field names differ here, and again for dividerView bound to R.id.view, so
    // renaming either means editing this line.
    target.btnImportImages = c_2.b(source, R.id.tv_import, "field 'btnImportImages'", CustomTextView.class);
    target.tvErrorExceed = c_2.b(source, R.id.tv_error_exceed, "field 'tvErrorExceed'", CustomTextView.class);
    target.llNewRequestPermissions = c_2.b(source, R.id.ll_request_permission, "field 'llNewRequestPermissions'", LinearLayout.class);
    target.tvGoToSetting = c_2.b(source, R.id.tv_allow_settings, "field 'tvGoToSetting'", CustomTextView.class);
    target.flEmptyHeader = c_2.b(source, R.id.fl_empty_header, "field 'flEmptyHeader'", FrameLayout.class);
    target.dividerView = c_2.a(source, R.id.view, "field 'dividerView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing the target first makes a second unbind call always throw IllegalStateException.
    GalleryView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, all listed GalleryView fields are null, and GalleryView must not use them.
    target.rvImagePicker = null;
    target.ctHeader = null;
    target.txtCancel = null;
    target.rvFolder = null;
    target.llTitle = null;
    target.llShowFolder = null;
    target.tvTitle = null;
    target.ivExpand = null;
    target.ctPermissionRequest = null;
    target.ctContent = null;
    target.btnAllowPermission = null;
    target.btnImportImages = null;
    target.tvErrorExceed = null;
    target.llNewRequestPermissions = null;
    target.tvGoToSetting = null;
    target.flEmptyHeader = null;
    target.dividerView = null;
  }
}
