/*
 * Forwards a ViewAutoRange load event as a "border" action. It casts the view's callback to a
 * BorderActionHandler to reach its ItemBotMessage, then passes the data and the message state's
 * message to that message's action listener.
 */
package app.chatbot.itembot.binding;

import com.galdarel.messenger.ui.chatbot.itemBot.ItemBotMessage;
import com.galdarel.messenger.ui.chatbot.itemBot.viewitem.ItemBotBorderView;
import com.galdarel.messenger.ui.chatbot.itemBot.viewitem.ViewAutoRange;
import com.galdarel.messenger.ui.chatbot.model.Data;

import app.chatbot.item2.BorderActionHandler;

public class BorderClickBinder implements ViewAutoRange.Listener {

    public final ItemBotBorderView view;

    public BorderClickBinder(ItemBotBorderView view) {
        this.view = view;
    }

    @Override
    public void load(Data data, String value) {
        if (view.callback != null) {
            // The callback must be a BorderActionHandler, or this cast throws ClassCastException;
            // a null callback or a null listener skips the action.
            ItemBotMessage message = ((BorderActionHandler) view.callback).message;
            ItemBotMessage.ActionListener actionListener = message.actionListener;
            if (actionListener != null) {
                actionListener.onAction(
                        data,
                        message.messageState.message,
                        "border"
                );
            }
        }

    }

}
