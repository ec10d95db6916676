package com.galdarel.messenger.ui.profile;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.profile.notification.NotificationActivity;
import com.galdarel.messenger.ui.profile.notification.NotificationFragment;

/** Settings → Notifications, reached from the main screen of a signed-in account. */
final class Notifications {
    private Notifications() {
    }

    static NotificationFragment open(AppHost host, String user) {
        ProfileActivity profile = Settings.open(host, user);
        tapItem(in(profile, R.id.st_notification));
        NotificationActivity screen = com.galdarel.messenger.ui.loginOrRegister.Ui.open(waitNext(profile));
        return shown(screen, R.id.fl_container, NotificationFragment.class);
    }
}
