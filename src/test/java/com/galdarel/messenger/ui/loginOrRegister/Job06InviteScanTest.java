package com.galdarel.messenger.ui.loginOrRegister;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.loginOrRegister.register.RegisterActivity;
import com.galdarel.messenger.ui.loginOrRegister.register.scanQrCode.ScanQrCodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job 6: the invite code read from a QR picture in the register scanner (login → Register → scan);
 * a known code opens registration, an unknown one is refused there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job06InviteScanTest {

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

    /** Login → Register → scan, then the picture with the code picked from the gallery. */
    private Activity scan(String code) throws Exception {
        LoginOrRegisterActivity login = host.launch(next(host.launch(host.launchIntent())));
        tap(in(login, R.id.tv_register));
        tap(in(latestDialog().getWindow().getDecorView(), R.id.ll_scan_qr));
        Intent scanner = waitNext(login);
        assertEquals(ScanQrCodeActivity.class.getName(), scanner.getComponent().getClassName());
        Activity scan = open(scanner);
        tap(in(scan, R.id.ll_get_photo));
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(scan).getNextStartedActivityForResult();
        Shadows.shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(qrPicture(host.app, code))));
        return scan;
    }

    @Test
    public void job06_scannedInviteCodeOpensRegistration() throws Exception {
        Activity scan = scan("WELCOME");
        Intent register = waitNext(scan);
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertFalse("it carries the registration token", register.getStringExtra("token").isEmpty());
    }

    @Test
    public void job06_unknownScannedCodeIsRefused() throws Exception {
        Activity scan = scan("NOSUCH");
        waitFor("the refusal", () -> latestDialog() != null && latestDialog().isShowing());
        TextView message = latestDialog().findViewById(R.id.tv_error);
        assertEquals(scan.getString(R.string.qr_code_not_found_error), message.getText().toString());
        assertNull(next(scan));
    }
}
