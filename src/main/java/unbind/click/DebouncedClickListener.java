package unbind.click;

import android.view.View;

/**
 * A View.OnClickListener that prevents multi-clicking.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
  /**
   * This is static, so one click blocks clicks on every debounced view until the reset runs.
   */
  public static boolean enabled = true;
  public static final Runnable resetEnabledRunnable = EnableClicksRunnable.INSTANCE;

  public abstract void onDebouncedClick(View v);

  @Override
  public final void onClick(View v) {
    // Clicks arriving before the posted reset runs are dropped.
    if (!enabled) {
      return;
    }
    enabled = false;
    // Now that we are disabled, register a new Runnable to be posted at the end of the queue.
    v.post(resetEnabledRunnable);
    onDebouncedClick(v);
  }
}
