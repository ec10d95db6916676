package com.galdarel.messenger.ui.profile;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.profile.uiModeSelector.UIModeSelectorActivity;
import com.galdarel.messenger.ui.profile.uiModeSelector.UiModeSelectorFragment;

/** Settings → Display & language, reached from the main screen of a signed-in account. */
final class Display {
    private Display() {
    }

    static UiModeSelectorFragment open(AppHost host, String user) {
        ProfileActivity profile = Settings.open(host, user);
        tapItem(in(profile, R.id.st_ui_and_language));
        UIModeSelectorActivity screen = com.galdarel.messenger.ui.loginOrRegister.Ui.open(waitNext(profile));
        return shown(screen, R.id.fl_container, UiModeSelectorFragment.class);
    }
}
