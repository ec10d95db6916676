/*
 * Presenter contract for one conversation: search receives the conversation with the query text,
 * and clearSearch resets the search.
 */
package app.ui.search;

import app.data.state.Presenter;

import com.galdarel.messenger.data.db.table.Conversation;

// 定义会话内搜索协议。
public interface SearchContract<V extends SearchResultView>
extends Presenter<V> {
    public void search(Conversation conversation, String query);

    public void clearSearch();
}
