/*
 * Ticks every 100 ms and adds the interval to elapsed, which resetElapsed zeroes under the same
 * lock. Once elapsed passes timeout while the download is running, it interrupts itself through
 * task.watchdog, clears running and calls onFailure. With 60000 ms it fires on the 601st quiet
 * tick.
 */
package app.download.worker;

public class TimeoutWatchdog extends Thread {

  public int timeout;
  public int elapsed;
  public int interval = 100;
  public DownloadThread task;

  public TimeoutWatchdog(int timeout, DownloadThread task) {
    this.timeout = timeout;
    this.elapsed = 0;
    this.task = task;
  }

  @Override
  public void run() {
    while (!Thread.currentThread().isInterrupted()) {
      try {
        Thread.sleep(interval);
      } catch (InterruptedException ex) {
        return;
      }
      synchronized (this) {
        elapsed += interval;
        // No data within the timeout: stop watching and fail the download.
        if (elapsed > timeout && task.running) {
          task.watchdog.interrupt();
          task.running = false;
          task.onFailure();
        }
      }
    }
  }

  public synchronized void resetElapsed() {
    elapsed = 0;
  }
}
