/*
 * Result row with view type 1 that wraps one matched message row.
 */
package app.ui.search.result;

import app.chat.adapter.rows.MessageRow;

// 消息匹配结果
public class MessageResult
extends app.ui.search.result.SearchResultItem {
    public MessageRow message;

    @Override
    public int getViewType() {
        return 1;
    }
}
