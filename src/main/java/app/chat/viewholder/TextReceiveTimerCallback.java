/*
 * Updates a received text message's timer. When the timer starts, the item's row is refreshed
 * through an adapter passed in separately from the holder. Each tick formats the remaining
 * milliseconds into the holder's tvTimerTitle with the stored context.
 */
package app.chat.viewholder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.chat.item.ChatAdapter;
import app.chat.item.TimerText;
import app.chat.item.dto.ChatContentBaseDto;
import app.pin.widget.timer.AnimationCallbacks;

public final class TextReceiveTimerCallback implements AnimationCallbacks.TimerCallback {
    public final TextReceiveViewHolder binding;
    public final ChatAdapter adapter;
    public final Context context;
    public final ChatContentBaseDto item;

    public TextReceiveTimerCallback(Context context, TextReceiveViewHolder holder, ChatAdapter chatAdapter, ChatContentBaseDto chatContentBaseDto) {
        this.context = context;
        this.binding = holder;
        this.adapter = chatAdapter;
        this.item = chatContentBaseDto;
    }

    @Override
    public void onTimerStart(View view) {
        // getItemMargin supplies the row position; a negative value means no refresh is scheduled.
        int position = this.adapter.getItemMargin(this.item);
        if (position >= 0) {
            // The refresh runs on the main looper 100 ms after start, against the position read at
            // that moment.
            new Handler(Looper.getMainLooper()).postDelayed(() -> refreshItem(this.adapter, position), 100);
        }
    }

    /**
     * Static, so the posted lambda needs only the adapter and the position.
     */
    public static void refreshItem(ChatAdapter adapter, int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onTimerTick(View view, long millis) {
        Context context = this.context;
        // The text view is reached through getBinding() instead of a direct field.
        CustomTextView customTextView = this.binding.getBinding().tvTimerTitle;
        TimerText.setTimerText(context, customTextView, millis);
    }
}
