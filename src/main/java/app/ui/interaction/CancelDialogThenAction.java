/*
 * Kotlin Function0 that cancels its AlertDialog and then runs an optional follow-up callback,
 * returning Unit.
 */
package app.ui.interaction;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CancelDialogThenAction extends Lambda implements Function0 {
    public final AlertDialog dialog;
    public final Function0<Unit> onDismiss;

    public CancelDialogThenAction(AlertDialog alertDialog, Function0<Unit> onDismiss) {
        super(0);
        this.dialog = alertDialog;
        this.onDismiss = onDismiss;
    }

    @Override
    public Object invoke() {
        // Reverse order of CancelDialogCallbackAction: the dialog is already cancelled when the
        // callback runs.
        this.dialog.cancel();
        Function0<Unit> callback = this.onDismiss;
        // A null callback is skipped, leaving only the cancel.
        if (callback != null) {
            callback.invoke();
        }
        return Unit.INSTANCE;
    }
}
