package com.galdarel.messenger.ui.bottemsheetdialog;

import app.ui.bottomsheet.BindingBottomSheet;

/**
 * Abstract and created with a null context; only subclasses or this package call the constructor.
 */
public abstract class RecentFileMenuDialog extends BindingBottomSheet
{
    protected RecentFileMenuDialog()
    {
        super(null);
    }
}
