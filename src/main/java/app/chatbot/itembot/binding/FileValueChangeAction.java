/*
 * Two-argument Kotlin function that a file view calls with a FileInfo and a value string. It casts
 * both and forwards them to onFileValueChange on the action listener of the message held by the
 * view's callback.
 */
package app.chatbot.itembot.binding;

import com.galdarel.messenger.ui.chatbot.itemBot.ItemBotMessage;
import com.galdarel.messenger.ui.chatbot.itemBot.viewitem.ItemBotSingleFileView;
import com.galdarel.messenger.ui.chatbot.itemBot.viewitem.ItemBotViewFileView;

import app.chatbot.item2.ComponentHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class FileValueChangeAction extends Lambda implements Function2 {
    public final ItemBotViewFileView view;

    public FileValueChangeAction(ItemBotViewFileView itemBotViewFileView) {
        super(2);
        this.view = itemBotViewFileView;
    }

    @Override
    public Object invoke(Object itemObject, Object valueObject) {
        ItemBotSingleFileView.FileInfo fileInfo = (ItemBotSingleFileView.FileInfo) itemObject;
        String value = (String) valueObject;
        ItemBotViewFileView.Callback callback = this.view.callback;
        if (callback != null) {
            // The callback is cast to ComponentHolder to reach its message. If the callback or the
            // listener is null, the change is dropped and Unit is still returned.
            ItemBotMessage.ActionListener actionListener = ((ComponentHolder) callback).message.actionListener;
            if (actionListener != null) {
                actionListener.onFileValueChange(fileInfo, value);
            }
        }
        return Unit.INSTANCE;
    }
}
