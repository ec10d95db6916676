/*
 * Error handler for setSuggestTopFilePassword: it drops the Throwable it receives, prints nothing,
 * and returns Unit.INSTANCE.
 */
package app.ui.setting.message;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IgnoreErrorAction extends Lambda implements Function1 {
    public static final IgnoreErrorAction INSTANCE = new IgnoreErrorAction();

    public IgnoreErrorAction() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        return Unit.INSTANCE;
    }

}
