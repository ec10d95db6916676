package app.progress.callback;

/**
 * One key press of the PIN keyboard: the digit pressed (0..9) as its progress.
 */
public class ProgressInfo {
    public final int progress;

    public ProgressInfo(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
