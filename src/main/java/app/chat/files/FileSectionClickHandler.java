/*
 * Drives one timed row for a recent-file holder at a fixed adapter position. bindTimestamp writes
 * the elapsed time from AppUtils.formatElapsed into the given view, which must be a TextView or
 * the cast throws. A click is forwarded to the adapter's file action listener as onTimerExpired.
 */
package app.chat.files;

import android.view.View;
import android.widget.TextView;

import app.ui.util.AppUtils;
import app.pin.widget.timer.AnimationCallbacks;

public class FileSectionClickHandler implements AnimationCallbacks.Callback {

   public final int position;
   public final MoreRecentFileAdapter.RecentFileHolder section;

   public FileSectionClickHandler(MoreRecentFileAdapter.RecentFileHolder section, int position) {
      this.section = section;
      this.position = position;
   }

   @Override
   public void bindTimestamp(View view, long time) {
      ((TextView)view).setText(AppUtils.formatElapsed(time));
   }

   @Override
   public void onClick(View view) {
      MoreRecentFileAdapter adapter = this.section.adapter;
      MoreRecentFileAdapter.RecentFileActionListener listener = adapter.actionListener;
      if (listener != null) {
         // The item is looked up by the position captured at construction, so the adapter's items
         // list must still hold that index; with no listener set, the click does nothing.
         listener.onTimerExpired(adapter.items.get(this.position));
      }

   }
}
