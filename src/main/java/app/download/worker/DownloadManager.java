/*
 * Tracks part threads and progress records, starts the merge once a task's last part ends, and
 * cancels downloads. Threads are stored under their part index in a map that every access locks,
 * so DownloadWorker's registration and the checks here cannot interleave. Both completion and
 * stopping update the stored file record and remove the file from the active download lists.
 */
package app.download.worker;

import com.galdarel.messenger.data.db.table.RecentFile;

import app.database.AppHelper;
import app.database.MessageDao;
import app.download.task.DownloadTask;
import app.download.task.FilePart;
import app.pin.widget.AppConfig;
import app.util.Preconditions;
import app.work.download.TaskProgress;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class DownloadManager {

    public final HashMap<Long, Thread> threads = new HashMap<>();
    public final HashMap<Long, TaskProgress> workers = new HashMap<>();

    public int count = 0;

    /**
     * A finishing part calls this. It unregisters that part and returns while any other part still
     * has a thread, so only the last caller goes on. For a stored status of 8, progress is set to
     * 100 and the parts are deleted instead of merged. If reading the record throws, the merge
     * still runs.
     */
    public void retryChunk(DownloadTask task, FilePart chunk) {
        List<FilePart> chunks = task.parts;
        synchronized (threads) {
            threads.remove(chunk.index);
            for (FilePart c : chunks) {
                Thread t = threads.get(c.index);
                if (t != null) return;
            }
        }
        boolean mergeFile = true;
        try {
            MessageDao dao = (MessageDao) AppHelper.getStoreW();
            RecentFile file = dao.getRecentFile(task.file.id);
            if (file.fileStatus == 8) {
                mergeFile = false;
                Preconditions.setProgress(file, 100);
                AppConfig.activeDownloads.remove(file.id);
                app.work.download.DownloadManager.removeTask(file.id);
                deleteParts(task);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!mergeFile) return;

        new MergeFileThread(task, chunks, this).start();
    }

    public void stopDownload(DownloadTask task, boolean flag) {
        if (task == null) return;
        // This method writes status 7 itself, so a second call does nothing.
        if (task.file.fileStatus == 7) return;

        synchronized (threads) {
            for (FilePart c : task.parts) {
                Thread t = threads.get(c.index);
                if (t != null) {
                    t.interrupt();
                    threads.remove(c.index);
                }
            }
        }
        // With flag true the part files stay on disk, and a later DownloadWorker run resumes from
        // their lengths.
        if (!flag) deleteParts(task);

        boolean cancelDownload = task.flag;
        RecentFile file = task.file;
        file.fileStatus = 7;
        file.localPath = "";
        file.isCancelDownload = cancelDownload;
        try {
            MessageDao dao = (MessageDao) AppHelper.getStoreW();
            dao.updateRecentFile(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Preconditions.setProgress(file, 0);
        task.file = file;
        AppConfig.activeDownloads.remove(file.id);
        app.work.download.DownloadManager.removeTask(file.id);
    }

    public final void deleteParts(DownloadTask task) {
        for (FilePart c : task.parts) {
            File f = new File(task.encryptedPath() + c.partName(c.index));
            f.delete();
        }
    }
}
