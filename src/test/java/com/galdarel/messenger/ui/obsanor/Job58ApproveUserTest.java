package com.galdarel.messenger.ui.obsanor;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.view.View;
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


import app.database.AppHelper;
import app.database.MessageDao;
import stubs.server.State;

/**
 * Job 58: Main → Chats → the bot-notification conversation shows a bot's "new user" notice; its
 * admin taps Approve, the server stand-in records the user as approved and the row shows "Approved".
 */
@RunWith(RobolectricTestRunner.class)
public class Job58ApproveUserTest {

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
    public void job58_adminApprovesNewUser() throws Exception {
        LoginResponse1 notifier = MainKit.register(host, "notifier");
        LoginResponse1 ann = MainKit.register(host, "ann");
        LoginResponse1 newbie = MainKit.register(host, "newbie");
        State.Bot bot = host.server.state.bots.get(Inbox.BOT);
        bot.admins.add(ann.data.sipID);
        Messages notice = Inbox.notice(host, notifier, ann, "newbie");
        MainActivity main = logIn(host, "ann", "Secret#123");

        MainKit.await("the notifications listed", () -> Inbox.row(main.findViewById(R.id.rv_conversations), "notifier") != null);
        tap(Inbox.row(main.findViewById(R.id.rv_conversations), "notifier"));
        ObsaNorActivity inbox = open(waitNext(main));
        RecyclerView list = inbox.findViewById(R.id.rv_bot_notification);
        MainKit.await("the notice listed", () -> Inbox.row(list, "newbie asks to use the bot") != null);
        TextView approve = Inbox.row(list, "newbie asks to use the bot").findViewById(R.id.btn_approve);
        assertEquals(inbox.getString(R.string.approve), approve.getText().toString());

        tap(approve);
        MainKit.await("the user approved", () -> bot.approved.contains(newbie.data.sipID));
        MainKit.await("the row marked approved", () -> {
            View row = Inbox.row(list, "newbie asks to use the bot");
            return row != null && inbox.getString(R.string.approved).contentEquals(((TextView) row.findViewById(R.id.btn_approve)).getText());
        });
        assertEquals("stored as approved", 1, ((MessageDao) AppHelper.getMessageStore()).getMessageByIdentity(notice.messageIdentity).cmdId);
    }
}
