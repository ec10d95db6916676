package com.galdarel.messenger.ui.securityAndPrivate;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.profile.qrcodescanner.QrcodeScannerActivity;
import com.galdarel.messenger.ui.profile.qrcodescanner.resultscan.ResultScanActivity;
import com.galdarel.messenger.ui.securityAndPrivate.loginhistory.LoginHistoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.State;

/**
 * Job 77: a meeting client shows a QR code; the user picks its picture in the scanner (Login
 * history → scan) and approves, and the client is signed in as this account.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job77QrSignInTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = device();
        Shadows.shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job77_signsInMeetingClientByQrCode() throws Exception {
        MainActivity main = signIn(host, "pia", "Pia#Pass1", "pia@example.com");
        State.DeviceAuth room = host.server.addDeviceAuth("USR-3090", "DEV-3090", "Room 4");
        tapItem(in(moreTab(main), R.id.st_login_history));
        LoginHistoryActivity history = open(waitNext(main));
        waitFor("the scan entry", () -> history.findViewById(R.id.ll_connect) != null && history.findViewById(R.id.ll_connect).isShown());
        tap(history.findViewById(R.id.ll_connect));
        Intent scan = waitNext(history);
        assertEquals(QrcodeScannerActivity.class.getName(), scan.getComponent().getClassName());
        Activity scanner = open(scan);

        tap(in(scanner, R.id.ll_gallery));
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(scanner).getNextStartedActivityForResult();
        java.io.File picture = qrPicture(host.app, "{\"device_code\":\"DEV-3090\",\"user_code\":\"USR-3090\",\"verification_url\":\"https://conference.service.example\",\"type\":0}");
        Shadows.shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ResultScanActivity result = open(waitNext(scanner));
        assertFalse("nothing signed in before the approval", room.active);

        tapUntil(in(result, R.id.ctb_confirm), "the client signed in", () -> room.active);
        assertEquals("pia", room.by);
    }
}
