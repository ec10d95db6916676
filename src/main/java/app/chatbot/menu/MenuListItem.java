package app.chatbot.menu;

import app.data.state.CopyableObject;

/**
 * One row in the bot menu list; each subclass fixes its own view type.
 */
public abstract class MenuListItem extends CopyableObject {

    // View type read by MenuAdapter: 0 menu, 1 element, 2 header
    public abstract int getViewType();

}
