/*
 * Callback that receives the Action of a tapped search result row.
 */
package app.chatbot.search;

import com.galdarel.messenger.network.restful.model.response.chatbot.menu.Action;

public interface SearchItemClickListener {
    void onActionClick(Action action);
}
