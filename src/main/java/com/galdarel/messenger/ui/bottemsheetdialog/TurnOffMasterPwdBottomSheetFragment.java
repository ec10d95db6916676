/*
 * Declares an abstract bottom-sheet base whose protected constructor only passes the context on to
 * BindingBottomSheet.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.annotation.SuppressLint;
import android.content.Context;

import app.ui.bottomsheet.BindingBottomSheet;

@SuppressLint("ValidFragment")
public abstract class TurnOffMasterPwdBottomSheetFragment extends BindingBottomSheet {

  protected TurnOffMasterPwdBottomSheetFragment(Context context) {
    super(context);
  }
}
