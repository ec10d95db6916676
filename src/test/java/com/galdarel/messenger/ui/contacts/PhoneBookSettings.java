package com.galdarel.messenger.ui.contacts;

import android.app.Activity;
import android.content.Intent;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;

/** Main → More → settings (profile) → Phone book. */
final class PhoneBookSettings {
    private PhoneBookSettings() {
    }

    static Activity open(AppHost host, Activity main) {
        Screen.tap(main.findViewById(R.id.tab_files));
        // the More tab wires its rows once the account has loaded: tap until the settings open
        Intent[] next = new Intent[1];
        SignedIn.waitFor(() -> {
            Screen.tapItem(main.findViewById(R.id.st_settings));
            return (next[0] = SignedIn.next(main)) != null;
        }, "the settings screen");
        Activity profile = host.launch(next[0]);
        Screen.tapItem(profile.findViewById(R.id.st_sync_contact));
        return host.launch(SignedIn.awaitNext(profile, "the phone-book settings"));
    }
}
