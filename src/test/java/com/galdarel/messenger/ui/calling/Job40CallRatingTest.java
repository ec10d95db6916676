package com.galdarel.messenger.ui.calling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.DataLoginRespone;
import com.galdarel.messenger.ui.melvanix.MelvaNixActivity;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 40: after a connected call the rating screen opens by itself; the stars and review chosen reach the server. */
@RunWith(RobolectricTestRunner.class)
public class Job40CallRatingTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = CallSession.host();
        shadowOf(host.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job40_ratingAfterACallReachesTheServer() throws Exception {
        DataLoginRespone other = CallSession.registerOther(host, "bob");
        CallSession.signIn(host, CallSession.register(host, "alice"));
        CallSession.Peer peer = new CallSession.Peer(other);

        MelvaNixActivity screen = host.launch(CallSession.connectedCallThenRating(host, peer, CallSession.contact(other.sipID)));
        JsonObject stats = host.server.state.callStats.get(0);
        assertTrue("the connected time was reported", stats.get("connect_duration").getAsInt() > 0);
        TextView name = screen.findViewById(R.id.tv_username);
        CallSession.await("the other side's name", () -> "bob".contentEquals(name.getText()));

        View stars = screen.findViewById(R.id.ll_stars);
        CallSession.tap(stars, stars.getWidth() * 0.75f, stars.getHeight() / 2f);
        assertEquals(screen.getString(R.string.call_rating_good), ((TextView) screen.findViewById(R.id.tv_rate_state)).getText().toString());
        ((EditText) screen.findViewById(R.id.edt_review)).setText("echo on the line");
        screen.findViewById(R.id.tv_send).performClick();

        CallSession.await("the rating at the server", () -> !host.server.state.ratings.isEmpty());
        JsonObject sent = host.server.state.ratings.get(0);
        assertEquals(4, sent.get("rating").getAsInt());
        assertEquals("echo on the line", sent.get("comment").getAsString());
        assertEquals(stats.get("call_key").getAsString(), sent.get("call_key").getAsString());
        assertEquals(other.sipID, sent.get("to").getAsString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_thanks).getVisibility());
        CallSession.await("the screen closes after its thanks", screen::isFinishing);
    }
}
