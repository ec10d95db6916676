/*
 * Callback that opens the detail dialog for a message. It serializes the adapter's name map to
 * JSON, shows the detail fragment through the options dialog's activity, and gives the detail
 * fragment a listener that dismisses the options dialog. The options dialog must still be attached
 * when invoke runs, because requireActivity throws otherwise.
 */
package app.chat.item;

import com.google.gson.Gson;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.bottemsheetdialog.DetailMsgNewDialogFragment;
import com.galdarel.messenger.ui.bottemsheetdialog.NameCardOptionsDialog;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.TreeMap;

public final class DetailMsgAction extends Lambda implements Function1 {
    public final ItemChatFragment fragment;
    public final NameCardOptionsDialog dialog;

    /**
     * Static helper called by the listener lambda; the lambda captures only the dialog, not this
     * action.
     */
    public static final void dismissDialog(NameCardOptionsDialog optionsDialog) {
        Intrinsics.checkNotNullParameter(optionsDialog, "$this_apply");
        optionsDialog.dismiss();
    }

    public final void invoke(Messages it) {
        Intrinsics.checkNotNullParameter(it, "it");
        ChatAdapter adapter = this.fragment.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        TreeMap<String, String> nameMap = adapter.nameMap;
        // A new Gson is made per call, and the TreeMap is written as a JSON object with its keys
        // in sorted order.
        String nameMapJson = (new Gson()).toJson(nameMap);
        DetailMsgNewDialogFragment detailFragment = DetailMsgNewDialogFragment.newInstance(it, nameMapJson);
        detailFragment.show(this.dialog.requireActivity().getSupportFragmentManager(), detailFragment.getTag());
        NameCardOptionsDialog optionsDialog = this.dialog;
        // The listener is set after show. The dialog is first copied into a local, so the lambda
        // holds that reference.
        detailFragment.listener = () -> DetailMsgAction.dismissDialog(optionsDialog);
    }

    @Override
    public Object invoke(Object p1) {
        this.invoke((Messages) p1);
        return Unit.INSTANCE;
    }

    public DetailMsgAction(ItemChatFragment fragment, NameCardOptionsDialog dialog) {
        super(1);
        this.fragment = fragment;
        this.dialog = dialog;
    }
}
