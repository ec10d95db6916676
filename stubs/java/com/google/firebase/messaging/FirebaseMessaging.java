// Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.FirebaseMessaging (the
// served one needs an initialised Firebase project and Google's servers). It hands out a
// registration token made on this device: one random token per process, kept until deleteToken()
// drops it; the next getToken() then makes a new one. Both return finished play-services Tasks.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private String token;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public synchronized Task<String> getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        return Tasks.forResult(token);
    }

    public synchronized Task<Void> deleteToken() {
        token = null;
        return Tasks.forResult(null);
    }
}
