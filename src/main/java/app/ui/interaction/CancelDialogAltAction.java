/*
 * Works like CancelDialogAction: invoke() cancels the stored AlertDialog and returns Unit, so it
 * fits any parameter typed as a Kotlin Function0.
 */
package app.ui.interaction;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CancelDialogAltAction extends Lambda implements Function0 {
    public final AlertDialog dialog;

    public CancelDialogAltAction(AlertDialog alertDialog) {
        super(0);
        this.dialog = alertDialog;
    }

    @Override
    public Object invoke() {
        this.dialog.cancel();
        return Unit.INSTANCE;
    }
}
