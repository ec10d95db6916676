package com.galdarel.messenger.ui.profile;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import app.ui.util.DeviceUtils;

/** Job 68: Main → More → About: the app's version, the about page in the web view, the terms page in the browser. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job68AboutTest {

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
    public void job68_showsAboutAndTerms() {
        MainActivity main = signIn(host, "ian", "Ian#Pass1", "ian@example.com");
        tapItem(in(Settings.more(main), R.id.st_about_signet));
        Activity about = open(waitNext(main));
        assertTrue(((TextView) in(about, R.id.tv_version)).getText().toString().contains(DeviceUtils.getAppVersion(about)));

        tapItem(in(about, R.id.st_about));
        Activity page = open(waitNext(about));
        assertEquals("file:///android_res/raw/intro_signet_light.html",
                Shadows.shadowOf((WebView) in(page, R.id.webview)).getLastLoadedUrl());

        tapItem(in(about, R.id.st_term_of_use));
        Intent terms = Shadows.shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("https://chatapp.example/terms-of-service", terms.getDataString());
    }
}
