/*
 * Error callback that ignores the Throwable and returns Unit, so failures in the presenter's
 * addEditedModel stream are dropped without any logging.
 */
package app.signet.editimage;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ErrorSinkForEdit extends Lambda<Unit> implements Function1<Throwable, Unit> {
    public static final ErrorSinkForEdit INSTANCE
            = new ErrorSinkForEdit();

    public ErrorSinkForEdit() {
        super(1);
    }

    @Override
    public Unit invoke(Throwable it) {
        return Unit.INSTANCE;
    }
}
