/*
 * BottomSheetDialog that fixes its theme: the one-argument constructor applies EditDocumentName,
 * the two-argument one CustomBottomSheetStyle.
 */
package com.galdarel.messenger.ui.bottemsheetdialog.scanDocument;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galdarel.messenger.R;

public final class StyledBottomSheetDialog extends BottomSheetDialog {

    /**
     * CreateDocumentPasswordBottomSheet builds its dialog with this constructor.
     */
    public StyledBottomSheetDialog(Context context) {
        super(context, R.style.EditDocumentName);
    }

    public StyledBottomSheetDialog(@NonNull Context context, boolean customBottomSheetStyle) {
        super(context, R.style.CustomBottomSheetStyle);
    }
}
