// Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.FirebaseMessagingService
// (the served library needs a Firebase project and Google's servers for its token call, so the
// whole messaging client is replaced here). A plain started Service: every intent it is started
// with is handed to handleIntent on the calling thread, then the service stops itself.
// - action "com.google.firebase.messaging.NEW_TOKEN" with a "token" extra -> onNewToken(token)
// - extra "message_type" = "deleted_messages" -> onDeletedMessages()
// - any other intent with extras (e.g. "com.google.firebase.MESSAGING_EVENT") -> onMessageReceived
//   with a RemoteMessage built from the extras (see RemoteMessage for the keys).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onDeletedMessages() {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            handleIntent(intent);
        }
        stopSelfResult(startId);
        return START_NOT_STICKY;
    }

    public void handleIntent(Intent intent) {
        if ("com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        if ("deleted_messages".equals(extras.getString("message_type"))) {
            onDeletedMessages();
            return;
        }
        onMessageReceived(new RemoteMessage(extras));
    }
}
