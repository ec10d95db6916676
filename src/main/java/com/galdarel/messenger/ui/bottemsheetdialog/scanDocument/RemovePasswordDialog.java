/*
 * A BottomSheetDialog that also uses R.style.EditDocumentName; RemovePasswordBottomSheet creates
 * it in onCreateDialog and expands it.
 */
package com.galdarel.messenger.ui.bottemsheetdialog.scanDocument;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galdarel.messenger.R;

public final class RemovePasswordDialog extends BottomSheetDialog {
   public RemovePasswordDialog(Context context) {
      super(context, R.style.EditDocumentName);
   }
}
