package app.ui.setting.message;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Success handler for setSuggestTopFilePassword: it casts the result to Unit and returns Unit.INSTANCE.
 */
public final class ConsumeSuggestPasswordAction extends Lambda implements Function1 {
    public static final ConsumeSuggestPasswordAction INSTANCE = new ConsumeSuggestPasswordAction();

    public ConsumeSuggestPasswordAction() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        Unit unit = (Unit) obj;
        return Unit.INSTANCE;
    }

}
