package app.sync;

import android.os.Bundle;

import app.common.helpers.CommonHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens showing calls in step with the call history: deleted entries are announced
 * with event 61 (call history changed), carrying the deleted ids.
 */
public final class CallHistorySync {
    private CallHistorySync() {
    }

    /** Returns how many ids were announced. */
    public static Integer onCallsDeleted(List<?> ids) {
        Bundle bundle = CommonHelpers.createIntBundle("B2HSS", 61);
        ArrayList<String> deleted = new ArrayList<>();
        for (Object id : ids) {
            deleted.add(String.valueOf(id));
        }
        bundle.putStringArrayList("deleted_ids", deleted);
        CallManager.dispatchEvent(61, bundle);
        return deleted.size();
    }
}
