/*
 * Formats a remaining time in milliseconds as one count in its largest non-zero unit: days, then
 * hours, then minutes, then seconds. It places that count in the timer warning string, sets the
 * result on the text view and highlights the count in the action colour. Counts are truncated, not
 * rounded.
 */
package app.chat.item;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ui.util.AppUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeUnit;

public final class TimerText {
    public static final void setTimerText(Context context, TextView tv, long t) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(tv, "viewTimer");
        String timerText;
        // Units are checked from days down; for example, 90,000,000 ms is 25 hours, which
        // truncates to 1 day and gives "1 " followed by the days string.
        if (TimeUnit.MILLISECONDS.toDays(t) > 0) {
            StringBuilder append = new StringBuilder().append(
                    TimeUnit.MILLISECONDS.toDays(t)).append(' ');

            var days = context.getString(com.galdarel.messenger.R.string.days);
            timerText = append.append(days).toString();
        } else if (TimeUnit.MILLISECONDS.toHours(t) > 0) {
            StringBuilder append = new StringBuilder().append(
                    TimeUnit.MILLISECONDS.toHours(t)).append(' ');

            var hours = context.getString(com.galdarel.messenger.R.string.hours);
            timerText = append.append(hours).toString();
        } else if (TimeUnit.MILLISECONDS.toMinutes(t) > 0) {
            StringBuilder append = new StringBuilder().append(
                    TimeUnit.MILLISECONDS.toMinutes(t)).append(' ');

            var minutes = context.getString(com.galdarel.messenger.R.string.minutes);
            timerText = append.append(minutes).toString();
        } else {
            // Below one minute, including zero and negative input, this branch is used: 0 ms gives
            // 0 and -5,000 ms gives -5.
            StringBuilder append = new StringBuilder().append(
                    TimeUnit.MILLISECONDS.toSeconds(t)).append(' ');

            var seconds = context.getString(com.galdarel.messenger.R.string.seconds);
            timerText = append.append(seconds).toString();
        }

        // The formatted count is the argument to msg_warning_timer, and the same string is then
        // passed to highlightText so that part of the text is coloured.
        var msg = context.getResources().getString(com.galdarel.messenger.R.string.msg_warning_timer, timerText);
        Intrinsics.checkNotNullExpressionValue(msg, "context.resources.getStr\u2026timer, timeLeftFormatted)");
        tv.setText(msg);
        AppUtils.highlightText(tv, timerText, ContextCompat.getColor(context, com.galdarel.messenger.R.color.msg_noti_alias_action_color));
    }
}
