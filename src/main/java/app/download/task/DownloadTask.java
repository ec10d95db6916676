/*
 * Holds the state of one file download and builds its on-disk paths. Each path is made from the
 * receive directory, the file's message id and id, and the file name with any directory part
 * removed. Chunk files are named by adding a part suffix to the encrypted path.
 */
package app.download.task;

import com.galdarel.messenger.data.db.table.RecentFile;

import app.download.worker.DownloadManager;
import app.media.files.MediaFileUtils;
import app.util.AppState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadTask {

    public long size;
    public boolean flag = false;
    public boolean resumable;
    public DownloadManager manager;
    public long id;
    public RecentFile file;
    public int chunkCount;

    /**
     * DownloadWorker fills this list with one entry per chunk. The manager walks it to interrupt
     * threads and to delete part files.
     */
    public List<FilePart> parts = new ArrayList<>();

    public String basePath() {
        return AppState.getReceiveDir() + key() + "_" + localFileName();
    }

    private String localFileName() {
        String name = file.fileName;
        return name == null ? null : new File(name).getName();
    }

    public String encryptedPath() {
        return basePath() + ".enc";
    }

    public String key() {
        return file.messageId + "_" + file.id;
    }

    /**
     * Non-media files get an empty string. Media thumbnails drop the file extension and always end
     * in .jpeg.
     */
    public String thumbnailPath() {
        return file.isMediaType() ? AppState
                .getReceiveThumbnailDir() + key() + "_" + MediaFileUtils
                .removeExtension(localFileName()) + ".jpeg" : "";
    }

}
