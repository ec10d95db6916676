/*
 * Drives the countdown for one content row of the recent-file list. Each tick writes the formatted
 * time into the ticking view. When the countdown finishes, the adapter's fileActionListener
 * receives the item at this row's index. The holder and index are fixed at construction, so the
 * listener stays bound to the position it was created for.
 */
package app.chat.recentfiles;

import android.view.View;
import android.widget.TextView;

import com.galdarel.messenger.ui.recentFile.RecentFileAdapter;

import app.ui.util.AppUtils;
import app.pin.widget.view.timer.ViewCountdowns;

public class RecentFileContentListener
implements ViewCountdowns.Listener {
    /**
     * Index into the adapter's items, read only when the countdown ends.
     */
    public final int position;
    public final RecentFileAdapter.RecentFileContentHolder holder;

    // Countdown finished: hand the item to the adapter's listener, if any
    @Override
    public void onCountdownFinish(View view) {
        if (this.holder.adapter.fileActionListener != null) {
            RecentFileAdapter recentFileAdapter = this.holder.adapter;
            // The item is looked up at finish time, not at creation, so items must still hold an
            // entry at this index or get throws IndexOutOfBoundsException.
            recentFileAdapter.fileActionListener.onCountdownEnd(recentFileAdapter.items.get(this.position));
        }
    }

    public RecentFileContentListener(RecentFileAdapter.RecentFileContentHolder recentFileContentHolder, int position) {
        this.holder = recentFileContentHolder;
        this.position = position;
    }

    // Countdown tick: show the formatted time
    @Override
    public void onCountdownTick(View view, long time) {
        // The view handed in must be a TextView, because it is cast before setText.
        String text = AppUtils.formatElapsed(time);
        ((TextView)view).setText(text);
    }
}
