/*
 * Runs the crop screen's setup as a coroutine body that asks DocumentCropActivity.loadBitmap to
 * load the image at the given path, passing a CropSetUpCallback that stores and shows the result.
 * The body has no suspension points, so one call to invokeSuspend finishes it and returns Unit at
 * once, leaving the rest to the callback.
 */
package app.scan.crop;

import com.galdarel.messenger.ui.scanDocument.crop.DocumentCropActivity;

import app.util.Preconditions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.galdarel.messenger.ui.scanDocument.crop.DocumentCropActivity$setUp$1", f = "DocumentCropActivity.kt", l = {}, m = "invokeSuspend")
public final class CropSetUpCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final DocumentCropActivity activity;
    public final String path;

    public CropSetUpCoroutine(DocumentCropActivity documentCropActivity, String str, Continuation<? super CropSetUpCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.activity = documentCropActivity;
        this.path = str;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure handed in as the resume value instead of running the body.
        Preconditions.throwOnFailure(obj);
        DocumentCropActivity documentCropActivity = this.activity;
        DocumentCropActivity.loadBitmap(documentCropActivity, this.path, new CropSetUpCallback(documentCropActivity, this.path));
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        // Each invocation starts a fresh instance carrying the same activity and path, then runs
        // its body directly.
        return new CropSetUpCoroutine(this.activity, this.path, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
// kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Builds a new instance per launch for the coroutine machinery; the obj argument is
        // ignored.
        return (Continuation<Unit>) (Continuation) new CropSetUpCoroutine(this.activity, this.path, (Continuation) continuation);
    }
}
