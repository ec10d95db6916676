/*
 * Single shared callback for load-state changes; it only checks that its argument is not null and
 * otherwise does nothing.
 */
package app.scan.crop2;

import app.image.resize.LoadState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NoOpLambda extends Lambda<Unit> implements Function1<LoadState, Unit> {
  public static final NoOpLambda INSTANCE = new NoOpLambda();

  public NoOpLambda() {
    super(1);
  }

  @Override
  public Unit invoke(LoadState it) {
    Intrinsics.checkNotNullParameter(it, "it");
    return Unit.INSTANCE;
  }
}
