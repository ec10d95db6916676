package com.galdarel.messenger.ui.bottemsheetdialog.scanDocument;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galdarel.messenger.R;

/**
 * Bottom sheet dialog themed with R.style.EditDocumentName.
 */
public final class StyledBottomSheetDialog extends BottomSheetDialog {

    public StyledBottomSheetDialog(Context context) {
        super(context, R.style.EditDocumentName);
    }

}
