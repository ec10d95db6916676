/*
 * Runnable that joinGroup posts with a 2000 ms delay when the view's remote service is not bound
 * yet. When run, it sends code 31 for the conversation only if the service is now available, and
 * prints any RemoteException.
 */
package app.group.detail;

import android.os.RemoteException;

import com.galdarel.messenger.data.db.table.Conversation;

public class ConversationRetryTask implements Runnable {
	public final GroupConversationPresenter presenter;
	public final Conversation conversation;

	public ConversationRetryTask(GroupConversationPresenter conversationPresenter, Conversation conversation) {
		this.presenter = conversationPresenter;
		this.conversation = conversation;
	}

	@Override
	public void run() {
		try {
			if (((GroupConversationView) presenter.view).getService() != null) {
				((GroupConversationView) presenter.view).getService().updateConversation(31, "", "", conversation);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
