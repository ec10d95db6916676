/*
 * Presenter contract with a single request: look up a contact by id.
 */
package app.callrating;

import app.data.state.Presenter;

public interface ContactLookupView<V extends ContactView>
        extends Presenter<V> {
    void lookupContact(String contactId);
}
