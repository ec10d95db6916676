/*
 * Per-task byte counts and the last published percent, updated by DownloadThread.reportProgress.
 */
package app.work.download;

public class TaskProgress {
  public double lastPercent;
  public boolean hasTotal;
  public long totalBytes;
  public long downloadedBytes;

}
