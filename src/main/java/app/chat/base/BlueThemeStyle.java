package app.chat.base;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.galdarel.messenger.ui.dialog.JiraBotDialog;

import g.b.a.w.r;

public class BlueThemeStyle extends g.b.a.a {

    @Override
    public void a(@NonNull r.a builder) {
        // Parsed on every call; parseColor throws IllegalArgumentException on malformed input.
        builder.a = Color.parseColor("#008EFF");
    }

    public BlueThemeStyle(JiraBotDialog dialog) {}
}
