/*
 * Contract tying a search presenter to a ComponentSearchView, with no methods of its own.
 */
package app.chatbot.search;

import app.data.state.Presenter;

public interface SearchPresenter<V extends ComponentSearchView> extends Presenter<V> {
}
