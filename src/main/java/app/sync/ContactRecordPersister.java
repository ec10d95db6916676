/*
 * RxJava mapping step that passes each CallNotifyData to CallManager.prepareContactSync and emits
 * that same object, so it works in a chain as a side-effect stage shared through one instance.
 */
package app.sync;

import app.model.offline.CallNotifyData;

import io.reactivex.functions.Function;

public final class ContactRecordPersister implements Function<CallNotifyData, CallNotifyData> {
    public static final ContactRecordPersister instance = new ContactRecordPersister();

    private ContactRecordPersister () { }

    @Override
    public CallNotifyData apply(CallNotifyData data) throws Exception {
        CallManager.prepareContactSync(data);
        return data;
    }
}
