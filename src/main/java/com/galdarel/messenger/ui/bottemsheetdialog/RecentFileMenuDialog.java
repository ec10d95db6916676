package com.galdarel.messenger.ui.bottemsheetdialog;

import android.content.Context;

import app.ui.bottomsheet.BindingBottomSheet;

/**
 * Abstract and created with the caller's context; only subclasses or this package call the constructor.
 */
public abstract class RecentFileMenuDialog extends BindingBottomSheet
{
    protected RecentFileMenuDialog(Context context)
    {
        super(context);
    }
}
