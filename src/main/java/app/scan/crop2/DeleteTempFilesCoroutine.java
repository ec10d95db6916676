/*
 * Coroutine body that resets the saved document name, clears the temporary scan images through the
 * application context and then runs a callback. It does no suspending work, so invokeSuspend runs
 * to completion in one call. Both create and invoke build a fresh instance that carries the same
 * callback.
 */
package app.scan.crop2;

import app.database.AppHelper;
import app.media.files.MediaFileUtils;
import app.util.Preconditions;
import com.galdarel.messenger.MainApplication;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.galdarel.messenger.ui.scanDocument.scan.DocumentScannerViewModel$deleteAllTempFiles$1", f = "DocumentScannerViewModel.kt", l = {}, m = "invokeSuspend")
public final class DeleteTempFilesCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
  public final Function0<Unit> callback;

  public DeleteTempFilesCoroutine(Function0<Unit> callback, Continuation<? super DeleteTempFilesCoroutine> continuation) {
    super(2, (Continuation) continuation);
    this.callback = callback;
  }

  @Override
  public final Continuation<Unit> create(Object value, Continuation<?> completion) {
    return (Continuation<Unit>) (Continuation) new DeleteTempFilesCoroutine(this.callback, (Continuation) completion);
  }

  @Override
  public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
    return new DeleteTempFilesCoroutine(this.callback, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
    Preconditions.throwOnFailure(obj);
    // An exception from the name reset or from clearing the images skips the callback and is only
    // printed, so the caller gets no signal of the failure.
    try {
      AppHelper.getSettings().setDocumentName("");
      MediaFileUtils.clearTempImages(MainApplication.appContext);
      this.callback.invoke();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Returns Unit in every case, so the launching scope sees a normal completion even after a
    // failure.
    return Unit.INSTANCE;
  }
}
