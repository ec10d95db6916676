package com.galdarel.messenger.ui.profile;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.profile.notification.NotificationFragment;
import com.galdarel.messenger.ui.profile.ringtone.RingtoneFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.server.State;

/** Job 64: Notifications → message ringtone: a picked tone is saved on the server and shown back in the settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job64RingtoneTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = device();
        // The device plays the preview: Robolectric's media player needs to know the tones' length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job64_picksMessageRingtone() {
        NotificationFragment settings = Notifications.open(host, "eve");
        State.Account eve = host.server.state.accounts.get("eve");
        tapItem(in(settings, R.id.st_message_ringtone));
        FragmentActivity screen = open(waitNext(settings.requireActivity()));
        RingtoneFragment tones = shown(screen, R.id.fl_container, RingtoneFragment.class);
        RecyclerView list = in(tones, R.id.rv_time_notification);
        waitFor("the ringtone list", () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() > 2;
        });
        tap(list.getChildAt(2));
        assertEquals("Alert", tones.selectedName);
        tap(in(tones, R.id.tv_save));
        waitFor("the tone on the server", () -> "Alert".equals(eve.notifySound));
        waitFor("the tone screen to close", screen::isFinishing);
        toForeground();
        TextView shown = in(in(settings, R.id.st_message_ringtone), R.id.tv_setting_value);
        waitFor("the tone in the settings", () -> "Alert".contentEquals(shown.getText()));
    }
}
