/*
 * Binds GalleryView's @BindView fields to views under a given root and later releases them.
 * ButterKnife.bind(this, view) in GalleryView reaches this class, whose constructor looks up each
 * id and assigns it. A view that is absent or of the wrong type causes an exception naming the
 * field. unbind clears the stored target and then every bound field, and can run only once.
 */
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

import butterknife.internal.Utils;

public class GalleryView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings are gone.
   */
  public GalleryView target;

  /**
   * Must run on the UI thread after the layout is inflated and before GalleryView reads any bound
   * field. GalleryView's initView relies on this ordering.
   */
  @UiThread
  public GalleryView_ViewBinding(GalleryView target, View source) {
    this.target = target;

    target.rvImagePicker = Utils.findRequiredViewAsType(source, R.id.rv_image_picker, "field 'rvImagePicker'", RecyclerView.class);
    target.ctHeader = Utils.findRequiredViewAsType(source, R.id.ctl_header, "field 'ctHeader'", ConstraintLayout.class);
    target.txtCancel = Utils.findRequiredViewAsType(source, R.id.txt_cancel, "field 'txtCancel'", TextView.class);
    target.rvFolder = Utils.findRequiredViewAsType(source, R.id.rv_folder, "field 'rvFolder'", RecyclerView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", ConstraintLayout.class);
    target.llShowFolder = Utils.findRequiredViewAsType(source, R.id.ll_show_folder, "field 'llShowFolder'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
    target.ivExpand = Utils.findRequiredViewAsType(source, R.id.img_expand, "field 'ivExpand'", ImageView.class);
    target.ctPermissionRequest = Utils.findRequiredViewAsType(source, R.id.ct_permission_request, "field 'ctPermissionRequest'", ConstraintLayout.class);
    target.ctContent = Utils.findRequiredViewAsType(source, R.id.ct_content, "field 'ctContent'", ConstraintLayout.class);
    target.btnAllowPermission = Utils.findRequiredViewAsType(source, R.id.btn_allow_permission, "field 'btnAllowPermission'", CustomTextView.class);
    // The import button is named btnImportImages but lives under id tv_import, as a
    // CustomTextView.
    target.btnImportImages = Utils.findRequiredViewAsType(source, R.id.tv_import, "field 'btnImportImages'", CustomTextView.class);
    target.tvErrorExceed = Utils.findRequiredViewAsType(source, R.id.tv_error_exceed, "field 'tvErrorExceed'", CustomTextView.class);
    target.llNewRequestPermissions = Utils.findRequiredViewAsType(source, R.id.ll_request_permission, "field 'llNewRequestPermissions'", LinearLayout.class);
    target.tvGoToSetting = Utils.findRequiredViewAsType(source, R.id.tv_allow_settings, "field 'tvGoToSetting'", CustomTextView.class);
    target.flEmptyHeader = Utils.findRequiredViewAsType(source, R.id.fl_empty_header, "field 'flEmptyHeader'", FrameLayout.class);
    // dividerView is the only field taken as a plain View, so any view type under that id passes.
    target.dividerView = Utils.findRequiredView(source, R.id.view, "field 'dividerView'");
  }

  /**
   * Reads and clears the target first, then nulls each field, so GalleryView stops referring to
   * the released views.
   */
  @Override
  @CallSuper
  public void unbind() {
    GalleryView target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
