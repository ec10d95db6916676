/*
 * Presenter contract for the recent-file screen: load a conversation by identity or a file's
 * message, and forward or resend a file.
 */
package app.ui.pdfviewer;

import com.galdarel.messenger.data.db.table.RecentFile;

import app.data.state.Presenter;

public interface RecentFileMvpPresenter<V extends RecentFileView> extends Presenter<V> {
   void loadConversation(String identity);

   void loadMessages(RecentFile file);

   void forwardFile(RecentFile file);

   void resendFile(RecentFile file);
}
