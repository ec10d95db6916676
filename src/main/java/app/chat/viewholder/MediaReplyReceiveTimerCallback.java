/*
 * Keeps a received media reply's timer in step with the list. Timer start posts a delayed refresh
 * of the item's row. Each tick renders the remaining milliseconds into the holder's tvTimerTitle
 * via TimerText, using the context passed at construction.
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

public final class MediaReplyReceiveTimerCallback implements AnimationCallbacks.TimerCallback {
    public final MediaReplyReceiveViewHolder binding;
    public final Context context;
    public final ChatContentBaseDto item;

    public MediaReplyReceiveTimerCallback(Context context, MediaReplyReceiveViewHolder holder, ChatContentBaseDto chatContentBaseDto) {
        this.context = context;
        this.binding = holder;
        this.item = chatContentBaseDto;
    }

    @Override
    public void onTimerStart(View view) {
        // The result of getItemMargin serves as the adapter position; negative values skip the
        // refresh entirely.
        int position = this.binding.adapter.getItemMargin(this.item);
        if (position >= 0) {
            // Delays notifyItemChanged by 100 ms on the main thread; the position is fixed at the
            // moment the timer starts.
            new Handler(Looper.getMainLooper()).postDelayed(() -> refreshItem(this.binding, position), 100);
        }
    }

    /**
     * Static helper, so the posted lambda only needs the holder and the position.
     */
    public static void refreshItem(MediaReplyReceiveViewHolder holder, int position) {
        holder.adapter.notifyItemChanged(position);
    }

    @Override
    public void onTimerTick(View view, long millis) {
        Context context = this.context;
        CustomTextView customTextView = this.binding.binding.tvTimerTitle;
        TimerText.setTimerText(context, customTextView, millis);
    }
}
