/*
 * Reports result code 31 for the conversation through the view's callback when run;
 * onLeaveFinished schedules it 2000 ms later when no callback was set at first. If the callback is
 * still missing nothing is sent, and a RemoteException is printed.
 */
package app.chat.core.ui.group.changeowner;

import android.os.RemoteException;

import com.galdarel.messenger.data.db.table.Conversation;

public class DelayedNotifyTask implements Runnable {
    public final ChangeOwnerPresenter presenter;
    public final Conversation conversation;

    public DelayedNotifyTask(ChangeOwnerPresenter presenter, Conversation conversation) {
        this.presenter = presenter;
        this.conversation = conversation;
    }

    @Override
    public void run() {
        try {
            if (((ChangeOwnerView) presenter.view).getCallback() != null) {
                ((ChangeOwnerView) presenter.view).getCallback().onResult(31, "", "", conversation);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
