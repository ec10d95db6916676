/*
 * One attachment entry built from either a gallery Media or a RecentFile, holding a numeric type
 * code, a key, a title and selection and display flags; the other public fields are set by
 * callers.
 */
package e.i.a.o.h0.n.attachment;

import android.graphics.Bitmap;

import com.android.library.ui.gallery.src.data.Media;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;

public class AttachmentItem {

    public Media media;
    public RecentFile recentFile;
    public int type = 0;//1: image, 2: video, 3: gif, 4: other

    public String path;
    public Messages message;
    public boolean visible = false;

    public AttachmentItem(Media media) {
        this.media = media;
        this.title = media.path;
        path = title;
        key = title;
        visible = true;
        // Checks run in this order, so any mimeType starting with "image" gives 1 before isGif or
        // isVideo is consulted.
        if (media.mimeType.startsWith("image")) {
            type = 1;
        } else if (media.isGif()) {
            type = 3;
        } else if (media.isVideo()) {
            type = 2;
        } else {
            type = 4;
        }
    }

    public AttachmentItem(RecentFile recentFile) {
        this.recentFile = recentFile;
        this.title = recentFile.thumbnail;
        // For example localPath "/x.jpg" and id 7 give the key "/x.jpg_7"; this constructor leaves
        // path null and visible false.
        key = recentFile.localPath + "_" + recentFile.id;
        // Only codes 1 and 3 map to matching types; every other code, including 2, becomes 4.
        switch (recentFile.fileExtension) {
            case 1:
                type = 1;
                break;
            case 3:
                type = 3;
                break;
            default:
                type = 4;
                break;
        }
    }

    public int position;
    public String key;
    public String title;
    public boolean selected;
    public Bitmap thumbnail;

    //contact
    public boolean isForwarded, isContact;
    public Contacts contact;
}
