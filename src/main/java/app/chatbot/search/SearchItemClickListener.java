package app.chatbot.search;

import com.galdarel.messenger.ui.chatbot.model.Action;

public interface SearchItemClickListener {
    /**
     * Receives the action of the tapped result. Taps on a holder that has not been bound yet never
     * reach this.
     */
    void onActionClick(Action action);
}
