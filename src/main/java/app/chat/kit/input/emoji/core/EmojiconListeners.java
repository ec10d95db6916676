package app.chat.kit.input.emoji.core;

/** Callbacks of the emoji panel. */
public final class EmojiconListeners {
    private EmojiconListeners() {
    }

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }
}
