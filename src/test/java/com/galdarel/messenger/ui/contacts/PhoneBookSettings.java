package com.galdarel.messenger.ui.contacts;

import android.app.Activity;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;

/** Main → More → settings (profile) → Phone book. */
final class PhoneBookSettings {
    private PhoneBookSettings() {
    }

    static Activity open(AppHost host, Activity main) {
        Screen.tap(main.findViewById(R.id.tab_files));
        Screen.tapItem(main.findViewById(R.id.st_settings));
        Activity profile = host.launch(SignedIn.next(main));
        Screen.tapItem(profile.findViewById(R.id.st_sync_contact));
        return host.launch(AppHost.nextStarted(profile));
    }
}
