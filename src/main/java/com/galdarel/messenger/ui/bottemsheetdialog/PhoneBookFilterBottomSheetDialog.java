package com.galdarel.messenger.ui.bottemsheetdialog;

import android.content.Context;

import app.ui.bottomsheet.BindingBottomSheet;

/**
 * Created with the caller's context; the constructor is protected, so only subclasses and this package
 * can create it.
 */
public abstract class PhoneBookFilterBottomSheetDialog extends BindingBottomSheet {

    protected PhoneBookFilterBottomSheetDialog(Context context) {
        super(context);
    }
}
