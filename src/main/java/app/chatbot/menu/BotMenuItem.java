/*
 * A row wrapping one bot menu; view type 0 selects MenuAdapter's menu holder.
 */
package app.chatbot.menu;

import com.galdarel.messenger.network.restful.model.response.chatbot.menu.DataMenuBot;

public class BotMenuItem extends MenuListItem {
    public DataMenuBot menu;

    @Override
    public int getViewType() {
        return 0;
    }
}
