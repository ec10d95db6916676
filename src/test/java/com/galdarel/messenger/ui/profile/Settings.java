package com.galdarel.messenger.ui.profile;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.main.MainActivity;

/** The More tab and the settings screen of a signed-in account. */
final class Settings {
    private Settings() {
    }

    /**
     * Main → More, once it shows the account: MoreFragment.showAccount is what wires its rows
     * (Settings, About), so a tap before the account is loaded does nothing.
     */
    static Fragment more(MainActivity main) {
        main.tabLayout.getTabAt(3).view.performClick();
        waitFor("the More tab", () -> main.pagerAdapter.fragments.get(3).isResumed());
        Fragment more = main.pagerAdapter.fragments.get(3);
        TextView user = in(more, R.id.tv_large_sipid);
        waitFor("the account on the More tab", () -> user.getText().length() > 0);
        return more;
    }

    /** Signs the user in and opens Main → More → Settings. */
    static ProfileActivity open(AppHost host, String user) {
        MainActivity main = signIn(host, user, "Pass#" + user + "1", user + "@example.com");
        tapItem(in(more(main), R.id.st_settings));
        return com.galdarel.messenger.ui.loginOrRegister.Ui.open(waitNext(main));
    }
}
