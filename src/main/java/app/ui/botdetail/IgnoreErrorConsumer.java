/*
 * Stateless singleton Consumer that discards whatever it receives, used to drop subscription
 * errors.
 */
package app.ui.botdetail;

import io.reactivex.functions.Consumer;

public final class IgnoreErrorConsumer implements Consumer {

  public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

  private IgnoreErrorConsumer() {
  }

  @Override
  public final void accept(Object error) {
  }
}
