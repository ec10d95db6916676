/*
 * A success dialog whose confirm action dismisses it and then resets the shared
 * AppState.maxRetries counter to zero. The fragment argument is not stored.
 */
package app.ui.security.presenter;

import android.content.Context;

import app.chat.base.SuccessDialog;
import app.util.AppState;
import com.galdarel.messenger.ui.securityAndPrivate.SecurityFragment;

public class SecurityThirdPresenter extends SuccessDialog {

  public SecurityThirdPresenter(SecurityFragment fragment, Context context) {
    super(context);
  }

  @Override
  public void onConfirm() {
    dismissDialog();
    // This is a static field, so the reset is seen by any other code that reads
    // AppState.maxRetries.
    AppState.maxRetries = 0;
  }
}
