package com.galdarel.messenger.ui.calling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.DataLoginRespone;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.recallDetail.RecentCallDetailActivity;

import com.google.android.material.tabs.TabLayout;

import app.IServiceControl;
import app.sync.CallManager;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.robolectric.RobolectricTestRunner;

/** Job 39: the call log with one contact, opened from the Calls tab, calls the contact again. */
@RunWith(RobolectricTestRunner.class)
public class Job39CallDetailTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.start().online(true);
        shadowOf(host.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job39_detailListsTheCallAndCallsBack() throws Exception {
        DataLoginRespone bobData = CallSession.registerOther(host, "bob");
        CallSession.signIn(host, CallSession.register(host, "alice"));
        CallSession.Peer bob = new CallSession.Peer(bobData);
        ArrayList<Contacts> callee = new ArrayList<>();
        callee.add(CallSession.contact(bobData.sipID));
        IServiceControl.Stub.asInterface(host.service.onBind(new Intent())).addContacts("", callee);
        CallSession.PeerCall first = bob.lastCall();
        first.answer(200);
        first.awaitState(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED);
        first.hangup();
        CallSession.await("the call ends here", () -> CallManager.activeCalls.isEmpty());

        MainActivity main = host.launch(MainActivity.createIntent(host.app));
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        CallSession.await("the calls tab", () -> main.findViewById(R.id.rv_recent_call) != null);
        RecyclerView list = main.findViewById(R.id.rv_recent_call);
        CallSession.await("bob's call listed", () -> row(list, R.id.tv_alias_name, "bob") != null);
        row(list, R.id.tv_alias_name, "bob").performClick();
        CallSession.await("the row's options", () -> row(list, R.id.tv_alias_name, "bob").findViewById(R.id.iv_info).isShown());
        row(list, R.id.tv_alias_name, "bob").findViewById(R.id.iv_info).performClick();

        RecentCallDetailActivity detail = host.launch(AppHost.nextStarted(main));
        assertEquals("bob", ((TextView) detail.findViewById(R.id.tv_alias)).getText().toString());
        RecyclerView log = detail.findViewById(R.id.rv_recent_call_detail);
        CallSession.await("the call in the log", () -> row(log, R.id.tv_call_status, detail.getString(R.string.outgoing)) != null);

        detail.findViewById(R.id.iv_action_call).performClick();
        Intent callAgain = AppHost.nextStarted(detail);
        assertNotNull("the call screen opens", callAgain);
        host.launch(callAgain);
        CallSession.await("bob called again", () -> bob.calls.size() == 2);
        assertEquals("ringing at bob", pjsip_inv_state.PJSIP_INV_STATE_INCOMING, bob.lastCall().state);
    }

    /** The row of the list whose text view shows this text. */
    private static View row(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            if (view != null && text.contentEquals(view.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
