package com.galdarel.messenger.ui.profile;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.profile.account.AccountActivity;
import com.galdarel.messenger.ui.profile.account.AccountFragment;
import com.galdarel.messenger.ui.updateProfile.UpdateProfileFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.database.AppHelper;
import app.database.MessageDao;
import stubs.server.State;

/** Job 61: Settings → Account → Profile: a new display name is saved on the server and in the stored account. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job61EditProfileTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = device();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job61_savesNewName() {
        MainActivity main = signIn(host, "bea", "Bea#Pass1", "bea@example.com");
        State.Account bea = host.server.state.accounts.get("bea");
        ProfileActivity profile = openProfile(main);
        tapItem(in(profile, R.id.st_account));
        AccountActivity account = open(waitNext(profile));
        tapItem(in(shown(account, R.id.fl_container, AccountFragment.class), R.id.st_profile));
        Activity edit = open(waitNext(account));
        UpdateProfileFragment form = shown((androidx.fragment.app.FragmentActivity) edit, R.id.fl_container, UpdateProfileFragment.class);
        type(in(form, R.id.edt_change_alias), "Beatrice Q");
        tap(in(form, R.id.tv_edit_save));
        waitFor("the new name on the server", () -> "Beatrice Q".equals(bea.alias));
        waitFor("the new name in the stored account", () ->
                "Beatrice Q".equals(((MessageDao) AppHelper.getAccountStore()).getAccountBySipId(bea.sipId).alias));
    }
}
