package app.data.state.settings;

/**
 * The chat screen's settings holder. The screen keeps one instance; getInstance hands out the
 * shared one.
 */
public final class ConversationSettings {
    private static ConversationSettings instance;

    public ConversationSettings() {
    }

    public static synchronized ConversationSettings getInstance() {
        if (instance == null) {
            instance = new ConversationSettings();
        }
        return instance;
    }
}
