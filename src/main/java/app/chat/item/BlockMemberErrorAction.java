/*
 * Wraps a failure report that can run later. When it runs, it passes the
 * create_single_error_block_member string resource and the stored contact to onFailure.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Contacts;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class BlockMemberErrorAction extends Lambda implements Function0 {
    public final Function2<Integer, Contacts, Unit> onFailure;
    public final Contacts contact;

    public BlockMemberErrorAction(Function2<? super Integer, ? super Contacts, Unit> onFailure, Contacts contacts) {
        super(0);
        this.onFailure = (Function2<Integer, Contacts, Unit>) onFailure;
        this.contact = contacts;
    }

    @Override
    public Object invoke() {
        // Unlike CreateFailedAction, this action passes the contact along instead of null, so
        // onFailure can tell which member the error concerns.
        this.onFailure.invoke(com.galdarel.messenger.R.string.create_single_error_block_member, this.contact);
        return Unit.INSTANCE;
    }
}
