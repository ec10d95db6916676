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
import com.galdarel.messenger.ui.recentCall.RecentCallAdapter;
import com.galdarel.messenger.ui.recallDetail.RecentCallDetailActivity;

import com.google.android.material.tabs.TabLayout;

import app.IServiceControl;
import app.database.AppHelper;
import app.database.MessageDao;
import app.ui.recentcalls.items.RecentCallItem;
import app.sync.CallManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job 38: the Calls tab lists the calls made and received, a missed one marked; a row is deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class Job38CallHistoryTest {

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
    public void job38_historyListsCallsMarksMissedAndDeletesARow() throws Exception {
        DataLoginRespone bobData = CallSession.registerOther(host, "bob");
        String me = CallSession.signIn(host, CallSession.register(host, "alice")).sipId;
        CallSession.Peer bob = new CallSession.Peer(bobData);
        Contacts contact = CallSession.contact(bobData.sipID);

        ArrayList<Contacts> callee = new ArrayList<>();
        callee.add(contact);
        callAndHangUp(bob, callee);
        awaitStored(1);
        CallSession.PeerCall missed = bob.call(me, false);
        missed.awaitState(pjsip_inv_state.PJSIP_INV_STATE_EARLY);
        missed.hangup();
        CallSession.await("the second call ends here", () -> CallManager.activeCalls.isEmpty());
        awaitStored(2);
        callAndHangUp(bob, callee);
        awaitStored(3);

        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntent(host.app)).setup();
        MainActivity main = mainScreen.get();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        CallSession.await("the calls tab", () -> main.findViewById(R.id.rv_recent_call) != null);
        RecyclerView list = main.findViewById(R.id.rv_recent_call);
        String outgoingText = main.getString(R.string.outgoing);
        String missedText = main.getString(R.string.missed);
        CallSession.await("the three calls listed", () -> rows(list, outgoingText) == 2 && row(list, missedText) != null);
        TextView missedStatus = row(list, missedText).findViewById(R.id.tv_status_recent_call);
        assertEquals("missed calls are marked in their colour", main.getColor(R.color.call_history_miss_text_color),
                missedStatus.getCurrentTextColor());
        assertEquals("bob", ((TextView) row(list, missedText).findViewById(R.id.tv_alias_name)).getText().toString());

        row(list, outgoingText).performClick();
        CallSession.await("the row's options", () -> row(list, outgoingText).findViewById(R.id.iv_info).isShown());
        row(list, outgoingText).findViewById(R.id.iv_info).performClick();
        Intent openDetail = AppHost.nextStarted(main);
        mainScreen.pause().stop();
        RecentCallDetailActivity detail = host.launch(openDetail);
        detail.findViewById(R.id.st_delete).findViewById(R.id.rl_setting_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        CallSession.await("the detail closes", detail::isFinishing);
        mainScreen.restart().start().resume();
        // the reloaded tab lists every call left, not only the missed one
        CallSession.await("one outgoing call's row goes", () -> rows(list, outgoingText) == 1);
        assertNotNull("the missed call stays", row(list, missedText));

        AppHost.touch(main.findViewById(R.id.tab_miss_call));
        CallSession.await("the Missed filter lists the missed call alone", () -> rows(list, outgoingText) == 0 && row(list, missedText) != null);
        RecentCallAdapter adapter = (RecentCallAdapter) list.getAdapter();
        List<RecentCallItem> shown = adapter.items;
        mainScreen.pause().stop().restart().start().resume();
        CallSession.await("the tab reloads", () -> adapter.items != shown && list.getChildCount() == adapter.getItemCount());
        assertEquals("after a reload the Missed filter still lists no outgoing call", 0, rows(list, outgoingText));
    }

    /** Waits for the history to hold this many calls. */
    private static void awaitStored(int calls) {
        CallSession.await(calls + " calls in the history", () -> ((MessageDao) AppHelper.getHistoryCallStore()).getHistoryCalls(0, 30).size() == calls);
    }

    /** A call from here that bob answers, then hangs up. */
    private void callAndHangUp(CallSession.Peer bob, ArrayList<Contacts> callee) throws Exception {
        int before = bob.calls.size();
        IServiceControl.Stub.asInterface(host.service.onBind(new Intent())).addContacts("", callee);
        CallSession.await("the call at bob's side", () -> bob.calls.size() > before);
        CallSession.PeerCall outgoing = bob.lastCall();
        outgoing.answer(200);
        outgoing.awaitState(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED);
        outgoing.hangup();
        CallSession.await("an outgoing call ends here", () -> CallManager.activeCalls.isEmpty());
    }

    /** The number of history rows whose status reads this text. */
    private static int rows(RecyclerView list, String status) {
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_status_recent_call);
            if (text != null && status.contentEquals(text.getText())) {
                n++;
            }
        }
        return n;
    }

    /** The history row whose status reads this text. */
    private static View row(RecyclerView list, String status) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_status_recent_call);
            if (text != null && status.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
