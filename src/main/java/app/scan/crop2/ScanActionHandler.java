/*
 * Confirmation dialog that closes the scanner on confirm and does nothing on cancel. On confirm it
 * checks the activity's launch arguments. In edit-document mode it runs EditDocumentExitCoroutine
 * on the view model's scope with the IO dispatcher; otherwise it runs the temp-file deletion
 * coroutine the same way. Both paths get a callback that finishes the activity.
 */
package app.scan.crop2;

import android.app.Activity;

import androidx.lifecycle.ViewModelKt;

import app.chat.base.ConfirmDialog;
import app.scan.document.DocumentActionType;
import app.util.Preconditions;
import com.galdarel.messenger.ui.scanDocument.scan.DocumentScannerActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.Dispatchers;

public final class ScanActionHandler extends ConfirmDialog {
  public final DocumentScannerActivity activity;

  public ScanActionHandler(DocumentScannerActivity activity, Activity ownerActivity) {
    super(ownerActivity);
    this.activity = activity;
  }

  @Override
  public void onCancel() {
  }

  @Override
  public void onConfirm() {
    // The action is compared with EDIT_DOCUMENT's numeric value; any other action falls through to
    // the temp-file clean-up path.
    if (DocumentScannerActivity.getArgs(this.activity).action == DocumentActionType.EDIT_DOCUMENT.value) {
      DocumentScannerViewModel viewModel = this.activity.getViewModel();
      final DocumentScannerActivity documentScannerActivity = this.activity;
      Function0<Unit> onDone = new Function0<Unit>() {
        @Override
        public Unit invoke() {
          documentScannerActivity.finish();
          return Unit.INSTANCE;
        }
      };
      Preconditions.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), null, new EditDocumentExitCoroutine(viewModel, onDone, null), 2, null);
      // Without this return the edit path would also launch the temp-file deletion below.
      return;
    }
    DocumentScannerViewModel viewModel2 = this.activity.getViewModel();
    final DocumentScannerActivity documentScannerActivity2 = this.activity;
    Function0<Unit> onDone2 = new Function0<Unit>() {
      @Override
      public Unit invoke() {
        documentScannerActivity2.finish();
        return Unit.INSTANCE;
      }
    };
    // Clears the temporary scan files in the background, then closes the scanner.
    Preconditions.launch(ViewModelKt.getViewModelScope(viewModel2), Dispatchers.getIO(), null, new DeleteTempFilesCoroutine(onDone2, null), 2, null);
  }
}
