/*
 * Markwon plugin that colors links in rendered Markdown #008EFF; the constructor takes a dialog
 * but keeps nothing from it.
 */
package app.chat.base;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.galdarel.messenger.ui.dialog.JiraBotDialog;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.core.MarkwonTheme;

public class BlueThemeStyle extends AbstractMarkwonPlugin {

    @Override
    public void configureTheme(@NonNull MarkwonTheme.Builder builder) {
        builder.linkColor(Color.parseColor("#008EFF"));
    }

    public BlueThemeStyle(JiraBotDialog dialog) {}
}
