/*
 * Runs a one-step coroutine that reads the current name from the sheet's input field, trims it,
 * and hands it to the sheet's view model for a duplicate-name lookup. It never suspends: invoke
 * builds a fresh instance bound to the given continuation and calls invokeSuspend directly.
 * invokeSuspend starts a FindDocumentNameJob in the view model's scope and returns at once. The
 * lookup result is meant to reach the sheet through the DocumentNameExistsCallback built here.
 */
package app.ui.document;

import androidx.lifecycle.ViewModelKt;

import com.galdarel.messenger.ui.bottemsheetdialog.scanDocument.EditDocumentNameBottomSheet;

import app.ui.binding.ChatInputBarBinding;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

@DebugMetadata(
        c = "com.galdarel.messenger.ui.bottemsheetdialog.scanDocument.EditDocumentNameBottomSheet$isDocumentDataPrimary$1",
        f = "EditDocumentNameBottomSheet.kt",
        l = {},
        m = "invokeSuspend"
)
public final class CheckDocumentNameCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditDocumentNameBottomSheet sheet;

    @Override
    public Object invoke(Object scope, Object completion) {
        return new CheckDocumentNameCoroutine(this.sheet, (Continuation) completion).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, so the lookup is only started on a
        // normal start.
        Preconditions.throwOnFailure(result);

        ChatInputBarBinding binding = this.sheet.binding;
        // The binding is null-checked because the sheet's view may be gone by the time this runs;
        // a null binding throws here before any lookup starts.
        Intrinsics.checkNotNull(binding);
        String documentName;
        {

            String rawName = String.valueOf(binding.inputField.getText());
            // Trimming matches what the watcher validated, so "  report " is looked up as
            // "report".
            documentName = StringsKt.trim(rawName).toString();
        }

        DocumentViewModel viewModel = (DocumentViewModel) this.sheet.viewModelLazy.getValue();

        DocumentNameExistsCallback isExist = new DocumentNameExistsCallback(this.sheet);

        if (viewModel == null) {
            throw null;
        }

        Intrinsics.checkNotNullParameter(documentName, "documentName");
        Intrinsics.checkNotNullParameter(isExist, "isExist");
        // Look up whether another document already uses this name
        FindDocumentNameJob job = new FindDocumentNameJob(isExist, viewModel, documentName);
        // The job runs in the view model's scope, not in the sheet's lifecycle scope that launched
        // this coroutine.
        Preconditions.launch(ViewModelKt.getViewModelScope(viewModel), null, null, (Function2) (scope, continuation) -> job.invokeSuspend((Continuation) continuation), 3, null);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new CheckDocumentNameCoroutine(this.sheet, completion);
    }

    public CheckDocumentNameCoroutine(EditDocumentNameBottomSheet sheet, Continuation completion) {
        super(2, completion);
        this.sheet = sheet;
    }
}
