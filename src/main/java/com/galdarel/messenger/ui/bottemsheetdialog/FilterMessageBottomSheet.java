package com.galdarel.messenger.ui.bottemsheetdialog;

import android.content.Context;

import app.ui.bottomsheet.BindingBottomSheet;

/**
 * The constructor is protected and passes the context on to BindingBottomSheet.
 */
public abstract class FilterMessageBottomSheet extends BindingBottomSheet {
    protected FilterMessageBottomSheet(Context context) {
        super(context);
    }
}
