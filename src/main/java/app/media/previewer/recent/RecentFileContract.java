/*
 * Operations a recent-files presenter offers its RecentFileView: loading file lists at three
 * scopes, loading conversation details for a file, preparing, opening and decrypting entries,
 * saving thumbnails, retrying uploads, marking files, resending a file as a message and tracking
 * selected ids.
 */
package app.media.previewer.recent;

import android.graphics.Bitmap;

import com.galdarel.messenger.data.db.table.RecentFile;

import app.data.state.Presenter;
import e.i.a.o.h0.n.attachment.AttachmentItem;

import java.util.List;
import java.util.Set;

public interface RecentFileContract<V extends RecentFileView> extends Presenter<V> {

    void loadConversationFiles(long convId);

    void loadFilesForEntry(long convId, AttachmentItem item);

    void loadAllFiles(AttachmentItem item);

    void loadConversationInfo(RecentFile item);

    void saveThumbnail(AttachmentItem item, Bitmap thumb, long duration);

    void retryUpload(AttachmentItem item);

    void openEntry(AttachmentItem item);

    void decryptFile(AttachmentItem item);

    void markFilesRead(List<RecentFile> files);

    void sendFileMessage(RecentFile file);

    void addSelectedId(long id);

    Set<Long> getSelectedIds();
}
