/*
 * Mutable holder that keeps one BotComponentSearch reference in a public field.
 */
package app.chatbot.search2;

import com.galdarel.messenger.ui.chatbot.model.BotComponentSearch;

public class ComponentSearchHolder {
    public BotComponentSearch componentSearch;
}
