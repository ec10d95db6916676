/*
 * Runs one session action chosen by an integer in the input data, after trying to start
 * ServiceControl if its running flag is false. Action 0 reloads an account from values carried in
 * the input and restarts SIP through an Rx chain: the account loads on the io scheduler, the
 * restart runs on the single scheduler, and the outcome is handled on the main thread. Action 1
 * starts a session with the given credentials and enables settings, 2 logs out, and 3 refreshes
 * the session. A missing or unknown action does nothing beyond the service start.
 */
package com.galdarel.messenger.service.AppWorker;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.service.ServiceControl;

import app.database.AppHelper;
import app.log.Logger;
import app.sync.CallManager;
import app.util.AppState;
import app.sip.SipControl;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OneTimeWorkManager extends Worker {
    public OneTimeWorkManager(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data data = getInputData();
        if (data != null) {
            Intent intent = new Intent(MainApplication.appContext, ServiceControl.class);
            if (!ServiceControl.running) {
                try {
                    MainApplication.appContext.startService(intent);
                } catch (IllegalStateException e) {
                    // The platform may refuse a start from the background; the action still runs.
                    e.printStackTrace();
                }
            }

            // A missing key gives -1, which matches no case.
            int action = data.getInt("NPCQV", -1);
            switch (action) {
                case 0:
                    SipControl sipAccount = CallManager.sipControl;
                    String uuid = data.getString("IPZ5Q");
                    String apnsId = data.getString("DHE47");
                    String entityId = data.getString("6AV5W");
                    String metadata = data.getString("RBKB6");
                    // When no timestamp is supplied, the current network time is used.
                    long timeStamp = data.getLong("RBKB8", AppState.getNetworkTime());
                    String regId = data.getString("RBKB9");
                    // A non-empty uuid logs the restart through logFirebase. Otherwise it is
                    // logged with the boot message.
                    if (uuid != null && !uuid.isEmpty()) {
                        Logger.logFirebase("OneTimeWorkManager", uuid, apnsId, "restart sip with push firebase", entityId, metadata, timeStamp);
                    } else {
                        Logger.logInfo("OneTimeWorkManager", "register", "restart sip with BOOT_COMPLETED", AppState.sessionId, null);
                    }
                    // The chain runs after doWork returns. Its subscription is handed to the
                    // CallManager instance, and success or error goes to the two CallManager
                    // callbacks.
                    CallManager.getInstance().add(Observable.fromCallable(() -> CallManager.loadAccount(apnsId, entityId, regId))
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.single())
                            .map(CallManager::restartSip)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(CallManager::onRestartSuccess, CallManager::onRestartError));
                    break;
                case 1:
                    String sipId = data.getString("2WX7J");
                    String passwordSip = data.getString("WCNNS");
                    Account account = new Account();
                    account.sipId = sipId;
                    account.passwordSip = passwordSip;
                    CallManager.startSession(account);
                    // A settings failure is only printed, because the session start has already
                    // been issued.
                    try {
                        AppHelper.getSettings().setEnabled(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    CallManager.logout(0);
                    break;
                case 3:
                    CallManager.refreshSession();
                    break;
            }
        }
        // Indicate whether the work finished successfully with the Result
        return Result.success();
    }
}
