/*
 * View contract for contact search, which receives the list of matched contacts to display.
 */
package app.contact.search;

import com.galdarel.messenger.data.db.table.Contacts;

import app.data.state.BaseView;

import java.util.List;

public interface ContactSearchView extends BaseView {

    void showContacts(List<Contacts> contacts);
}
