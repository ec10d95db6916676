package com.galdarel.messenger.ui.bottemsheetdialog;

import app.ui.bottomsheet.BindingBottomSheet;

/**
 * The constructor is protected and passes null to BindingBottomSheet.
 */
public abstract class FilterMessageBottomSheet extends BindingBottomSheet {
    protected FilterMessageBottomSheet() {
        super(null);
    }
}
