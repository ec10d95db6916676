package com.galdarel.messenger.ui.obsanor;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.LoginResponse1;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.main.MainKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.database.AppHelper;
import app.database.MessageDao;
import stubs.server.State;

/**
 * Job 58, the server's refusals (BotNotificationPresenterImpl.approveUser): 52611 (not one of the bot's
 * admins) tells so and leaves the notice open; 52614 (approved before, by another admin) tells so
 * and marks the notice approved like a success.
 */
@RunWith(RobolectricTestRunner.class)
public class Job58ApproveRulesTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = MainKit.host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job58_noPermissionThenApprovedBefore() throws Exception {
        LoginResponse1 notifier = MainKit.register(host, "notifier");
        LoginResponse1 ann = MainKit.register(host, "ann");
        LoginResponse1 newbie = MainKit.register(host, "newbie");
        State.Bot bot = host.server.state.bots.get(Inbox.BOT);
        Messages notice = Inbox.notice(host, notifier, ann, "newbie");
        MainActivity main = logIn(host, "ann", "Secret#123");
        MainKit.await("the notifications listed", () -> Inbox.row(main.findViewById(R.id.rv_conversations), "notifier") != null);
        tap(Inbox.row(main.findViewById(R.id.rv_conversations), "notifier"));
        ObsaNorActivity inbox = open(waitNext(main));
        RecyclerView list = inbox.findViewById(R.id.rv_bot_notification);
        MainKit.await("the notice listed", () -> Inbox.row(list, notice.body) != null);
        MessageDao dao = (MessageDao) AppHelper.getMessageStore();

        tap(Inbox.row(list, notice.body).findViewById(R.id.btn_approve));
        Dialog refused = awaitDialog(inbox.getString(R.string.no_permission_approve));
        assertFalse(bot.approved.contains(newbie.data.sipID));
        assertEquals(-1, dao.getMessageByIdentity(notice.messageIdentity).cmdId);
        assertEquals(inbox.getString(R.string.approve), button(list, notice.body).getText().toString());
        tap(refused.findViewById(R.id.tv_done));

        bot.admins.add(ann.data.sipID);
        bot.approved.add(newbie.data.sipID);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the button lets one tap through per 500 ms
        tap(button(list, notice.body));
        awaitDialog(inbox.getString(R.string.user_approved));
        MainKit.await("the notice marked approved", () -> inbox.getString(R.string.approved).contentEquals(button(list, notice.body).getText()));
        assertEquals(1, dao.getMessageByIdentity(notice.messageIdentity).cmdId);
    }

    private static TextView button(RecyclerView list, String notice) {
        return Inbox.row(list, notice).findViewById(R.id.btn_approve);
    }

    private static Dialog awaitDialog(String text) {
        MainKit.await("a dialog saying " + text, () -> latestDialog() != null && latestDialog().isShowing()
                && Inbox.find(latestDialog().getWindow().getDecorView(), text) != null);
        return latestDialog();
    }
}
