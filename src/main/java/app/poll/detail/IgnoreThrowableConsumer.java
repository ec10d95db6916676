package app.poll.detail;

import g.c.u.c_2;

/**
 * Stateless sink that discards every value it receives; use INSTANCE.
 */
public final class IgnoreThrowableConsumer implements c_2 {

  public static final IgnoreThrowableConsumer INSTANCE = new IgnoreThrowableConsumer();

  private IgnoreThrowableConsumer() { /* singleton */ }

  /**
   * A non-null value that is not a Throwable fails this cast; null passes.
   */
  @Override public final void accept(Object value) {
    /* ignore */
    Throwable throwable = (Throwable) value;
  }
}
