/*
 * Carries the display name and file path that ScreenshotObserver passes to the listener.
 */
package app.screenshot;

public class Screenshot {

    public Screenshot(long id, String displayName, String path) {
        this.displayName = displayName;
        filePath = path;
    }

    public String displayName;
    public String filePath;
}
