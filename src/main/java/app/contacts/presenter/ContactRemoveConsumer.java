/*
 * Handles the Long result of an operation on one contact by hiding the loading indicator. On a
 * result of 0 or more, it finds the displayed row whose contact id matches, removes it from the
 * presenter's list and tells the view which position was removed.
 */
package app.contacts.presenter;

import com.galdarel.messenger.data.db.table.Contacts;

import app.ui.contacts.dto.ContactRow;

import io.reactivex.functions.Consumer;

import java.util.stream.IntStream;

public class ContactRemoveConsumer implements Consumer<Long> {
    public final ContactsPresenter presenter;
    public final Contacts contact;

    public ContactRemoveConsumer(ContactsPresenter presenter, Contacts contact) {
        this.presenter = presenter;
        this.contact   = contact;
    }

    @Override
    public void accept(Long result) throws Exception {
        ((ContactsView) presenter.mvpView).dismissLoading();
        // A result of -1 or below leaves the list untouched; only the loading indicator is
        // dismissed.
        if (result > -1L) {
            int position = IntStream.range(0, presenter.displayedItems.size())
                    .filter(i -> ((ContactRow) presenter.displayedItems.get(i)).contact.id == (contact.id))
                    .findFirst()
                    .orElse(-1);
            // -1 means no displayed row matched the id, so nothing is removed or reported.
            if (position != -1) {
                presenter.displayedItems.remove(position);
                ((ContactsView) presenter.mvpView).sendContactEvent(position, contact);
            }
        }
    }
}
