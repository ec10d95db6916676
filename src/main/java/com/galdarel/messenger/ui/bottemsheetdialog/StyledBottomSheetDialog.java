/*
 * A bottom sheet dialog themed with CustomBottomSheetStyle; EditNameCardBottomSheet.onCreateDialog
 * creates its dialog with it.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galdarel.messenger.R;

public final class StyledBottomSheetDialog extends BottomSheetDialog {

    public StyledBottomSheetDialog(Context context) {
        super(context, R.style.CustomBottomSheetStyle); // Áp dụng style ở đây
    }
}
