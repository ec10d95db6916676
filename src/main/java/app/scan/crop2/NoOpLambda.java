package app.scan.crop2;

import app.image.resize.LoadState;
import h.Unit;
import h.x.b.Function1;
import h.x.c.Intrinsics;
import h.x.c.Lambda;

/**
 * Single shared instance; accepts any load state and ignores it.
 */
public final class NoOpLambda extends Lambda implements Function1<LoadState, Unit> {
  public static final NoOpLambda INSTANCE = new NoOpLambda();

  public NoOpLambda() {
    super(1);
  }

  @Override
  public Unit invoke(LoadState it) {
    Intrinsics.d(it, "it");
    return Unit.INSTANCE;
  }
}
