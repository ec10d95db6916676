/*
 * Gallery presenter contract: getters for the gallery's launch options and current conversation,
 * plus two file operations, saving a copy of a file and re-saving an image in compressed form.
 */
package e.i.a.o.gallery;

import android.content.Context;
import android.net.Uri;

import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.RecentFile;

import app.messenger.client.base.mvp.BasePresenter;

public interface GalleryPresenter extends BasePresenter<GalleryView2> {
    GalleryView2 getView();
    int          getType();
    Conversation getConversation();
    RecentFile   getRecentFile();
    boolean      isFromChat();
    boolean      isAttachmentLimited();
    int          getLimit();
    boolean      isReportGallery();
    boolean      isExtensionLimited();

    void saveFile(String filePath);
    void saveCompressedImage(Context context, Uri uri);
}
