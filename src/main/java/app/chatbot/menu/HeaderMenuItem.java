/*
 * A header row for a menu; view type 2 selects MenuAdapter's header layout.
 */
package app.chatbot.menu;

import com.galdarel.messenger.network.restful.model.response.chatbot.menu.DataMenuBot;

public class HeaderMenuItem extends MenuListItem {

    public DataMenuBot menu;

    @Override
    public int getViewType() {
        return 2;
    }

}
