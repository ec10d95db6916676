/*
 * Zero-argument click action for a file view. It casts the view's callback to ComponentHolder,
 * then reports onFileClick with that holder's component to its message's action listener.
 */
package app.chatbot.itembot.binding;

import com.galdarel.messenger.ui.chatbot.itemBot.ItemBotMessage;
import com.galdarel.messenger.ui.chatbot.itemBot.viewitem.ItemBotViewFileView;

import app.chatbot.item2.ComponentHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FileViewClickAction extends Lambda implements Function0 {
    public final ItemBotViewFileView view;

    public FileViewClickAction(ItemBotViewFileView itemBotViewFileView) {
        super(0);
        this.view = itemBotViewFileView;
    }

    @Override
    public Object invoke() {
        ItemBotViewFileView.Callback callback = this.view.callback;
        // A null callback or a null listener skips the report; Unit is returned either way.
        if (callback != null) {
            ComponentHolder holder = (ComponentHolder) callback;
            ItemBotMessage.ActionListener actionListener = holder.message.actionListener;
            if (actionListener != null) {
                actionListener.onFileClick(holder.component);
            }
        }
        return Unit.INSTANCE;
    }
}
