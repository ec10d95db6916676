/*
 * Kotlin Function0 that, when invoked, first runs an optional callback and then cancels its
 * AlertDialog, returning Unit.
 */
package app.ui.interaction;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CancelDialogCallbackAction extends Lambda implements Function0 {
    public final Function0<Unit> onDismiss;
    public final AlertDialog dialog;

    public CancelDialogCallbackAction(Function0<Unit> onDismiss, AlertDialog alertDialog) {
        super(0);
        this.onDismiss = onDismiss;
        this.dialog = alertDialog;
    }

    @Override
    public Object invoke() {
        Function0<Unit> callback = this.onDismiss;
        // A null callback is skipped, so passing null only cancels the dialog.
        if (callback != null) {
            callback.invoke();
        }
        // Runs after the callback, so a callback that throws leaves the dialog open.
        this.dialog.cancel();
        return Unit.INSTANCE;
    }
}
