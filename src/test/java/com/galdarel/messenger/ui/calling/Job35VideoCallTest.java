package com.galdarel.messenger.ui.calling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.DataLoginRespone;
import com.galdarel.messenger.ui.videoCall.VideoCallActivity;

import app.sync.CallManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.robolectric.RobolectricTestRunner;

/** Job 35: a one-to-one video call; the camera is switched and turned off while connected. */
@RunWith(RobolectricTestRunner.class)
public class Job35VideoCallTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.start().online(true);
        shadowOf(host.app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job35_videoCallSwitchesAndTurnsOffTheCamera() throws Exception {
        DataLoginRespone other = CallSession.registerOther(host, "bob");
        CallSession.signIn(host, CallSession.register(host, "alice"));
        CallSession.Peer peer = new CallSession.Peer(other);

        VideoCallActivity.launch(host.app, CallSession.contact(other.sipID), 3, false);
        VideoCallActivity screen = host.launch(shadowOf(host.app).getNextStartedActivity());
        // Robolectric never makes a TextureView's surface ready: hand both views one, as the system would.
        TextureView preview = screen.findViewById(R.id.sf_video_preview);
        TextureView window = screen.findViewById(R.id.sf_video_window);
        window.setSurfaceTexture(new SurfaceTexture(false));
        preview.setSurfaceTexture(new SurfaceTexture(false));
        screen.surfaceListener.onSurfaceTextureAvailable(preview.getSurfaceTexture(), 720, 1280);

        CallSession.PeerCall call = peer.lastCall();
        assertTrue("a video call", call.invite.contains("m=video"));
        call.answer(180);
        call.answer(200);
        TextView time = screen.findViewById(R.id.tv_count_time);
        CallSession.await("the call timer", () -> time.getText().toString().matches("0?0:0[1-9]"));
        assertEquals("the top bar names the other side", "bob", ((TextView) screen.findViewById(R.id.tv_alias_top)).getText().toString());
        Call mine = CallManager.activeCalls.get(0);

        screen.findViewById(R.id.iv_flip_camera).performClick();
        CallSession.await("the back camera", () -> Integer.valueOf(0).equals(field(mine, "captureDevice")));
        screen.findViewById(R.id.iv_turnoff_camera).performClick();
        CallSession.await("the camera stops sending", () -> Boolean.FALSE.equals(field(mine, "videoTransmitting")));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.rl_preview).getVisibility());

        screen.findViewById(R.id.iv_end_call).performClick();
        call.awaitState(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED);
        CallSession.await("the screen closes", screen::isFinishing);
    }

    /** What the pjsua2 stand-in's call holds for its video stream (capture device, transmitting). */
    private static Object field(Call call, String name) {
        try {
            Field field = Call.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(call);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
