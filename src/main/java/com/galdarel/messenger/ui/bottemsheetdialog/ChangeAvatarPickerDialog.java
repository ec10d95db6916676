/*
 * Bottom sheet base class for changing an avatar, offering camera and gallery rows and a back
 * button. Subclasses supply onCameraPicked and onGalleryPicked, which the view binding calls on
 * row clicks before dismissing. Back only dismisses.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;

import com.galdarel.messenger.R;

import app.ui.bottomsheet.BindingBottomSheet;

public abstract class ChangeAvatarPickerDialog extends BindingBottomSheet {

  @BindView(R.id.ll_camera_picker)
  public LinearLayout llCameraPicker;

  @BindView(R.id.iv_back)
  public AppCompatImageView ivBack;

  public ChangeAvatarPickerDialog(Context context) {
    super(context);
    ivBack.setOnClickListener(v -> {
      dismiss();
    });
  }

  abstract public void onCameraPicked();

  abstract public void onGalleryPicked();

  @Override
  public int getLayoutRes() {
    return R.layout.bottomsheet_change_avatar_picker;
  }

  @Override
  public int getNavigationBarColorRes() {
    return R.color.header_color;
  }
}
