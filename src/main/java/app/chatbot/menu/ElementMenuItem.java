/*
 * A row wrapping one menu element; view type 1 selects MenuAdapter's element holder.
 */
package app.chatbot.menu;

import com.galdarel.messenger.network.restful.model.response.chatbot.menu.DataMenuBot;

public class ElementMenuItem extends MenuListItem {

    public DataMenuBot.Element element;

    @Override
    public int getViewType() {
        return 1;
    }
}
