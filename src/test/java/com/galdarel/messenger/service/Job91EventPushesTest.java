package com.galdarel.messenger.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.DataLoginRespone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.util.AppState;

/**
 * Job 91: the event pushes (missed call, new contact, group event, senders digest) each show their notification; the
 * missed call's has the photo stored for the caller's sip id (jobs 37, 44).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job91EventPushesTest {
    private AppHost host;

    @Before
    public void setUp() {
        host = BackgroundKit.startHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job91_eventPushesShowTheirNotifications() throws Exception {
        BackgroundKit.register(host, "alice", "Secret-pass1", "alice@example.com");
        DataLoginRespone bob = BackgroundKit.register(host, "bob", "Secret-pass2", "bob@example.com");
        BackgroundKit.login("alice", "Secret-pass1");
        // bob's photo as DownloadAvatarWorker keeps it on the device: under the contacts' avatar folder by sip id
        java.io.File photo = new java.io.File(AppState.getAvatarDir(1), bob.sipID);
        photo.getParentFile().mkdirs();
        Bitmap green = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        BackgroundKit.push("type_noti", "2", "sender", bob.sipID, "sender_name", "Bob");
        BackgroundKit.push("type_noti", "6", "sip_id", bob.sipID, "alias", "Bobby");
        BackgroundKit.push("type_noti", "8", "sender", bob.sipID, "sender_name", "Bob", "receiver", "alice",
                "notify_payload", "{\"title\":\"Team trip\",\"message\":\"Bob added you to Team trip\"}");
        BackgroundKit.push("type_noti", "9", "senders", "[\"" + bob.sipID + "\"]", "total_sender", "1",
                "notify_payload", "{\"title\":\"Weekly digest\",\"message\":\"3 new posts\"}");

        Notification missed = await(host.app.getString(R.string.missed_call));
        assertEquals("Bob", missed.extras.getString(Notification.EXTRA_TEXT));
        Bitmap icon = ((BitmapDrawable) missed.getLargeIcon().loadDrawable(host.app)).getBitmap();
        assertEquals("the missed call shows bob's photo (jobs 37, 44)", Color.GREEN, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
        assertNotNull("a new contact's notification", await("Bobby"));
        Notification group = await("Team trip");
        assertNotNull(group.contentIntent);
        assertNotNull("a senders digest shows its payload's title", await("Weekly digest"));
    }

    private Notification await(String title) {
        Notification[] found = new Notification[1];
        BackgroundKit.await("a notification titled " + title, () -> {
            try {
                found[0] = BackgroundKit.notification(host, title);
                return true;
            } catch (AssertionError notYet) {
                return false;
            }
        });
        return found[0];
    }
}
