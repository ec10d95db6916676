/*
 * Offers a bottom sheet for silencing notifications and reports the user's choice through
 * OnTurnOffListener.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galdarel.messenger.R;

import app.ui.bottomsheet.BindingBottomSheet;

public class TurnOffNotificationBottomSheet extends BindingBottomSheet {
  public OnTurnOffListener listener;
  public boolean optionChosen = false;

  public TurnOffNotificationBottomSheet(@NonNull Context context) {
    super(context);
  }

  @Override
  public int getLayoutRes() {
    return R.layout.bottomsheet_turn_off_notification;
  }

  @Override public int getNavigationBarColorRes() {
    return R.color.bg_dialog;
  }

  /**
   * The option handlers set optionChosen before they dismiss. As a result, onCancel fires here
   * only when the sheet is dismissed without any handler having run, so the listener never
   * receives both a choice and a cancel.
   */
  @Override public void dismiss() {
    if (!optionChosen && listener != null)
      listener.onCancel();
    super.dismiss();
  }

  public interface OnTurnOffListener {
    public void onTurnOff(long duration);

    public void onCancel();
  }
}
