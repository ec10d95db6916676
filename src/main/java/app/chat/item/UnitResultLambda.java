/*
 * Function of no arguments that does nothing and returns Unit. Its single shared instance serves
 * as an empty completion callback, as MessageLoadListener uses it.
 */
package app.chat.item;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UnitResultLambda extends Lambda<Unit> implements Function0<Unit> {
    public static final UnitResultLambda INSTANCE = new UnitResultLambda();

    public UnitResultLambda() {
        super(0);
    }

    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}
