/*
 * Abstract BindingBottomSheet subclass that adds only a protected constructor passing the context
 * up; layout and behaviour come from subclasses.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.annotation.SuppressLint;
import android.content.Context;

import app.ui.bottomsheet.BindingBottomSheet;

@SuppressLint("ValidFragment")
public abstract class ConfirmPassBottomSheetFragment extends BindingBottomSheet {

    protected ConfirmPassBottomSheetFragment(Context context) {
        super(context);
    }
}
