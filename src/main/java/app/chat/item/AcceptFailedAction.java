package app.chat.item;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Runs the failure action.
 */
public final class AcceptFailedAction extends Lambda implements Function0 {
    public final Function0<Unit> onFailure;

    public AcceptFailedAction(Function0<Unit> onFailure) {
        super(0);
        this.onFailure = onFailure;
    }

    @Override
    public Object invoke() {
        onFailure.invoke();
        return Unit.INSTANCE;
    }
}
