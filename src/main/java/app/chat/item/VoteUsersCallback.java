/*
 * Zero-argument task that passes two prebuilt lists to a two-argument result callback: poll-option
 * groups first, plain contact items second. VoteUsersCoroutine builds both lists and hands this
 * task to MessageViewModel.launchInScope.
 */
package app.chat.item;

import e.i.a.o.o0.m0.model.ListItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class VoteUsersCallback extends Lambda<Unit> implements Function0<Unit> {

    public final Function2<List<? extends ListItem>, List<? extends ListItem>, Unit> onResult;

    public final List<ListItem> groupItems;

    public final List<ListItem> contactItems;

    public VoteUsersCallback(Function2<? super List<? extends ListItem>, ? super List<? extends ListItem>, Unit> onResult, List<ListItem> groupItems, List<ListItem> contactItems) {
        super(0);
        this.onResult = (Function2<List<? extends ListItem>, List<? extends ListItem>, Unit>) (Function2) onResult;
        this.groupItems = groupItems;
        this.contactItems = contactItems;
    }

    @Override
    public Unit invoke() {
        // Argument order matters: groups first, then contacts, matching how VoteUsersCoroutine
        // fills them.
        onResult.invoke(groupItems, contactItems);
        return Unit.INSTANCE;
    }
}
