package app.ui.botdetail;

import g.c.u.c_2;

/**
 * Shared error handler that drops every error passed to it.
 */
public final class IgnoreErrorConsumer implements c_2 {

  public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

  private IgnoreErrorConsumer() {
  }

  @Override
  public final void accept(Object error) {
  }
}
