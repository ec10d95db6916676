/*
 * Callback run when a message is picked in the name-card dialog: it opens the fragment's
 * edit-message view, sets the message as the reply target with an empty list, and dismisses the
 * dialog.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.bottemsheetdialog.NameCardOptionsDialog;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;
import com.galdarel.messenger.ui.customview.ViewEditMessage;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public final class NameCardSendHandler extends Lambda implements Function1 {
    public final ItemChatFragment $fragment;
    public final NameCardOptionsDialog $dialog;

    public NameCardSendHandler(ItemChatFragment fragment, NameCardOptionsDialog dialog) {
        super(1);
        this.$fragment = fragment;
        this.$dialog = dialog;
    }

    @Override
    public Object invoke(Object value) {
        Messages message = (Messages) value;
        // showEditMessageView runs before the field is read. If editMessageView is still null, the
        // reply is skipped, but the dialog is dismissed either way.
        ItemChatFragment.showEditMessageView(this.$fragment);
        ViewEditMessage editMessageView = this.$fragment.editMessageView;
        if (editMessageView != null) {
            editMessageView.setReplyMessage(message, new ArrayList());
        }

        this.$dialog.dismiss();
        return Unit.INSTANCE;
    }
}
