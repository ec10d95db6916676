/*
 * View contract for the bot notification list: a loading indicator, text messages and the list
 * items to display.
 */
package app.botnotification;

import app.data.state.BaseView;
import e.i.a.o.h.items.ListItem;

import java.util.List;

public interface BotNotificationView extends BaseView {
    void showLoading();

    void hideLoading();

    void showMessage(String message);

    void showItems(List<ListItem> messages);
}
