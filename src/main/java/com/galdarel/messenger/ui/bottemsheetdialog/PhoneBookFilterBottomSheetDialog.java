package com.galdarel.messenger.ui.bottemsheetdialog;

import app.ui.bottomsheet.BindingBottomSheet;

/**
 * Created with a null context; the constructor is protected, so only subclasses and this package
 * can create it.
 */
public abstract class PhoneBookFilterBottomSheetDialog extends BindingBottomSheet {

    protected PhoneBookFilterBottomSheetDialog() {
        super(null);
    }
}
