/*
 * Drives the countdown for one message-header row of the recent-file list. Each tick writes the
 * formatted time into the ticking view. On finish, the adapter's downloadListener, not its
 * fileActionListener, receives the item at this row's index. Holder and index are fixed at
 * construction.
 */
package app.chat.recentfiles;

import android.view.View;
import android.widget.TextView;

import com.galdarel.messenger.ui.recentFile.RecentFileAdapter;

import app.ui.util.AppUtils;
import app.pin.widget.view.timer.ViewCountdowns;

public class RecentFileMsgHeaderListener
implements ViewCountdowns.Listener {
    /**
     * Index into the adapter's items, resolved only when the countdown ends.
     */
    public final int position;
    public final RecentFileAdapter.RecentFileMsgHeaderHolder holder;

    public RecentFileMsgHeaderListener(RecentFileAdapter.RecentFileMsgHeaderHolder recentFileMsgHeaderHolder, int position) {
        this.holder = recentFileMsgHeaderHolder;
        this.position = position;
    }

    // Countdown finished: hand the item to the adapter's listener, if any
    @Override
    public void onCountdownFinish(View view) {
        if (this.holder.adapter.downloadListener != null) {
            RecentFileAdapter recentFileAdapter = this.holder.adapter;
            // Looked up at finish time, so items must still have an entry at this index when the
            // countdown ends.
            recentFileAdapter.downloadListener.onCountdownEnd(recentFileAdapter.items.get(this.position));
        }
    }

    // Countdown tick: show the formatted time
    @Override
    public void onCountdownTick(View view, long time) {
        // The view handed in must be a TextView, because it is cast before setText.
        String text = AppUtils.formatElapsed(time);
        ((TextView)view).setText(text);
    }
}
