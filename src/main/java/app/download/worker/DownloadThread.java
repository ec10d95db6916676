/*
 * Downloads one byte range of a task's file over HTTP and appends it to that part's own file. A
 * TimeoutWatchdog runs alongside and fails the task if reads stall for 60 seconds. Each successful
 * read resets the watchdog, is written, and is added to the task's shared TaskProgress. A clean
 * end of stream hands the part to manager.retryChunk, and I/O errors call stopDownload.
 */
package app.download.worker;

import app.download.task.DownloadTask;
import app.download.task.FilePart;
import app.ui.util.DeviceUtils;
import app.util.ViewUtils;
import app.work.download.TaskProgress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class DownloadThread extends Thread {

  public final DownloadTask task;
  public final FilePart part;
  /**
   * Cleared by the watchdog before it calls onFailure, so a timeout is reported only once.
   */
  public boolean running = true;
  public final DownloadManager manager;
  public TimeoutWatchdog watchdog;

  public final byte[] buffer = new byte[1024];

  public DownloadThread(DownloadTask task, FilePart part, DownloadManager manager) {
    this.task = task;
    this.part = part;
    this.manager = manager;
  }

  public final void onFailure() {
    this.manager.stopDownload(task, true);
  }

  /**
   * Adds the bytes to the task's TaskProgress and to manager.count, which is shared by every
   * thread built on the same manager; a task with no TaskProgress entry is not counted.
   */
  public final void reportProgress(int byteRead) {
    DownloadManager downloadManager = manager;
    DownloadTask downloadTask = task;

    TaskProgress progress = downloadManager.workers.get(downloadTask.id);
    if (progress == null) {
      return;
    }

    progress.downloadedBytes += byteRead;
    downloadManager.count += byteRead;

    // Progress is published only after every 20 KB received.
    if (downloadManager.count > 20480) {
      downloadManager.count = 0;
      // Without a known total the percent stays -1, which never exceeds a lastPercent of 0 or
      // more, so nothing is published.
      int percent = -1;

      if (progress.hasTotal) {
        // Multiplying by 100 before dividing keeps precision: 3,000,000 of 10,000,000 bytes gives
        // 30.
        percent = (int) ((progress.downloadedBytes * 100L) / progress.totalBytes);
      }

      if (progress.lastPercent < percent) {
        progress.lastPercent = percent;

        // Only even values above 5 reach the UI; 31 is recorded but not shown.
        if (percent > 5 && percent % 2 == 0) {
          ViewUtils.updateProgress(downloadTask.file, percent);
        }
      }
    }
  }

  @Override
  public void run() {
    HttpURLConnection connection = null;
    FileOutputStream outputStream = null;
    try {
      URL url = new URL(task.file.serverUri);
      connection = (HttpURLConnection) url.openConnection();
      connection.setRequestProperty("User-Agent", DeviceUtils.getUserAgent());
      // Zero disables both connection and read timeouts, so the watchdog is the only limit.
      connection.setConnectTimeout(0);
      connection.setReadTimeout(0);

      // An end of 0 sends no Range header and fetches the whole resource; ranges are inclusive, so
      // 0-1023 asks for 1024 bytes.
      if (part.end != 0) {
        connection.setRequestProperty("Range", "bytes=" + part.start + "-" + part.end);
      }

      watchdog = new TimeoutWatchdog(60000, this);
      watchdog.start();

      connection.connect();

      File file = new File(task.encryptedPath() + part.partName(part.index));
      InputStream inputStream;

      // For 416, getInputStream would throw, and the error body is not part data, so nothing is read.
      if (connection.getResponseCode() == 416) {
        inputStream = null;
      } else {
        inputStream = connection.getInputStream();
      }

      // Append mode keeps bytes already in the part file and writes the new ones after them.
      outputStream = new FileOutputStream(file, true);

      // Stops when read returns -1 or 0, or when this thread is interrupted.
      while (inputStream != null && !this.isInterrupted()) {
        int byteRead = inputStream.read(buffer);

        if (byteRead > 0) {
          watchdog.resetElapsed();
          outputStream.write(buffer, 0, byteRead);
          reportProgress(byteRead);
        } else {
          break;
        }
      }

      outputStream.flush();
      outputStream.close();

      watchdog.interrupt();
      connection.disconnect();

      if (!this.isInterrupted()) {
        manager.retryChunk(task, part);
      }
    } catch (SocketTimeoutException e) {
      e.printStackTrace();
      onFailure();
    } catch (IOException e) {
      e.printStackTrace();
      onFailure();
    } finally {
      // Runs on every path; closing again after the normal close has no effect.
      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (IOException ignored) {
        }
      }
      if (watchdog != null) {
        watchdog.interrupt();
      }
      if (connection != null) {
        connection.disconnect();
      }
    }
  }
}
