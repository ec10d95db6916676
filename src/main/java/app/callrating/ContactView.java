/*
 * View contract that receives a resolved contact to display.
 */
package app.callrating;

import com.galdarel.messenger.data.db.table.Contacts;

import app.data.state.BaseView;

public interface ContactView extends BaseView {
    void updateContact(Contacts contacts);
}
