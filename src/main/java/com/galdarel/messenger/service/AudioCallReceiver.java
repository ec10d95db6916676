package com.galdarel.messenger.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Headset plug receiver of the call screens, registered at run time for
 * "android.intent.action.HEADSET_PLUG". The broadcast's "state" extra is 1 when a wired headset
 * is plugged in and 0 when it is unplugged.
 */
public class AudioCallReceiver extends BroadcastReceiver {

    public interface Listener {
        void onHeadsetPlugged();

        void onHeadsetUnplugged();
    }

    public Listener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || listener == null || !Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            return;
        }
        if (intent.getIntExtra("state", 0) == 1) {
            listener.onHeadsetPlugged();
        } else {
            listener.onHeadsetUnplugged();
        }
    }
}
