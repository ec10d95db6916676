/*
 * A coroutine body that writes content to fileName through AppHelper.writeLogFile and finishes
 * with Unit without suspending. invoke builds a fresh instance bound to the given continuation and
 * performs the write itself. invokeSuspend writes with the fields of the instance it runs on.
 * create copies the three captured values onto a new continuation.
 */
package app.log;

import android.content.Context;

import app.database.AppHelper;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;


@DebugMetadata(c = "com.galdarel.messenger.log.LogWriterKt$saveLogsToTxtFile$1", f = "LogWriter.kt", l = {}, m = "invokeSuspend")
public final class SaveLogsTxtCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String fileName;

    public final Context context;

    public final String content;

    // Writes directly instead of resuming the new instance, so invokeSuspend is not reached on
    // this path.
    @Override public Object invoke(Object scopeArg, Object continuationArg) {
        CoroutineScope scope = (CoroutineScope) scopeArg;
        Continuation cont = (Continuation) continuationArg;
        SaveLogsTxtCoroutine coroutine = new SaveLogsTxtCoroutine(fileName, context, content, cont);
        Unit unit = Unit.INSTANCE;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        Preconditions.throwOnFailure(unit);
        AppHelper.writeLogFile(coroutine.fileName, coroutine.context, coroutine.content);
        return Unit.INSTANCE;
    }

    @Override public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        Preconditions.throwOnFailure(result);
        AppHelper.writeLogFile(this.fileName, this.context, this.content);
        return Unit.INSTANCE;
    }

    public SaveLogsTxtCoroutine(String fileName, Context context, String content, Continuation<? super SaveLogsTxtCoroutine> cont) {
        // Arity 2 matches Function2: a scope and a continuation.
        super(2, (Continuation) cont);
        this.fileName = fileName;
        this.context = context;
        this.content = content;
    }

    @Override public final Continuation<Unit> create(Object value, Continuation<?> cont) {
        return (Continuation<Unit>) (Continuation) new SaveLogsTxtCoroutine(fileName, context, content, (Continuation) cont);
    }
}
