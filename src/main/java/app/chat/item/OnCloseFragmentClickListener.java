package app.chat.item;

/**
 * The host of the chat screen: the chat fragment asks it to close the chat (ChatActivity finishes
 * with its slide-out animation).
 */
public interface OnCloseFragmentClickListener {
    void closeChat();
}
