/*
 * Presenter type for bot element search; it declares nothing beyond Presenter.
 */
package e.i.a.o.bot2;

import app.data.state.Presenter;

public interface BotElementSearchContract<V extends BotElementSearchView> extends Presenter<V> {
}
