/*
 * Runnable that sends a conversation update with code 31 and the holder's message id to the outer
 * view's remote service, if one is available; a RemoteException from the call is only logged.
 */
package app.group.detail;

import android.os.RemoteException;

public class RemoteNotifyStartRunnable implements Runnable {
    public final RemoteNotifyHolder holder;

    public RemoteNotifyStartRunnable(RemoteNotifyHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        try {
            if (this.holder.outer.view.getRemoteService() != null) {
                this.holder.outer.view.getRemoteService().updateConversation(31, "", "", this.holder.messageId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
