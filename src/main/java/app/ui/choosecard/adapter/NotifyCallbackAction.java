/*
 * Zero-argument action that calls onSearchCleared on the view's callback. The callback is read at
 * invoke time, so it reaches whichever listener is set at that moment. It does nothing while no
 * callback is set.
 */
package app.ui.choosecard.adapter;

import com.galdarel.messenger.ui.customview.viewpicker.shareContacts.ShareContactsView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NotifyCallbackAction extends Lambda<Unit> implements Function0<Unit> {
    public final ShareContactsView view;

    public NotifyCallbackAction(ShareContactsView shareContactsView) {
        super(0);
        this.view = shareContactsView;
    }

    @Override
    public Unit invoke() {
        ShareContactsView.ShareContactsListener listener = this.view.callback;
        if (listener != null) {
            listener.onSearchCleared();
        }
        return Unit.INSTANCE;
    }
}
