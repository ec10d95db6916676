package app.sip;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * The coroutine block SipAccount launches after a failed registration: it resolves the SIP host
 * and logs the outcome (SipUtils.getIpFromDomain). The second constructor argument is the
 * completion of the compiled-lambda form; the launch passes null and supplies its own.
 */
public final class HostCheckTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final String host;

    public HostCheckTask(String host, Continuation<?> completion) {
        this.host = host;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return SipUtilsKt.getIpFromDomain(host, continuation);
    }
}
