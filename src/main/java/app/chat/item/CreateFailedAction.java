/*
 * Wraps a generic failure report that can run later. When it runs, it calls onFailure with the
 * create_message_failed string resource.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Contacts;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class CreateFailedAction extends Lambda implements Function0 {
    public final Function2<Integer, Contacts, Unit> onFailure;

    public CreateFailedAction(Function2<? super Integer, ? super Contacts, Unit> onFailure) {
        super(0);
        this.onFailure = (Function2<Integer, Contacts, Unit>) onFailure;
    }

    @Override
    public Object invoke() {
        // The null contact is what sets this case apart from BlockMemberErrorAction, which passes
        // one.
        this.onFailure.invoke(com.galdarel.messenger.R.string.create_message_failed, null);
        return Unit.INSTANCE;
    }
}
