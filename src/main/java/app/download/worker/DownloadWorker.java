/*
 * Runs one download on its own thread. It asks the server for the content length, splits the file
 * into byte ranges and creates an empty part file for each range. It then registers a progress
 * record with the task's manager and starts a DownloadThread for every part that is not yet
 * complete, storing each thread under its part index. If the length request fails, the file gets
 * status 7, is persisted and leaves the active lists, and nothing starts. Part files left by an
 * earlier run are reused, so a restart resumes where it stopped.
 */
package app.download.worker;

import com.galdarel.messenger.data.db.table.RecentFile;

import app.database.AppHelper;
import app.database.MessageDao;
import app.download.task.DownloadTask;
import app.download.task.FilePart;
import app.log.Logger;
import app.pin.widget.AppConfig;
import app.common.helpers.CommonHelpers;
import app.ui.util.DeviceUtils;
import app.util.Preconditions;
import app.work.download.TaskProgress;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DownloadWorker extends Thread {

    public static final String TAG = DownloadWorker.class.getSimpleName();
    public final DownloadTask task;
    public final DownloadManager manager;

    @Override
    public void run() {
        RecentFile file = task.file;
        // A file already stored with status 8 only has its progress set to 100, and no request is
        // made.
        if (file.fileStatus == 8) {
            Preconditions.setProgress(file, 100);
            AppConfig.activeDownloads.remove(file.id);
            return;
        }
        boolean hasLength = true;
        HttpURLConnection c = null;
        try {
            URL u = new URL(task.file.serverUri);
            c = (HttpURLConnection) u.openConnection();
            if (c != null) {
                c.setRequestProperty("User-Agent", DeviceUtils.getUserAgent());
                // Only a 200 response with a non-negative Content-Length counts.
                // getContentLengthLong returns -1 when the header is missing. Any other status, a
                // null connection or an IOException also leaves hasLength false.
                if (c.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    task.size = c.getContentLengthLong();
                    if (task.size < 0) hasLength = false;
                } else {
                    hasLength = false;
                    c.getResponseCode();
                }
            } else {
                hasLength = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            hasLength = false;
        } finally {
            if (c != null) c.disconnect();
        }

        if (!hasLength) {
            Logger.logError(TAG, "download file worker", CommonHelpers.newBuilderString("fail get length file: ").append(task.size).toString());
            RecentFile f = task.file;
            // Status 7 is written and persisted only once, but the active-download entries are
            // removed either way.
            if (f.fileStatus != 7) {
                f.fileStatus = 7;
                f.localPath = "";
                try {
                    MessageDao dao = (MessageDao) AppHelper.getStoreW();
                    dao.updateRecentFile(f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Preconditions.setProgress(f, 0);
                task.file = f;
            }
            AppConfig.activeDownloads.remove(f.id);
            app.work.download.DownloadManager.removeTask(f.id);
            return;
        }

        // Handle chunking logic
        if (task.size == -1) {
            task.resumable = false;
            task.chunkCount = 1;
        } else {
            task.resumable = true;
            // chunkCount arrives preset and is replaced here. Half of the preset caps the number
            // of part pairs, and each whole MiB the size exceeds allows one more pair. With a
            // preset of 8 and a 2.5 MiB file, i=1 and i=2 pass, giving 4 parts. A file of 1 MiB or
            // less, or a preset below 2, gets one part.
            int threadCount = task.chunkCount / 2;
            task.chunkCount = 1;
            for (int i = 1; i <= threadCount; i++) {
                if (task.size > i * 1048576L) {
                    task.chunkCount = i * 2;
                }
            }
            List<FilePart> list = task.parts;
            List<FilePart> chunk = new ArrayList<>();
            // Ranges are inclusive and the last one takes the remainder: 1000 bytes in 4 parts
            // gives 0-250, 251-500, 501-750 and 751-999.
            long size = task.size / task.chunkCount;
            for (int i = 0; i < task.chunkCount; i++) {
                FilePart fp = new FilePart();
                fp.index = i + 1;
                fp.start = i == 0 ? 0 : (i * size) + 1;
                // For an empty response, Math.max keeps the last end at 0 instead of -1.
                fp.end = i == task.chunkCount - 1 ? Math.max(task.size - 1, 0) : (fp.index * size);
                chunk.add(fp);
            }
            // The new ranges are appended to task.parts, so that list must be empty when run
            // starts.
            list.addAll(chunk);

            // Create part files
            for (int i = 1; i < task.chunkCount + 1; i++) {
                String localPath = task.encryptedPath() + ".part" + i;
                File f = new File(localPath);
                // Existing part files are kept because their lengths become the resume offsets
                // below. If creating one fails, the remaining files are not created.
                if (!f.exists()) {
                    try {
                        if (!f.createNewFile()) {
                            throw new IOException("Unable to create file at specified path. It already exists");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        }

        // Register progress, then start a download thread for every unfinished part
        List<FilePart> parts = task.parts;
        TaskProgress progress = new TaskProgress();
        RecentFile current = task.file;
        progress.totalBytes = task.size;
        progress.hasTotal = task.resumable;
        double percent;
        if (current.fileStatus != 8) {
            for (FilePart part : parts) {
                File partFile = new File(task.encryptedPath() + part.partName(part.index));
                // Downloaded bytes are the sum of the part file lengths. For a 4000-byte file
                // whose parts hold 1000 and 500 bytes, the result is 1500 / 4000 * 100 = 37.5
                // percent.
                progress.downloadedBytes = partFile.length() + progress.downloadedBytes;
            }
            long total = task.size;
            percent = total > 0L ? (float) progress.downloadedBytes / total * 100.0F : 0.0;
        } else {
            progress.downloadedBytes = progress.totalBytes;
            percent = 100.0;
        }
        progress.lastPercent = percent;
        manager.workers.put(task.id, progress);
        if (parts != null) {
            try {
                RecentFile updated = task.file;
                if (updated.fileStatus == 8) {
                    Preconditions.setProgress(updated, 100);
                    AppConfig.activeDownloads.remove(updated.id);
                    return;
                }
                // Status 6 and a progress of 5 are stored before any thread starts. If storing
                // fails, the error is logged and the threads start anyway.
                updated.fileStatus = 6;
                Preconditions.setProgress(updated, 5);
                MessageDao dao = (MessageDao) AppHelper.getStoreW();
                dao.updateRecentFile(updated);
                task.file = updated;
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (FilePart part : parts) {
                String partPath = task.encryptedPath() + part.partName(part.index);
                long length = new File(partPath).length();
                long end = part.end;
                long start = part.start;
                long partSize = end - start + 1L;
                Thread thread;
                if (!task.resumable) {
                    part.start = 0L;
                    part.end = 0L;
                    thread = new DownloadThread(task, part, manager);
                } else {
                    // Part already fully downloaded
                    if (length == partSize) {
                        continue;
                    }
                    // A partial part resumes at its start plus its file's length. For example, a
                    // 0-250 part whose file holds 100 bytes restarts at 100.
                    part.start = start + length;
                    thread = new DownloadThread(task, part, manager);
                }
                // Each thread enters the manager's map before it starts. Complete parts were
                // skipped above and are never added.
                synchronized (manager.threads) {
                    manager.threads.put(part.index, thread);
                }
                thread.start();
            }
        }
    }

    /**
     * The manager is read from the task, so task.manager must be set before this constructor runs.
     */
    public DownloadWorker(DownloadTask task) {
        this.task = task;
        this.manager = task.manager;
    }
}
