package com.galdarel.messenger.ui.calling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.DataLoginRespone;
import com.galdarel.messenger.ui.contactPicker.ContactPickerActivity;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Job 36: a call becomes a group call when a person is added from the picker; a member is then removed. */
@RunWith(RobolectricTestRunner.class)
public class Job36GroupCallTest {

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
    public void job36_addsAMemberToTheCallAndRemovesOne() throws Exception {
        DataLoginRespone bobData = CallSession.registerOther(host, "bob");
        DataLoginRespone carolData = CallSession.registerOther(host, "carol");
        CallSession.signIn(host, CallSession.register(host, "alice"));
        CallSession.Peer bob = new CallSession.Peer(bobData);
        CallSession.Peer carol = new CallSession.Peer(carolData);
        ArrayList<Contacts> callee = new ArrayList<>();
        callee.add(CallSession.contact(bobData.sipID));
        CallSession.contact(carolData.sipID);

        CallingActivity.start(host.app, "", 1, callee, false);
        CallingActivity screen = host.launch(shadowOf(host.app).getNextStartedActivity());
        CallSession.PeerCall withBob = bob.lastCall();
        withBob.answer(200);
        withBob.awaitState(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED);

        screen.findViewById(R.id.iv_add_member).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ContactPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        ContactPickerActivity picker = host.launch(pick.intent);
        RecyclerView list = picker.findViewById(R.id.rv_contacts);
        CallSession.await("carol in the picker", () -> row(list, R.id.tv_alias_name, "carol") != null);
        // picked, unpicked and picked again: the done button and the picked chip are back
        for (int i = 0; i < 3; i++) {
            AppHost.touch(row(list, R.id.tv_alias_name, "carol"));
        }
        assertTrue(picker.findViewById(R.id.tv_pick_done).isShown() && picker.findViewById(R.id.rv_picker).isShown());
        AppHost.touch(picker.findViewById(R.id.tv_pick_done));
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        CallSession.PeerCall withCarol = carol.lastCall();
        assertTrue("carol is called into the new room", withCarol.invite.matches("(?s).*room_id: [0-9a-f-]{36}\r\n.*"));
        withCarol.answer(200);
        withCarol.awaitState(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED);
        RecyclerView members = screen.findViewById(R.id.rv_call_members);
        CallSession.await("carol listed as connected", () -> {
            View row = row(members, R.id.tv_alias_member, "carol");
            return row != null && screen.getString(R.string.call_group_connected)
                    .contentEquals(((TextView) row.findViewById(R.id.tv_status_member)).getText());
        });

        row(members, R.id.tv_alias_member, "carol").findViewById(R.id.tv_connect).performClick();
        withCarol.awaitState(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED);
        CallSession.await("carol leaves the list", () -> row(members, R.id.tv_alias_member, "carol") == null);
        assertEquals("bob stays in the call", pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED, withBob.state);
        assertFalse(screen.isFinishing());
    }

    /** The row of the list whose text view shows this name. */
    private static View row(RecyclerView list, int textId, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(textId);
            if (text != null && name.contentEquals(text.getText())) {
                return row;
            }
        }
        return null;
    }
}
