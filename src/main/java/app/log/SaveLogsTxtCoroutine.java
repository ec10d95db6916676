package app.log;

import android.content.Context;

import app.database.AppHelper;
import app.util.Preconditions;

import h.q;
import h.u.d_2;
import h.u.k.a.e_2;
import h.u.k.a.i_2;
import h.x.b.p;

import i.a.d0;

@e_2(c = "com.galdarel.messenger.log.LogWriterKt$saveLogsToTxtFile$1", f = "LogWriter.kt", l = {}, m = "invokeSuspend")
public final class SaveLogsTxtCoroutine extends i_2 implements p {

    public final String fileName;

    public final Context context;

    public final String content;

    // Builds a copy bound to the given continuation and writes the file at once, on the calling
    // thread.
    @Override public Object invoke(Object scopeArg, Object continuationArg) {
        d0 scope = (d0) scopeArg;
        d_2 cont = (d_2) continuationArg;
        SaveLogsTxtCoroutine coroutine = new SaveLogsTxtCoroutine(fileName, context, content, cont);
        q unit = q.a;
        h.u.j.a suspended = h.u.j.a.COROUTINE_SUSPENDED;
        Preconditions.throwOnFailure(unit);
        AppHelper.writeLogFile(coroutine.fileName, coroutine.context, coroutine.content);
        return q.a;
    }

    // Writes the same file synchronously; there is no suspension point, so every run completes in
    // one step.
    @Override public final Object invokeSuspend(Object result) {
        h.u.j.a suspended = h.u.j.a.COROUTINE_SUSPENDED;
        Preconditions.throwOnFailure(result);
        AppHelper.writeLogFile(this.fileName, this.context, this.content);
        return q.a;
    }

    public SaveLogsTxtCoroutine(String fileName, Context context, String content, d_2<? super SaveLogsTxtCoroutine> cont) {
        super(2, (d_2) cont);
        this.fileName = fileName;
        this.context = context;
        this.content = content;
    }

    // Copies fileName, context and content into a new instance bound to the given continuation.
    @Override public final d_2<q> create(Object value, d_2<?> cont) {
        return (d_2<q>) (d_2) new SaveLogsTxtCoroutine(fileName, context, content, (d_2) cont);
    }
}
