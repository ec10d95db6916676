/*
 * Takes a contact list result, stores it in CallManager.contacts and passes it to
 * NotificationHelper. It then broadcasts the list inside the app with action "PKTDV", an int extra
 * "CVMNM" of 5 and the list under "CDEEO". Errors are dropped.
 */
package app.sync;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galdarel.messenger.MainApplication;

import app.common.helpers.CommonHelpers;
import app.notification.NotificationHelper;
import app.ui.util.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class ContactsBroadcastListener implements ResultCallback {

    @Override
    public void onResult(Object result) {
        List phoneBookFriends = (List) result;
        // A failure while storing or updating is only printed, so the broadcast below still goes
        // out.
        try {
            CallManager.contacts = phoneBookFriends;
            NotificationHelper.updateCallContacts(MainApplication.context, phoneBookFriends);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Context context = MainApplication.context;
        Intent intent = new Intent("PKTDV");
        Bundle bundle = CommonHelpers.createIntBundle("CVMNM", 5);
        // The result must be an ArrayList of Parcelables, both for this cast and for
        // putParcelableArrayList.
        bundle.putParcelableArrayList("CDEEO", (ArrayList) phoneBookFriends);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onError(String error) {

    }

}
