/*
 * View callback that receives the two counts loaded by the presenter.
 */
package app.contacts.waiting.ui;

import app.data.state.BaseView;

public interface ContactsWaitingView extends BaseView {
    void showCounts(long count, long total);
}
