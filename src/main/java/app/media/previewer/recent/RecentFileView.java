package app.media.previewer.recent;

import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;

import app.data.state.BaseView;
import e.i.a.o.h0.n.attachment.AttachmentItem;

import java.util.List;

/**
 * Callbacks from RecentFilePresenter. Each is made only while the view is attached.
 */
public interface RecentFileView extends BaseView {

    void showFiles(List<AttachmentItem> items);

    void showConversationInfo(Conversation conversation, Messages msg);

    void showEntry(AttachmentItem entry);

    void showDecryptedFile(AttachmentItem item);

    /**
     * Called instead of showDecryptedFile when any step of decryptFile fails.
     */
    void onDecryptFailed();
}
