/*
 * Zero-argument action that shows the view's titleText and hides it again one second later,
 * through a Runnable posted to the same text view.
 */
package app.ui.choosecard.adapter;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.customview.viewpicker.shareContacts.ShareContactsView;

import app.util.ViewUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShowThenHideAction extends Lambda<Unit> implements Function0<Unit> {
    public final ShareContactsView view;

    public ShowThenHideAction(ShareContactsView shareContactsView) {
        super(0);
        this.view = shareContactsView;
    }

    @Override
    public Unit invoke() {
        final CustomTextView textView = this.view.binding.titleText;

        ViewUtils.show(textView);

        // hide the text again after one second
        Runnable runnable = new Runnable() {
            public final void run() {
                ViewUtils.hide(textView);
            }
        };
        // Earlier posted hides are not cancelled. With two calls half a second apart, the text is
        // hidden when the first call's second is up.
        textView.postDelayed(runnable, 1000L);
        return Unit.INSTANCE;
    }
}
