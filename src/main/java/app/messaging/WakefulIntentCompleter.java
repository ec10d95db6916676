/*
 * When the task completes, whatever its outcome, passes the Intent captured at construction to
 * WakeLockHolder.completeWakefulIntent.
 */
package app.messaging;

import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.WakeLockHolder;

public final class WakefulIntentCompleter implements OnCompleteListener {
    private final Intent intent;

    @Override
    public final void onComplete(Task task) {
        WakeLockHolder.completeWakefulIntent(intent);
    }

    public WakefulIntentCompleter(Intent intent) {
        this.intent = intent;
    }
}
