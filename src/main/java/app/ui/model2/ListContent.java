/*
 * Content with type code 1 that holds a public list of chat targets, which stays null until
 * assigned.
 */
package app.ui.model2;

import chat.list.group.ChatTarget;

import java.util.List;

// 列表内容
public class ListContent extends ContentType {
    public List<ChatTarget> items;

    @Override
    public int getType() {
        return 1;
    }
}
