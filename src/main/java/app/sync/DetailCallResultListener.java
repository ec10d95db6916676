/*
 * Result callback that records a call entry through DetailCall.createMissCall from the received
 * list, then calls Preconditions.checkState(52). It uses the given timestamp, or the network time
 * when that is zero or negative. Errors are ignored.
 */
package app.sync;

import com.galdarel.messenger.data.db.table.DetailCall;

import app.ui.util.ResultCallback;
import app.util.AppState;
import app.util.Preconditions;

import java.util.List;

public class DetailCallResultListener implements ResultCallback {

    public final boolean isMissed;
    public final long timestamp;

    public DetailCallResultListener(boolean call, long time) {
        this.isMissed = call;
        this.timestamp = time;
    }

    @Override
    public void onResult(Object result) {
        List contacts = (List) result;
        DetailCall.createMissCall(isMissed, contacts, timestamp > 0 ? timestamp : AppState.getNetworkTime());
        Preconditions.checkState(52);
    }

    @Override
    public void onError(String error) {

    }


}
