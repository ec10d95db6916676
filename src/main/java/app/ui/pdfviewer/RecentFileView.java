/*
 * View contract the presenter calls back with a loaded conversation or message, each time only
 * after isViewAttached() returns true.
 */
package app.ui.pdfviewer;

import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;

import app.data.state.BaseView;

public interface RecentFileView extends BaseView {
   void showConversation(Conversation conversation);

   void showMessage(Messages message);
}
