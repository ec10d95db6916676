package app.scan.crop2;

import app.util.Preconditions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Leaving the scanner that was adding pages to the editor: the pages scanned here are dropped
 * (DeleteTrashFiles deletes their files), then onDone runs on the main thread.
 */
public final class EditDocumentExitCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DocumentScannerViewModel viewModel;
    public final Function0<kotlin.Unit> onDone;
    private int label;

    public EditDocumentExitCoroutine(DocumentScannerViewModel viewModel, Function0<Unit> onDone, Continuation<? super EditDocumentExitCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = viewModel;
        this.onDone = onDone;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        if (label == 0) {
            Preconditions.throwOnFailure(result);
            label = 1;
            Object outcome = new DeleteTrashFiles(viewModel, onDone).deleteTrashFiles(this);
            if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return outcome;
            }
        } else {
            Preconditions.throwOnFailure(result);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new EditDocumentExitCoroutine(viewModel, onDone, (Continuation) completion);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((EditDocumentExitCoroutine) (Object) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
}
