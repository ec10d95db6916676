/*
 * Presenter contract with a single call that loads two counts for the view.
 */
package app.contacts.waiting.ui;

import app.data.state.Presenter;

public interface ContactsWaitingMvpPresenter<V extends ContactsWaitingView> extends Presenter<V> {
    void loadCounts();
}
