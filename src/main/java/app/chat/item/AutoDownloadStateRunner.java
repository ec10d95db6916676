/*
 * Deferred call that passes a stored flag to a stored callback when run;
 * AutoDownloadStateCoroutine builds it with the setting it read.
 */
package app.chat.item;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AutoDownloadStateRunner extends Lambda<Unit> implements Function0<Unit> {
    public final boolean $autoDownload;
    public final Function1<Boolean, Unit> $callback;

    public AutoDownloadStateRunner(Function1<? super Boolean, Unit> function1, boolean z) {
        super(0);
        this.$callback = (Function1<Boolean, Unit>) function1;
        this.$autoDownload = z;
    }

    public final Unit invoke() {
        // The flag is boxed with Boolean.valueOf because the callback takes a Boolean object.
        this.$callback.invoke(Boolean.valueOf(this.$autoDownload));
        return Unit.INSTANCE;
    }
}
