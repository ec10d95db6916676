/*
 * Presenter contract for searching contacts by type and keyword.
 */
package app.contact.search;

import app.data.state.Presenter;

public interface ContactSearchPresenterContract<V extends ContactSearchView>  extends Presenter<V> {
    void searchContacts(int type, String keyword);
}
