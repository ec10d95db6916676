package com.galdarel.messenger.ui.calling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.EditText;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.DataLoginRespone;
import com.galdarel.messenger.ui.melvanix.MelvaNixActivity;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 40's rules: a skipped rating is reported as -1 at once; sending waits for a star; the top
 * rating drops the review already typed.
 */
@RunWith(RobolectricTestRunner.class)
public class Job40RatingRulesTest {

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
    public void job40_skipReportsNoChoiceAndTopRatingDropsTheReview() throws Exception {
        DataLoginRespone other = CallSession.registerOther(host, "bob");
        CallSession.signIn(host, CallSession.register(host, "alice"));
        CallSession.Peer peer = new CallSession.Peer(other);
        Contacts bob = CallSession.contact(other.sipID);

        MelvaNixActivity skipped = host.launch(CallSession.connectedCallThenRating(host, peer, bob));
        skipped.findViewById(R.id.tv_skip).performClick();
        assertTrue("skip closes at once, without the thanks", skipped.isFinishing());
        assertNotEquals(View.VISIBLE, skipped.findViewById(R.id.tv_thanks).getVisibility());
        CallSession.await("the skip at the server", () -> host.server.state.ratings.size() == 1);
        assertEquals(-1, host.server.state.ratings.get(0).get("rating").getAsInt());

        MelvaNixActivity top = host.launch(CallSession.connectedCallThenRating(host, peer, bob));
        EditText review = top.findViewById(R.id.edt_review);
        review.setText("a little noise");
        assertNotEquals("no sending before a star is chosen", View.VISIBLE, top.findViewById(R.id.tv_send).getVisibility());
        View stars = top.findViewById(R.id.ll_stars);
        CallSession.tap(stars, stars.getWidth() - 1f, stars.getHeight() / 2f);
        assertEquals(View.GONE, top.findViewById(R.id.rl_review).getVisibility());
        assertEquals("", review.getText().toString());
        top.findViewById(R.id.tv_send).performClick();
        CallSession.await("the top rating at the server", () -> host.server.state.ratings.size() == 2);
        JsonObject sent = host.server.state.ratings.get(1);
        assertEquals(5, sent.get("rating").getAsInt());
        assertEquals("", sent.get("comment").getAsString());
        assertNotEquals("each rating names its own call", host.server.state.ratings.get(0).get("call_key"), sent.get("call_key"));
    }
}
