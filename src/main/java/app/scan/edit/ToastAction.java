/*
 * Callback that shows its argument as a short toast on the edit screen.
 */
package app.scan.edit;

import android.widget.Toast;

import com.galdarel.messenger.ui.scanDocument.edit.DocumentEditActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * An argument that is not a String fails the cast with a ClassCastException.
 */
public final class ToastAction extends Lambda implements Function1 {
    public final DocumentEditActivity activity;

    public ToastAction(DocumentEditActivity documentEditActivity) {
        super(1);
        this.activity = documentEditActivity;
    }

    @Override
    public Object invoke(Object obj) {
        // The value is cast to String and shown as the text.
        Toast.makeText(this.activity, (String) obj, Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }
}
