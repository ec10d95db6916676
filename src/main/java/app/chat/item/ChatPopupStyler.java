/*
 * Markwon plugin that removes the divider Markwon draws under headings. configureTheme sets the
 * break height to 0 and the break color to the app's transparent color, which it resolves through
 * the stored context.
 */
package app.chat.item;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.core.MarkwonTheme;

import kotlin.jvm.internal.Intrinsics;

public final class ChatPopupStyler extends AbstractMarkwonPlugin {
    public final Context context;

    public ChatPopupStyler(Context context) {
        this.context = context;
    }

    @Override
    public void configureTheme(MarkwonTheme.Builder builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        builder.headingBreakHeight(0);
        builder.headingBreakColor(ContextCompat.getColor(this.context, R.color.transparent));
    }
}
