/*
 * Callback run with the Contacts record after a contact request is accepted. It hides the
 * fragment's progress, shows the success message and lets the fragment record the contact. It then
 * asks the presenter to check the account, or, when there is no presenter, posts sendContactCard
 * to the main handler after 2000 ms.
 */
package app.chat.item;

import android.os.RemoteException;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.IServiceControl;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ContactAcceptHandler extends Lambda<Unit> implements Function1<Contacts, Unit> {
    public final ItemChatFragment fragment;

    public ContactAcceptHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(Contacts contacts) {
        final Contacts contacts2 = contacts;
        Intrinsics.checkNotNullParameter(contacts2, "it");
        this.fragment.hideProgress();
        this.fragment.showMessageRes(R.string.msg_accept_success);
        ItemChatFragment.onContactAccepted(this.fragment, contacts2);
        final ItemChatFragment itemChatFragment = this.fragment;
        // The presenter is read again inside the try, so a null there skips the call. A
        // RemoteException from checkAccount is dropped and nothing else happens.
        if (itemChatFragment.getPresenter() != null) {
            try {
                IServiceControl presenter = itemChatFragment.getPresenter();
                if (presenter != null) {
                    presenter.checkAccount(26, contacts2.sipId, contacts2.publicKey);
                }
            } catch (RemoteException unused) {
            }
        } else {
            itemChatFragment.mainHandler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    ItemChatFragment.sendContactCard(itemChatFragment, contacts2);
                }
            }, 2000);
        }
        return Unit.INSTANCE;
    }
}
