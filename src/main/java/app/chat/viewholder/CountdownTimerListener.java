/*
 * Countdown callbacks for a received-sticker row, working through the adapter passed in. Ticks
 * refresh the holder's timer title. When the countdown finishes, the item's row is redrawn 100 ms
 * later on the main thread.
 */
package app.chat.viewholder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.chat.item.ChatAdapter;
import app.chat.item.TimerText;
import app.chat.item.dto.ChatContentBaseDto;
import app.pin.widget.view.timer.ViewCountdowns;

public final class CountdownTimerListener implements ViewCountdowns.Listener {
    public final ChatAdapter adapter;
    public final StickerReceiveViewHolder owner;
    public final ChatContentBaseDto item;

    // Konstruktor eksplisit
    public CountdownTimerListener(ChatAdapter adapter, StickerReceiveViewHolder owner, ChatContentBaseDto item) {
        this.adapter = adapter;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onCountdownFinish(View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        // A negative position skips the redraw. Otherwise the index read here is the one notified
        // after the delay, even if rows move in between.
        int position = adapter.getItemMargin(item);
        if (position >= 0) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> adapter.notifyItemChanged(position), 100);
        }
    }

    @Override
    public void onCountdownTick(View view, long l2) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        // The context is read from the adapter on each tick, so none is stored in this listener.
        Context context = adapter.getContext();
        TimerText.setTimerText(context, owner.binding.tvTimerTitle, l2);
    }
}
