/*
 * Coroutine body that runs when the user leaves the editor. It deletes every content item of the
 * current document through the document view model, clears the saved current document name and id
 * in the settings, then finishes the activity. create builds a fresh task bound to the same
 * activity and completion. invoke creates that task and runs it at once, with Unit as the resumed
 * result. Nothing in invokeSuspend suspends, so the whole body runs in one pass.
 */
package app.scan.edit;

import com.galdarel.messenger.ui.scanDocument.edit.DocumentEditActivity;
import com.galdarel.messenger.ui.scanDocument.scan.DocumentContent;

import app.database.AppHelper;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * 删除当前文档的全部内容，重置当前身份与会话，然后关闭编辑界面
 */
@DebugMetadata(
        c = "com.galdarel.messenger.ui.scanDocument.edit.DocumentEditActivity$showConfirmExitDialog$confirmDialog$1$onDoneClicked$1",
        f = "DocumentEditActivity.kt",
        l = {},
        m = "invokeSuspend"
)
public final class ExitCleanupTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DocumentEditActivity activity;

    @Override
    public final Object invokeSuspend(Object result) {
        Object coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any deletion starts.
        Preconditions.throwOnFailure(result);

        // The contents are read from the editor's view model and deleted one by one below.
        Iterable contents = DocumentEditActivity.getViewModel(this.activity).documentData.contents;
        DocumentEditActivity editActivity = this.activity;

        for (DocumentContent content : (Iterable<DocumentContent>) contents) {
            // Each content is deleted with both boolean flags false and EmptyCallback as the
            // callback, so no per-item completion work is done.
            DocumentEditViewModel.deleteContentWithDefaults(
                    editActivity.getDocumentViewModel(),
                    content,
                    false,
                    false,
                    EmptyCallback.INSTANCE,
                    6
            );
        }

        // Clears the current document in settings with an empty name and id -1, but only after all
        // of its contents have been deleted.
        AppHelper.getSettings().setDocumentName("");
        AppHelper.getSettings().setDocumentId(-1L);

        // Finishing comes last, so the settings are already reset when the editor closes.
        this.activity.finish();

        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new ExitCleanupTask(this.activity, (Continuation) completion);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        // Builds a fresh task and runs it directly, with Unit as the result value.
        return ((ExitCleanupTask) (Object) this.create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    public ExitCleanupTask(DocumentEditActivity activity, Continuation<? super ExitCleanupTask> completion) {
        super(2, (Continuation) completion);
        this.activity = activity;
    }

    // Function0 that does nothing, used as the per-content callback; the one shared INSTANCE
    // serves every item.
    public static final class EmptyCallback extends Lambda implements Function0 {
        public static final EmptyCallback INSTANCE = new EmptyCallback();

        @Override
        public Object invoke() {
            return Unit.INSTANCE;
        }

        public EmptyCallback() {
            super(0);
        }
    }
}
