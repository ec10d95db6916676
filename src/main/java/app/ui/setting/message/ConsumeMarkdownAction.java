package app.ui.setting.message;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Success handler for setMarkdownEnabled: it casts the result to Unit and returns.
 */
public final class ConsumeMarkdownAction extends Lambda implements Function1 {
    public static final ConsumeMarkdownAction INSTANCE = new ConsumeMarkdownAction();

    public ConsumeMarkdownAction() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        Unit unit = (Unit) obj;
        return Unit.INSTANCE;
    }

}
