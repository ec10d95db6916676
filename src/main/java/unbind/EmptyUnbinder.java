/*
 * Provides one shared no-op Unbinder for bindings with nothing to release.
 */
package unbind;

import butterknife.Unbinder;

public final class EmptyUnbinder implements Unbinder {
  public static final EmptyUnbinder instance = new EmptyUnbinder();

  private EmptyUnbinder() {
  }

  @Override
  public final void unbind() {
  }
}
