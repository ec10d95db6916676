package app.createpoll;

import app.data.state.Presenter;

/**
 * No methods beyond Presenter; CreatePollPresenter implements it.
 */
public interface PollViewContract<V extends CreatePollViewContract> extends Presenter<V> {
}
