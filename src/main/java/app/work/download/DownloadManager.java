/*
 * Static registry of downloads: enqueueTask records a file in activeTasks and pendingTasks,
 * startPendingTasks moves queued tasks onto at most four DownloadWorker threads, and removeTask
 * frees an id's slot. Every mutating method holds the class lock, and pauseTask reads under the
 * same lock on an io thread.
 */
package app.work.download;

import android.annotation.SuppressLint;

import com.galdarel.messenger.data.db.table.RecentFile;

import app.download.task.DownloadTask;
import app.download.worker.DownloadWorker;
import app.pin.widget.AppConfig;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadManager {
  public static HashMap<Long, DownloadTask> activeTasks = new HashMap();
  public static final HashMap<Long, Thread> activeThreads = new HashMap(4);
  public static final List<DownloadTask> pendingTasks = new ArrayList();

  /**
   * An unknown id does nothing, and stopDownload runs outside the lock.
   */
  @SuppressLint("CheckResult")
  public static void pauseTask(final long taskId) {
    Observable.fromCallable(() -> {
      DownloadTask task;
      synchronized (DownloadManager.class) {
        task = activeTasks.get(taskId);
      }
      if (task != null) {
        task.flag = true;
        task.manager.stopDownload(task, false);
      }

      return true;
    })
        .subscribeOn(Schedulers.io())
        .subscribe((result) -> {
        }, Throwable::printStackTrace);
  }

  public static synchronized void enqueueTask(RecentFile file) {
    // An id already in downloadingIds is ignored, so each file is queued once until its id leaves
    // that list.
    if (AppConfig.downloadingIds.indexOf(file.id) <= -1) {
      AppConfig.downloadingIds.add(file.id);

      app.download.worker.DownloadManager downloadManager = new app.download.worker.DownloadManager();

      DownloadTask task = new DownloadTask();
      task.chunkCount = 16;
      task.file = file;
      task.id = file.id;
      task.manager = downloadManager;
      activeTasks.put(file.id, task);

      pendingTasks.add(task);

      startPendingTasks();
    }
  }

  // Starts pending tasks while fewer than four threads are running.
  public static synchronized void startPendingTasks() {
    // Removing at i and stepping i back keeps taking the head of the list: with six pending and
    // two running, two start and four wait.
    for (int i = 0; pendingTasks.size() > 0 && i < pendingTasks.size() && activeThreads.size() < 4; ++i) {
      DownloadTask task = pendingTasks.get(i);

      Thread thread = new DownloadWorker(task);
      activeThreads.put(task.id, thread);

      pendingTasks.remove(i--);

      thread.start();
    }
  }

  public static synchronized void removeTask(long taskId) {
    // pendingTasks is left untouched.
    activeThreads.remove(taskId);
    activeTasks.remove(taskId);
  }
}
