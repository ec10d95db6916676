package com.galdarel.messenger.ui.loginOrRegister;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.loginOrRegister.register.RegisterActivity;
import com.galdarel.messenger.ui.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 8: an invite link opened outside the app leads, through the splash screen, to registration. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job08InviteLinkTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = device();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The link as a browser hands it on: ACTION_VIEW, resolved by the system through the manifest. */
    private Intent link(String uri) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo to = host.app.getPackageManager().resolveActivity(view, 0);
        assertNotNull("a screen of the app takes " + uri, to);
        assertEquals(SplashActivity.class.getName(), to.activityInfo.name);
        return view.setClassName(host.app, to.activityInfo.name);
    }

    @Test
    public void job08_webInviteLinkOpensRegistration() {
        Activity splash = host.launch(link("https://invite.example/join/WELCOME"));
        LoginOrRegisterActivity login = host.launch(waitNext(splash));
        Intent register = waitNext(login);
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertFalse("it carries the registration token the code earned", register.getStringExtra("token").isEmpty());
    }

    @Test
    public void job08_deepLinkWithUnknownCodeShowsError() {
        Activity splash = host.launch(link("messenger://invite?code=NOSUCH"));
        LoginOrRegisterActivity login = host.launch(waitNext(splash));
        waitFor("the invite error", () -> latestDialog() != null && latestDialog().isShowing());
        TextView message = latestDialog().findViewById(R.id.tv_error);
        assertEquals(login.getString(R.string.invite_code_not_found_error), message.getText().toString());
        assertNull(next(login));
    }
}
