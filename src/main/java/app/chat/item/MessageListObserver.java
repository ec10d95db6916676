package app.chat.item;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.List;

/**
 * Publishes the given list while the view model is in picker mode 1.
 */
public final class MessageListObserver extends Lambda implements Function1 {
    public final MessageViewModel viewModel;

    public MessageListObserver(MessageViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke(Object value) {
        List contentList = (List) value;
        if (viewModel.pickerMode == 1) {
            viewModel.contactListLive.setValue(contentList);
        }
        return Unit.INSTANCE;
    }
}
