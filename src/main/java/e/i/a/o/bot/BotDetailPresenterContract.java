/*
 * Presenter contract for BotDetailView that declares nothing beyond Presenter.
 */
package e.i.a.o.bot;

import app.data.state.Presenter;

public interface BotDetailPresenterContract<V extends BotDetailView> extends Presenter<V> {
}
