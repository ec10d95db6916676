/*
 * Countdown callbacks for a received-document row. Each tick rewrites the row's timer title. When
 * the countdown ends, the item's row is looked up in the adapter and redrawn shortly afterwards on
 * the main thread. The holder, its message item and the context are fixed at construction and
 * shared by both callbacks.
 */
package app.chat.viewholder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.chat.item.TimerText;
import app.chat.item.dto.ChatContentBaseDto;
import app.pin.widget.view.timer.ViewCountdowns;

public final class CountdownTimerHolderListener implements ViewCountdowns.Listener {
    public final Context context;
    public final DocumentReceiveViewHolder owner;
    public final ChatContentBaseDto item;

    public CountdownTimerHolderListener(Context context, DocumentReceiveViewHolder owner, ChatContentBaseDto item) {
        this.context = context;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onCountdownFinish(View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        // The result of getItemMargin is used as the item's adapter position. A negative result
        // skips the redraw entirely.
        int position = owner.adapter.getItemMargin(item);
        if (position >= 0) {
            // The position is read now, not when the post runs. If rows shift during the 100 ms
            // delay, for example the item moves from index 5 to 6, row 5 is the one notified.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                owner.adapter.notifyItemChanged(position);
            }, 100);
        }
    }

    @Override
    public void onCountdownTick(View view, long l2) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        Context context = this.context;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "context");
        CustomTextView customTextView = owner.binding.tvTimerTitle;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(customTextView, "binding.tvTimerTitle");
        // The tick value is passed unchanged to TimerText, together with the stored context and
        // the title view.
        TimerText.setTimerText(context, customTextView, l2);
    }
}
