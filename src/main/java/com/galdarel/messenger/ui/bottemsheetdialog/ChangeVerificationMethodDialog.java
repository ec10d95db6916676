/*
 * Sheet for choosing a verification method among phone (1), email (2) and authenticator (3),
 * reported to the subclass through onMethodSelected followed by dismiss. currentMethod 1 shows the
 * phone row and hides email, and any other value does the reverse. currentSetting disables one
 * row: 1 disables phone, 2 disables email, and 3 disables the authenticator while enabling the
 * other two. Other currentSetting values leave each row's enabled state at its default.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.SettingItem;

import app.ui.bottomsheet.BindingBottomSheet;

public abstract class ChangeVerificationMethodDialog extends BindingBottomSheet {

  @BindView(R.id.st_phone)
  public SettingItem stPhone;

  @BindView(R.id.st_email)
  public SettingItem stEmail;

  @BindView(R.id.st_google_authenticator)
  public SettingItem stGoogleAuthenticator;

  public ChangeVerificationMethodDialog(
    Context context,
    int currentMethod,
    int currentSetting
  ) {
    super(context);

    if (currentMethod == 1) {
      stEmail.setVisibility(View.GONE);
      stPhone.setVisibility(View.VISIBLE);
    } else {
      stPhone.setVisibility(View.GONE);
      stEmail.setVisibility(View.VISIBLE);
    }

    switch (currentSetting) {
      case 1:
        stPhone.setEnableItem(false);
        stGoogleAuthenticator.setEnableItem(true);
        break;
      case 2:
        stEmail.setEnableItem(false);
        stGoogleAuthenticator.setEnableItem(true);
        break;
      case 3:
        stPhone.setEnableItem(true);
        stEmail.setEnableItem(true);
        stGoogleAuthenticator.setEnableItem(false);
        break;
    }

    // Each row passes its fixed number to onMethodSelected before dismiss.
    stPhone.setOnItemClickListener(() -> {
      onMethodSelected(1);
      dismiss();
    });

    stEmail.setOnItemClickListener(() -> {
      onMethodSelected(2);
      dismiss();
    });

    stGoogleAuthenticator.setOnItemClickListener(() -> {
      onMethodSelected(3);
      dismiss();
    });
  }

  abstract public void onMethodSelected(int method);

  @Override
  public int getLayoutRes() {
    return R.layout.bottomsheet_change_verification_method;
  }

  @Override
  public int getNavigationBarColorRes() {
    return R.color.bg_dialog;
  }
}
