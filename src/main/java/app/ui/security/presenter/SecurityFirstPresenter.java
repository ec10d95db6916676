/*
 * A success dialog whose confirm action only dismisses it; the fragment passed to the constructor
 * is not stored.
 */
package app.ui.security.presenter;

import android.content.Context;

import app.chat.base.SuccessDialog;
import com.galdarel.messenger.ui.securityAndPrivate.SecurityFragment;

public class SecurityFirstPresenter extends SuccessDialog {

  public SecurityFirstPresenter(SecurityFragment fragment, Context context) {
    super(context);
  }

  @Override
  public void onConfirm() {
    dismissDialog();
  }
}
