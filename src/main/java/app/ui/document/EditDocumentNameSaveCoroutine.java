/*
 * Confirms the edited document name. It reads and trims the field, then stores the name on the
 * sheet's document and in the database only when the sheet was opened from one of three action
 * types. It then passes the name to the sheet's onNameConfirmed callback if one is set, and
 * dismisses the sheet. Like the other coroutines here it never suspends, so invoke runs the whole
 * save at once on a fresh instance.
 */
package app.ui.document;

import com.galdarel.messenger.data.db.table.DocumentFile;
import com.galdarel.messenger.ui.bottemsheetdialog.scanDocument.EditDocumentNameBottomSheet;

import app.database.AppHelper;
import app.database.MessageDao;
import app.ui.binding.ChatInputBarBinding;
import app.util.Preconditions;
import app.scan.document.DocumentActionType;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

@DebugMetadata(
        c = "com.galdarel.messenger.ui.bottemsheetdialog.scanDocument.EditDocumentNameBottomSheet$handleConfirmClicked$1",
        f = "EditDocumentNameBottomSheet.kt",
        l = {},
        m = "invokeSuspend"
)
public final class EditDocumentNameSaveCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final EditDocumentNameBottomSheet sheet;

    @Override
    public Object invoke(Object scope, Object completion) {
        return new EditDocumentNameSaveCoroutine(this.sheet, (Continuation) completion).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {

        DocumentFile documentFile;
        try {

            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            Preconditions.throwOnFailure(result);

            ChatInputBarBinding binding = this.sheet.binding;
            Intrinsics.checkNotNull(binding);
            String rawName = String.valueOf(binding.inputField.getText());
            String name = StringsKt.trim(rawName).toString();

            // Only persist the new name when the sheet was opened for an existing document
            if (this.sheet.from != DocumentActionType.VIEW_DOCUMENT.value &&
                    this.sheet.from != DocumentActionType.FILE_DOCUMENT.value &&
                    this.sheet.from != DocumentActionType.EDIT_DOCUMENT.value) {

            } else {
                // For view, file or edit actions the name is set on the sheet's DocumentFile
                // object before it is written through updateDocumentFile2, so the in-memory object
                // already holds the new name if the write throws. Any other from value skips
                // persistence and only reports the name through the callback.
                documentFile = this.sheet.documentFile;
                documentFile.name = name;
                ((MessageDao) AppHelper.getStoreH()).updateDocumentFile2(this.sheet.documentFile);
            }

            Function1 onNameConfirmed = this.sheet.onNameConfirmed;

            if (onNameConfirmed != null) {
                // The callback gets the trimmed name, e.g. "scan 1" for input " scan 1 ", whether
                // or not the database was updated.
                onNameConfirmed.invoke(name);
            }

            // Dismissal comes only after the write and the callback; if either throws, the sheet
            // stays open and the exception propagates through the catch below.
            this.sheet.dismiss();
            return Unit.INSTANCE;

        } catch (Throwable throwable) {
            throw EditDocumentNameSaveCoroutine.rethrow(throwable);
        }
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new EditDocumentNameSaveCoroutine(this.sheet, completion);
    }

    public EditDocumentNameSaveCoroutine(EditDocumentNameBottomSheet sheet, Continuation completion) {
        super(2, completion);
        this.sheet = sheet;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so any throwable, checked or not, is
        // thrown unchanged; the RuntimeException return type only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
