/*
 * A single shared RxJava consumer that accepts a Throwable and discards it. A value that is not a
 * Throwable fails the cast in accept with ClassCastException.
 */
package app.poll.detail;

import io.reactivex.functions.Consumer;

public final class IgnoreThrowableConsumer implements Consumer {

  public static final IgnoreThrowableConsumer INSTANCE = new IgnoreThrowableConsumer();

  private IgnoreThrowableConsumer() { /* singleton */ }

  @Override public final void accept(Object value) {
    /* ignore */
    Throwable throwable = (Throwable) value;
  }
}
