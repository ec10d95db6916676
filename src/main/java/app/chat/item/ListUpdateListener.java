/*
 * Publishes a new entry list to contactListLive, but only while the view model's pickerMode is 0;
 * in other modes the list is dropped.
 */
package app.chat.item;

import app.ui.contacts.dto.ListEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class ListUpdateListener extends Lambda<Unit> implements Function1<List<? extends ListEntry>, Unit> {
    public final MessageViewModel viewModel;

    public ListUpdateListener(MessageViewModel messageViewModel) {
        super(1);
        this.viewModel = messageViewModel;
    }

    @Override
    public final Unit invoke(List it) {
        MessageViewModel viewModel = this.viewModel;
        if (viewModel.pickerMode == 0) {
            // setValue, unlike postValue, must be called on the main thread, so this callback has
            // to run there.
            viewModel.contactListLive.setValue(it);
        }
        return Unit.INSTANCE;
    }
}
