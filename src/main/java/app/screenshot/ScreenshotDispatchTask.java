/*
 * ScreenshotObserver posts this task to the main looper, so run hands the parsed Screenshot to the
 * observer's listener on the main thread.
 */
package app.screenshot;

public class ScreenshotDispatchTask implements Runnable {
    public final Screenshot shot;

    public ScreenshotDispatchTask(ScreenshotObserver screenshotObserver, Screenshot shot) {
        observer = screenshotObserver;
        this.shot = shot;
    }

    @Override
    public void run() {
        Screenshot current = shot;
        String displayName = current.displayName;
        observer.listener.onScreenshot(current);
    }

    public final ScreenshotObserver observer;
}
