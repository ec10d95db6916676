/*
 * Runnable that tells the remote service a contact changed, passing the given code with the
 * contact's sipId and publicKey. It reaches the service through the presenter's view, cast to
 * ContactDetailPresenter.
 */
package app.contact.detail;

import android.os.RemoteException;

import com.galdarel.messenger.data.db.table.Contacts;

public class NotifyContactChangedRunnable implements Runnable {

    public final ContactPresenter model;
    public final int code;
    public final Contacts contact;

    public NotifyContactChangedRunnable(ContactPresenter model, int code, Contacts contact) {
        this.model = model;
        this.code = code;
        this.contact = contact;
    }

    @Override
    public void run() {
        try {
            // With no service nothing is sent; the contact must be non-null because its fields are
            // read.
            if (((ContactDetailPresenter) this.model.view).getRemoteService() != null) {
                ((ContactDetailPresenter) this.model.view).getRemoteService().notifyContactChanged(this.code, this.contact.sipId, this.contact.publicKey);
            }
        } catch (RemoteException e) {
            // A RemoteException is only printed, so run never throws it.
            e.printStackTrace();
        }
    }
}
