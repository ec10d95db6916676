/*
 * Drives the timer display for a received media item. When the timer starts, it schedules a
 * refresh of the item's row in the adapter. On each tick, it writes the remaining time into the
 * holder's tvTimerTitle through TimerText.
 */
package app.chat.viewholder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.chat.item.TimerText;
import app.chat.item.dto.ChatContentBaseDto;
import app.pin.widget.timer.AnimationCallbacks;

public final class MediaReceiveTimerCallback implements AnimationCallbacks.TimerCallback {
    public final MediaReceiveViewHolder binding;
    public final ChatContentBaseDto item;

    public MediaReceiveTimerCallback(MediaReceiveViewHolder mediaReceiveViewHolder, ChatContentBaseDto chatContentBaseDto) {
        this.binding = mediaReceiveViewHolder;
        this.item = chatContentBaseDto;
    }

    @Override
    public void onTimerStart(View view) {
        // The value from getItemMargin is used as the row position; a negative result means no
        // refresh is scheduled.
        int position = this.binding.adapter.getItemMargin(this.item);
        if (position >= 0) {
            // notifyItemChanged is posted to the main looper 100 ms later, using the position read
            // at timer start.
            new Handler(Looper.getMainLooper()).postDelayed(() -> refreshItem(this.binding, position), 100);
        }
    }

    public static void refreshItem(MediaReceiveViewHolder mediaReceiveViewHolder, int position) {
        mediaReceiveViewHolder.adapter.notifyItemChanged(position);
    }

    /**
     * Takes the context from the ticking view itself rather than from a stored field, then formats
     * millis into the timer title.
     */
    @Override
    public void onTimerTick(View view, long millis) {
        Context context = view.getContext();
        CustomTextView customTextView = this.binding.binding.tvTimerTitle;
        TimerText.setTimerText(context, customTextView, millis);
    }
}
