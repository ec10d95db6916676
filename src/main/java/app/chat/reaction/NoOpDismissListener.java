/*
 * Shared dialog dismiss listener that does nothing; INSTANCE is the only instance.
 */
package app.chat.reaction;

import android.content.DialogInterface;

public final class NoOpDismissListener implements DialogInterface.OnDismissListener {

    public static final NoOpDismissListener INSTANCE = new NoOpDismissListener();

    private NoOpDismissListener() {
    }

    @Override
    public final void onDismiss(DialogInterface it) {
    }
}
