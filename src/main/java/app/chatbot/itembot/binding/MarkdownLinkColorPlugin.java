package app.chatbot.itembot.binding;

import android.graphics.Color;

import androidx.annotation.NonNull;

public class MarkdownLinkColorPlugin extends g.b.a.a {

    public MarkdownLinkColorPlugin(CollapsibleTextView owner) {
        super();
    }

    // Sets the link color used in rendered markdown
    @Override
    public void a(@NonNull g.b.a.w.r.a builder) {
        // The colour is the fixed opaque value #008EFF, whatever the theme.
        builder.a = Color.parseColor("#008EFF");
    }


}
