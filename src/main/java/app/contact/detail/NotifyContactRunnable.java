/*
 * Runnable that sends the whole contact to the remote service's notifyContact under the fixed code
 * 25, reaching the service through the presenter's view cast to ContactDetailPresenter.
 */
package app.contact.detail;

import android.os.RemoteException;

import com.galdarel.messenger.data.db.table.Contacts;

public class NotifyContactRunnable implements Runnable {

    public final ContactPresenter model;
    public final Contacts contact;

    public NotifyContactRunnable(ContactPresenter model, Contacts contact) {
        this.model = model;
        this.contact = contact;
    }

    @Override
    public void run() {
        try {
            if (((ContactDetailPresenter) this.model.view).getRemoteService() != null) {
                ((ContactDetailPresenter) this.model.view).getRemoteService().notifyContact(25, this.contact);
            }
        } catch (RemoteException e) {
            // Failures of the remote call are printed and dropped, not rethrown.
            e.printStackTrace();
        }
    }
}
