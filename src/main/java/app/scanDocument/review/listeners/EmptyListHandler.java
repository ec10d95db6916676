/*
 * Shared no-op callback for a list value: it only checks that the list is not null and returns
 * Unit, and callers use the single INSTANCE.
 */
package app.scanDocument.review.listeners;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class EmptyListHandler extends Lambda implements Function1 {
    public static final EmptyListHandler INSTANCE = new EmptyListHandler();

    public EmptyListHandler() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((List) obj, "it");
        return Unit.INSTANCE;
    }
}
